/*
 * Holds the RefFieldInfo entries of a multi-level linked combo as a copyable config, read as
 * repeated RefFieldInfo elements into an ArrayList. copy starts from the base copy and replaces
 * the list with the result of CopyUtils.copyCollection, while equals and hashCode depend only on
 * that list.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * <p>Title:多级联动配置</p>
 */
public class MultiLevelComboConfig extends BaseCopyConfig<MultiLevelComboConfig> {
    /**
     * Stays null until set or read; equals and hashCode handle a null list through Objects.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, collectionType = ArrayList.class, objectType = RefFieldInfo.class, localName = "RefFieldInfo")
    private List<RefFieldInfo> refFieldInfos;

    public List<RefFieldInfo> getRefFieldInfos() {
        return refFieldInfos;
    }

    public void setRefFieldInfos(List<RefFieldInfo> refFieldInfos) {
        this.refFieldInfos = refFieldInfos;
    }

    @Override
    public MultiLevelComboConfig copy() {
        MultiLevelComboConfig multiLevelComboConfig = super.copy();
        multiLevelComboConfig.refFieldInfos = CopyUtils.copyCollection(refFieldInfos);
        return multiLevelComboConfig;
    }


    /**
     * Requires the exact same class, so an instance of a subclass is never equal to this one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MultiLevelComboConfig that = (MultiLevelComboConfig) o;
        return Objects.equals(refFieldInfos, that.refFieldInfos);
    }

    @Override
    public int hashCode() {

        return Objects.hash(refFieldInfos);
    }
}
