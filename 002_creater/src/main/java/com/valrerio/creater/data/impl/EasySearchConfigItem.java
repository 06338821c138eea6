/*
 * Configures an easy search decoder by registration name. It also carries decode flags, addition
 * infos, referenced value fields, and an optional plugin to load first. Each item is read from its
 * attribute or child element. copy gives a copy whose lists and plugin are not shared with the
 * original. equals and hashCode compare all six fields.
 */
package com.valrerio.creater.data.impl;

import cn.hutool.core.clone.CloneRuntimeException;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.creater.data.EasySearchRefConfig;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.DecoderAdditionInfo;
import com.valrerio.creater.sys.IObjectStoreAndCopy;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class EasySearchConfigItem extends DecoderConfigItem implements IObjectStoreAndCopy<EasySearchConfigItem> {

    public EasySearchConfigItem() {
    }

    /**
     * Non-null lists are passed through CollectionKit.newArrayList; a null argument leaves its
     * field null. The forceDecode flag and the plugin keep their defaults.
     */
    public EasySearchConfigItem(String regName, boolean additionWhenUpdate, List<DecoderAdditionInfo> additionInfos, List<EasySearchRefConfig> refFields) {
        this.regName = regName;
        this.additionWhenUpdate = additionWhenUpdate;
        if (additionInfos != null) {
            this.additionInfos = CollectionKit.newArrayList(additionInfos);
        }
        if (refFields != null) {
            this.refFields = CollectionKit.newArrayList(refFields);
        }
    }

    @SimpleAttribute(required = true)
    protected String regName;

    @SimpleAttribute
    protected boolean forceDecode;

    /**
     * In the configuration this flag is read from the AdditionOnUpdate attribute, not from a name
     * matching the field.
     */
    @SimpleAttribute(localName = "AdditionOnUpdate")
    protected boolean additionWhenUpdate;

    @ObjectElement(namespaceType = NamespaceType.DataNew,isMultiple = true,localName = "AdditionInfo",useConstructor = true,objectType = DecoderAdditionInfo.class)
    protected ArrayList<DecoderAdditionInfo> additionInfos;

    /**
     * When set, this plugin is what DecodeLoader sees as the decoder to load before the factory
     * lookup.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    protected InternalLoadEasySearch internalLoadPlugin;

    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, localName = "RefValue",useConstructor = true,objectType = EasySearchRefConfig.class)
    private ArrayList<EasySearchRefConfig> refFields;

    @Override
    public final String getRegName() {
        return regName;
    }

    @Override
    public final ArrayList<DecoderAdditionInfo> getAdditionInfos() {
        return additionInfos;
    }

    @Override
    public final InternalLoadEasySearch getNeedLoadPlugin() {
        return internalLoadPlugin;
    }

    @Override
    public boolean isForceDecode() {
        return forceDecode;
    }

    @Override
    public boolean isAdditionWhenUpdate() {
        return additionWhenUpdate;
    }

    public final List<EasySearchRefConfig> getRefFields() {
        return refFields;
    }


    @Override
    public EasySearchConfigItem copy() {
        try {
            // After the shallow clone, both lists and the plugin are copied again. A null plugin
            // stays null, because its copy method cannot be called on null.
            EasySearchConfigItem easySearchConfigItem = (EasySearchConfigItem) super.clone();
            easySearchConfigItem.additionInfos = CopyUtils.copyCollection(additionInfos);
            easySearchConfigItem.refFields = CopyUtils.copyCollection(refFields);
            easySearchConfigItem.internalLoadPlugin = internalLoadPlugin == null ? null : internalLoadPlugin.copy();
            return easySearchConfigItem;
        } catch (CloneNotSupportedException e) {
            throw new CloneRuntimeException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EasySearchConfigItem that = (EasySearchConfigItem) o;
        return forceDecode == that.forceDecode && additionWhenUpdate == that.additionWhenUpdate && Objects.equals(regName, that.regName) && Objects.equals(additionInfos, that.additionInfos) && Objects.equals(internalLoadPlugin, that.internalLoadPlugin) && Objects.equals(refFields, that.refFields);
    }

    @Override
    public int hashCode() {
        return Objects.hash(regName, forceDecode, additionWhenUpdate, additionInfos, internalLoadPlugin, refFields);
    }
}
