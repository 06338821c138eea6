/*
 * Holds a single showFullPath flag read as an XML attribute, and override puts a fresh
 * CascaderConfig built from that flag onto a field. Equality and hashing use only the flag.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.CascaderConfig;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class OverrideCascaderConfig extends BaseCopyConfig<OverrideCascaderConfig> {

    @SimpleAttribute
    private boolean showFullPath;

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Boolean getShowFullPath() {
        return showFullPath;
    }

    public void override(MetaDataField metaDataField) {
        metaDataField.setCascaderConfig(new CascaderConfig(showFullPath));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OverrideCascaderConfig that = (OverrideCascaderConfig) o;
        return showFullPath == that.showFullPath;
    }

    @Override
    public int hashCode() {

        return Objects.hash( showFullPath);
    }
}
