/*
 * Configuration of one combined search decoder item: its registration name, the force-decode and
 * update flags, extra code tables to append, the joined data search and the reference fields whose
 * values it listens to. It is created either empty, leaving the annotated fields to be filled, or
 * through the list constructor. copy gives an item with its own lists and joined search, and
 * equals and hashCode cover all six fields.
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

public class CombineSearchConfigItem extends DecoderConfigItem implements IObjectStoreAndCopy<CombineSearchConfigItem> {
    @SimpleAttribute(required = true)
    private String regName;


    @SimpleAttribute
    private boolean forceDecode;

    /**
     * 修订数据时是否追加码值
     */
    @SimpleAttribute(localName = "AdditionOnUpdate")
    private boolean additionWhenUpdate;
    /**
     * Several AdditionInfo child elements are collected into this one list.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew,
            isMultiple = true,
            localName = "AdditionInfo",
            useConstructor = true,
            objectType = DecoderAdditionInfo.class)
    private ArrayList<DecoderAdditionInfo> additionInfos;

    /**
     * 关联数据对象
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, localName = "JoinData")
    private JoinDataEasySearch joinDataEasySearch;

    /**
     * 需要接受引用关系值对应的内容集合
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew,
            isMultiple = true,
            localName = "RefValue",
            useConstructor = true,
            objectType = EasySearchRefConfig.class)
    private ArrayList<EasySearchRefConfig> refFields;

    /**
     * Leaves every field at its default: null references and false flags.
     */
    public CombineSearchConfigItem() {
    }

    /**
     * @param regName            注册名
     * @param additionWhenUpdate 是否在更新时重新同步码值
     * @param additionInfos      需要动态追加的码表【用于码表为托管类型；为数据引用依据！】
     * @param refFields          参照字段对应的锁定字段
     * @constructor 用于普通码表【DataProviderBuilder】
     */
    public CombineSearchConfigItem(String regName, boolean additionWhenUpdate,
                                   List<DecoderAdditionInfo> additionInfos,
                                   List<EasySearchRefConfig> refFields) {
        // joinDataEasySearch and forceDecode are not parameters here, so they stay null and false.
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


    public final JoinDataEasySearch getJoinDataEasySearch() {
        return this.joinDataEasySearch;
    }

    @Override
    public boolean isForceDecode() {
        return this.forceDecode;
    }

    @Override
    public boolean isAdditionWhenUpdate() {
        return additionWhenUpdate;
    }

    /**
     * 获取需要监听字段对应的内容集合
     * @return  需要监听字段对应的内容集合
     */
    public final List<EasySearchRefConfig> getRefFields() {
        // Returns the stored ArrayList typed as List, so callers get the list itself, which may be
        // null.
        return refFields;
    }

    @Override
    public CombineSearchConfigItem copy() {
        try {
            // super.clone gives a shallow copy, so both lists and the joined search are replaced
            // next to keep the copy from sharing them.
            CombineSearchConfigItem combineSearchConfigItem = (CombineSearchConfigItem) super.clone();
            combineSearchConfigItem.additionInfos = CopyUtils.copyCollection(this.additionInfos);
            combineSearchConfigItem.refFields = CopyUtils.copyCollection(this.refFields);
            // A null joined search stays null; otherwise the clone gets the joined search's own
            // copy.
            combineSearchConfigItem.joinDataEasySearch = this.joinDataEasySearch == null ? null : this.joinDataEasySearch.copy();
            return combineSearchConfigItem;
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
        CombineSearchConfigItem that = (CombineSearchConfigItem) o;
        // Compares the primitive flags first, then the name, both lists and the joined search in a
        // null-safe way; the lists compare element by element in order.
        return forceDecode == that.forceDecode &&
                additionWhenUpdate == that.additionWhenUpdate &&
                Objects.equals(regName, that.regName) &&
                Objects.equals(additionInfos, that.additionInfos) &&
                Objects.equals(joinDataEasySearch, that.joinDataEasySearch) &&
                Objects.equals(refFields, that.refFields);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal items share a hash.
        return Objects.hash(regName, forceDecode, additionWhenUpdate, additionInfos, joinDataEasySearch, refFields);
    }

}
