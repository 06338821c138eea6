/*
 * Configuration of one code table decoder item: its registration name, the force-decode and update
 * flags, extra code tables to append, a code table to load, and the reference fields tied to it.
 * It is created either empty, leaving the annotated fields to be filled, or through the list
 * constructor. copy gives an item with its own lists and load plugin, and equals and hashCode
 * cover all six fields.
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

public class CodeTableConfigItem extends DecoderConfigItem implements IObjectStoreAndCopy<CodeTableConfigItem> {

    @SimpleAttribute(required = true)
    protected String regName;


    @SimpleAttribute
    protected boolean forceDecode;

    /**
     * 修订数据时是否追加码值
     */
    @SimpleAttribute(localName = "AdditionOnUpdate")
    protected boolean additionWhenUpdate;

    /**
     * Several AdditionInfo child elements are collected into this one list.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew,
            isMultiple = true,
            localName = "AdditionInfo",
            useConstructor = true,
            objectType = DecoderAdditionInfo.class)
    protected ArrayList<DecoderAdditionInfo> additionInfos;

    /**
     * 需要加装的码表对象
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    protected InternalLoadCodeTable internalLoadPlugin;

    /**
     * 参照字段对应的内容集合
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew,
            isMultiple = true,
            localName = "RefValue",
            useConstructor = true,
            objectType = EasySearchRefConfig.class)
    protected ArrayList<EasySearchRefConfig> refFields;

    /**
     * Leaves every field at its default: null references and false flags.
     */
    public CodeTableConfigItem() {
    }

    /**
     * @param regName            注册名
     * @param additionWhenUpdate 是否在更新时重新同步码值
     * @param additionInfos      需要动态追加的码表【用于码表为托管类型；为数据引用依据！】
     * @param refFields          参照字段对应的锁定字段
     * @constructor 用于普通码表【DataProviderBuilder】
     */
    public CodeTableConfigItem(String regName, boolean additionWhenUpdate,
                               List<DecoderAdditionInfo> additionInfos,
                               List<EasySearchRefConfig> refFields) {
        // forceDecode and internalLoadPlugin are not parameters here, so they stay false and null.
        this.regName = regName;
        this.additionWhenUpdate = additionWhenUpdate;
        // A null list leaves the field null rather than an empty list; otherwise the field is set
        // from CollectionKit.newArrayList of the given list.
        if (additionInfos != null) {
            this.additionInfos = CollectionKit.newArrayList(additionInfos);
        }
        if (refFields != null) {
            this.refFields = CollectionKit.newArrayList(refFields);
        }
    }

    @Override
    public final String getRegName() {
        return regName;
    }

    @Override
    public final ArrayList<DecoderAdditionInfo> getAdditionInfos() {
        // Returns the stored list itself, which may be null.
        return additionInfos;
    }

    @Override
    public final InternalLoadCodeTable getNeedLoadPlugin() {
        return this.internalLoadPlugin;
    }
    /**
     * 获取参照字段对应的内容集合
     * @return  参照字段对应的内容集合
     */
    public ArrayList<EasySearchRefConfig> getRefFields() {
        return refFields;
    }

    @Override
    public final boolean isForceDecode() {
        return forceDecode;
    }

    @Override
    public boolean isAdditionWhenUpdate() {
        return additionWhenUpdate;
    }

    @Override
    public CodeTableConfigItem copy() {
        try {
            // super.clone gives a shallow copy, so the plugin and both lists are replaced next to
            // keep the copy from sharing them with this item.
            CodeTableConfigItem codeTableConfigItem = (CodeTableConfigItem) super.clone();
            codeTableConfigItem.internalLoadPlugin = this.internalLoadPlugin == null ? null : this.internalLoadPlugin.copy();
            codeTableConfigItem.additionInfos = CopyUtils.copyCollection(this.additionInfos);
            codeTableConfigItem.refFields = CopyUtils.copyCollection(this.refFields);
            return codeTableConfigItem;
        } catch (CloneNotSupportedException e) {
            // A CloneNotSupportedException from the parent class is rethrown unchecked as
            // CloneRuntimeException.
            throw new CloneRuntimeException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CodeTableConfigItem that = (CodeTableConfigItem) o;
        // Compares the primitive flags first, then the name, both lists and the plugin in a
        // null-safe way; the lists compare element by element in order.
        return forceDecode == that.forceDecode &&
                additionWhenUpdate == that.additionWhenUpdate &&
                Objects.equals(regName, that.regName) &&
                Objects.equals(additionInfos, that.additionInfos) &&
                Objects.equals(internalLoadPlugin, that.internalLoadPlugin) &&
                Objects.equals(refFields, that.refFields);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal items share a hash.
        return Objects.hash(regName, forceDecode, additionWhenUpdate, additionInfos, internalLoadPlugin, refFields);
    }
}
