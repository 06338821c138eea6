/*
 * Base for search plugin configs. createObject takes the list-search collection, the extended
 * field info, the control type and the field indexer out of its arguments by class. It keeps the
 * indexer and passes the first three to the subclass's createListSearch.
 */
package com.valrerio.creater.data.listsearch.searchplugin.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.creater.data.listsearch.BaseListSearch;
import com.valrerio.creater.data.listsearch.ListSearchCollection;
import com.valrerio.creater.metadata.ControlType;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoEx;
import com.valrerio.creater.metadata.IFieldInfoIndexer;

public abstract class BaseSearchPluginConfig implements IConfigCreator<BaseListSearch> {

    /**
     * Set only inside createObject, so getFieldInfo works only during or after a createObject call
     * on this same instance.
     */
    private IFieldInfoIndexer fieldInfoIndexer;

    @Override
    public final BaseListSearch createObject(Object... args) {

        ListSearchCollection listSearchCollection = ObjectUtil.queryObject(
                ListSearchCollection.class, args);

        IFieldInfoEx fieldInfo = ObjectUtil.queryObject(IFieldInfoEx.class, args);

        ControlType controlType = ObjectUtil.queryObject(ControlType.class, args);

        // Stored on the instance rather than passed along, because subclass code reads it later
        // through getFieldInfo.
        this.fieldInfoIndexer = ObjectUtil.queryObject(IFieldInfoIndexer.class, args);

        return createListSearch(listSearchCollection, fieldInfo, controlType);
    }

    protected IFieldInfo getFieldInfo(String nickName) {

        // Needs an indexer in createObject's arguments, since getItem is called on this field
        // directly.
        return this.fieldInfoIndexer.getItem(nickName);
    }

    protected abstract BaseListSearch createListSearch(
            ListSearchCollection listSearchCollection, IFieldInfoEx fieldInfo, ControlType controlType);

}
