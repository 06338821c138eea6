/*
 * Stores a field's permissions for reading, writing, importing, and passing values to and from a
 * query string, exposes them through IFieldPermission, and lets an OverrideFieldPermissionConfig
 * change single flags. Readable, writeable and importable start as true, and the two query-string
 * flags start as false.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.metadata.IFieldPermission;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 字段权限类默认实现存储类
 *
 */
public class DefaultFieldPermissionConfig extends BaseCopyConfig<DefaultFieldPermissionConfig> implements IFieldPermission {

    @SimpleAttribute(defaultValue = "true")
    private boolean readable = true;

    @SimpleAttribute(defaultValue = "true")
    private boolean writeable = true;

    @SimpleAttribute
    private boolean acceptQueryString;

    @SimpleAttribute
    private boolean sendToQueryString;

    @SimpleAttribute(defaultValue = "true")
    private boolean importable = true;

    public DefaultFieldPermissionConfig() {

    }

    /**
     * Copies four flags from permission but always takes acceptQueryString from the argument. With
     * a null permission the three true defaults are set again and sendToQueryString stays false.
     */
    public DefaultFieldPermissionConfig(IFieldPermission permission, boolean acceptQueryString) {
        if (permission != null) {
            this.readable = permission.isReadAble();
            this.writeable = permission.isWriteAble();
            this.sendToQueryString = permission.isSendToQueryString();
            this.importable = permission.isImportable();
        } else {
            this.readable = true;
            this.writeable = true;
            this.importable = true;
        }
        this.acceptQueryString = acceptQueryString;
    }

    /**
     * Each override getter returns a boxed Boolean in which null means keep the current flag. For
     * example, readable null with writeable false leaves readable as it was and turns writing off.
     * A null argument throws NullPointerException on the first call.
     */
    public void override(OverrideFieldPermissionConfig overrideFieldPermissionConfig) {
        if (overrideFieldPermissionConfig.isReadAble() != null) {
            this.readable = overrideFieldPermissionConfig.isReadAble();
        }
        if (overrideFieldPermissionConfig.isWriteAble() != null) {
            this.writeable = overrideFieldPermissionConfig.isWriteAble();
        }
        if (overrideFieldPermissionConfig.isAcceptQueryString() != null) {
            this.acceptQueryString = overrideFieldPermissionConfig.isAcceptQueryString();
        }
        if (overrideFieldPermissionConfig.isSendToQueryString() != null) {
            this.sendToQueryString = overrideFieldPermissionConfig.isSendToQueryString();
        }
        if (overrideFieldPermissionConfig.getImportable() != null) {
            this.importable = overrideFieldPermissionConfig.getImportable();
        }
    }

    @Override
    public boolean isWriteAble() {
        return writeable;
    }

    /**
     * writeable is the only flag that has a setter.
     */
    public void setWriteable(boolean writeable) {
        this.writeable = writeable;
    }

    @Override
    public boolean isReadAble() {
        return readable;
    }

    public boolean isAcceptQueryString() {
        return acceptQueryString;
    }

    @Override
    public boolean isSendToQueryString() {
        return sendToQueryString;
    }

    @Override
    public boolean isImportable() {
        return importable;
    }

    /**
     * All five flags take part in both equals and hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DefaultFieldPermissionConfig that = (DefaultFieldPermissionConfig) o;
        return readable == that.readable &&
                writeable == that.writeable &&
                acceptQueryString == that.acceptQueryString &&
                sendToQueryString == that.sendToQueryString &&
                importable == that.importable;
    }

    @Override
    public int hashCode() {
        return Objects.hash(readable, writeable, acceptQueryString, sendToQueryString, importable);
    }
}
