/*
 * Configures a decoder whose code rows are written inline as repeated Row elements. Through
 * IDirectCodeDataSupport, DecodeLoader.loadCodeData turns it into a DirectCodeData. It has no
 * addition infos and never adds on update. Since getNeedLoadPlugin is not overridden, there is no
 * plugin to load.
 */
package com.valrerio.creater.data.impl;

import cn.hutool.core.clone.CloneRuntimeException;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.decoder.impl.RowConfigItem;
import com.valrerio.creater.metadata.DecoderAdditionInfo;
import com.valrerio.creater.sys.IObjectStoreAndCopy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class DirectCodeDataConfigItem extends DecoderConfigItem implements IDirectCodeDataSupport, IObjectStoreAndCopy<DirectCodeDataConfigItem> {

    @SimpleAttribute(required = true)
    private String regName;

    @SimpleAttribute
    protected boolean forceDecode;

    @ObjectElement(isMultiple = true, namespaceType = NamespaceType.DataNew, collectionType = ArrayList.class,objectType = RowConfigItem.class,localName = "Row")
    private List<RowConfigItem> rowConfigItems;

    @Override
    public String getRegName() {
        return regName;
    }

    @Override
    public ArrayList<DecoderAdditionInfo> getAdditionInfos() {
        // This decoder kind has no addition infos, so null is returned rather than an empty list.
        return null;
    }

    @Override
    public boolean isForceDecode() {
        return forceDecode;
    }

    @Override
    public boolean isAdditionWhenUpdate() {
        return false;
    }

    public List<RowConfigItem> getRowConfigItems() {
        return rowConfigItems;
    }

    @Override
    public boolean hasRows() {
        return !CollectionKit.isEmpty(rowConfigItems);
    }

    @Override
    public List<RowConfigItem> getRows() {
        // Callers get a read-only view, so rows can only change through the configuration itself.
        return Collections.unmodifiableList(rowConfigItems);
    }

    @Override
    public DirectCodeDataConfigItem copy() {
        try {
            // clone copies the fields shallowly, so the row list is copied separately to keep the
            // copy from sharing it with the original.
            DirectCodeDataConfigItem directCodeDataConfigItem = (DirectCodeDataConfigItem) super.clone();
            directCodeDataConfigItem.rowConfigItems = CopyUtils.copyCollection(rowConfigItems);
            return directCodeDataConfigItem;
        } catch (CloneNotSupportedException e) {
            throw new CloneRuntimeException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DirectCodeDataConfigItem that = (DirectCodeDataConfigItem) o;
        return forceDecode == that.forceDecode && Objects.equals(regName, that.regName) && Objects.equals(rowConfigItems, that.rowConfigItems);
    }

    @Override
    public int hashCode() {
        return Objects.hash(forceDecode, regName, rowConfigItems);
    }
}
