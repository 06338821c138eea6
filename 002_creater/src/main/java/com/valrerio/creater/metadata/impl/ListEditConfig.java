/*
 * Copyable config that says whether a list supports editing and which fields can be edited. It is
 * read from DataNew XML, with EditField items wrapped in an EditFields tag. copy re-copies the
 * field list after the base copy, and equality and hashing use both the flag and the list.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.RegNameList;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class ListEditConfig extends BaseCopyConfig<ListEditConfig> {
    @SimpleAttribute
    private boolean supportEdit;

    /**
     * Entries are keyed by each ListEditFieldConfig's nickName, which is its registration name.
     */
    @TagElement(namespaceType = NamespaceType.DataNew, localName = "EditFields")
    @ObjectElement(namespaceType = NamespaceType.DataNew,
            collectionType = RegNameList.class,
            isMultiple = true,
            objectType = ListEditFieldConfig.class,
            localName = "EditField")
    private RegNameList<ListEditFieldConfig> editFields;

    public boolean isSupportEdit() {
        return supportEdit;
    }

    public RegNameList<ListEditFieldConfig> getEditFields() {
        return editFields;
    }

    @Override
    public ListEditConfig copy() {
        ListEditConfig res = super.copy();
        // After the base copy, editFields is reassigned from CopyUtils.copyObject rather than kept
        // as the base copy left it.
        res.editFields = CopyUtils.copyObject(this.editFields);
        return res;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ListEditConfig that = (ListEditConfig) o;
        // Equal only when both the flag and the lists match; two null lists count as matching.
        return supportEdit == that.supportEdit &&
                Objects.equals(editFields, that.editFields);
    }

    public int hashCode() {
        return Objects.hash(supportEdit, editFields);
    }
}
