/*
 * Copyable config holding a list's group fields, read as repeated GroupField elements in the
 * DataNew namespace into a RegNameList. copy re-copies that list after the base copy, and equality
 * and hashing depend only on it.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.RegNameList;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class ListGroupConfig extends BaseCopyConfig<ListGroupConfig> {

    /**
     * Unlike ListEditConfig's fields, these items carry no TagElement, so no wrapping tag element
     * is declared.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew,
            collectionType = RegNameList.class, isMultiple = true, objectType = ListGroupFieldConfig.class, localName = "GroupField")
    private RegNameList<ListGroupFieldConfig> groupFields;

    public RegNameList<ListGroupFieldConfig> getGroupFields() {
        return groupFields;
    }

    @Override
    public ListGroupConfig copy() {
        ListGroupConfig res = super.copy();
        // After the base copy, groupFields is reassigned from CopyUtils.copyObject.
        res.groupFields = CopyUtils.copyObject(this.groupFields);
        return res;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ListGroupConfig that = (ListGroupConfig) o;
        return Objects.equals(groupFields, that.groupFields);
    }

    public int hashCode() {
        return Objects.hash(groupFields);
    }
}
