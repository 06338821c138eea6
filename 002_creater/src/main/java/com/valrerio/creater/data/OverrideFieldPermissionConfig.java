/*
 * Holds five permission flags for one field: read, write, accept from query string, send to query
 * string and import. Each is a Boolean, so it can be true, false or null. The class has no
 * setters, so values come from the five-argument constructor or from whatever fills the
 * @SimpleAttribute fields; equals and hashCode cover all five flags.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * <p>Title:OverrideFieldPermission</p>
 * <p>Description:字段覆盖权限设置</p>
 */
public class OverrideFieldPermissionConfig extends BaseCopyConfig<OverrideFieldPermissionConfig> {
    /**
     * Leaves every flag null.
     */
    public OverrideFieldPermissionConfig() {

    }

    /**
     * Arguments map in order to readable, writeable, acceptQueryString, sendToQueryString and
     * importable; a null argument leaves that flag null.
     */
    public OverrideFieldPermissionConfig(Boolean readable, Boolean writeable, Boolean acceptQueryString, Boolean sendToQueryString, Boolean importable) {
        this.readable = readable;
        this.writeable = writeable;
        this.acceptQueryString = acceptQueryString;
        this.sendToQueryString = sendToQueryString;
        this.importable = importable;
    }

    @SimpleAttribute
    private Boolean readable;
    @SimpleAttribute
    private Boolean writeable;
    @SimpleAttribute
    private Boolean acceptQueryString;
    @SimpleAttribute
    private Boolean sendToQueryString;
    @SimpleAttribute
    private Boolean importable;

    /**
     * Returns a Boolean that may be null, so unboxing it straight into a boolean throws
     * NullPointerException; the same holds for the other four getters.
     */
    public Boolean isWriteAble() {
        return writeable;
    }

    public Boolean isReadAble() {
        return readable;
    }

    public Boolean isAcceptQueryString() {
        return acceptQueryString;
    }

    public Boolean isSendToQueryString() {
        return sendToQueryString;
    }

    public Boolean getImportable() {
        return importable;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OverrideFieldPermissionConfig that = (OverrideFieldPermissionConfig) o;
        return Objects.equals(readable, that.readable) &&
                Objects.equals(writeable, that.writeable) &&
                Objects.equals(acceptQueryString, that.acceptQueryString) &&
                Objects.equals(sendToQueryString, that.sendToQueryString) &&
                Objects.equals(importable, that.importable);
    }

    @Override
    public int hashCode() {

        return Objects.hash(readable, writeable, acceptQueryString, sendToQueryString, importable);
    }
}
