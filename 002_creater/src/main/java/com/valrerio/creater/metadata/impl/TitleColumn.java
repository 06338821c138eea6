/*
 * Holds a list of column titles, read as repeated Title elements, plus a refNickName attribute.
 * getEnsuredTitles turns the list into an array padded with empty strings up to a requested size.
 * copy gives the clone titles from CopyUtils.copyCollection, and equality and hashing cover both
 * fields.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.Objects;

public class TitleColumn extends BaseCopyConfig<TitleColumn> {

    @SimpleElement(namespaceType = NamespaceType.DataNew, required = true, isMultiple = true, collectionType = ArrayList.class, objectType = String.class, localName = "Title")
    private ArrayList<String> titles;

    public final ArrayList<String> getTitles() {
        return titles;
    }

    @SimpleAttribute
    private String refNickName;

    public final String getRefNickName() {
        return refNickName;
    }

    /**
     * 确保获取指定数量的栏目
     *
     * @param count 列的数量
     * @return 列名列表
     */
    public final String[] getEnsuredTitles(int count) {
        // With no titles every slot is an empty string, so count 3 gives three empty strings; a
        // negative count on this path throws NegativeArraySizeException.
        if (titles == null || titles.size() == 0) {
            String[] temp = new String[count];
            for (int i = 0; i < count; i++) {
                temp[i] = "";
            }
            return temp;
        } else if (titles.size() < count) {
            String[] temp = new String[count];
            for (int i = 0; i < titles.size(); i++) {
                temp[i] = titles.get(i);
            }
            for (int i = titles.size(); i < count; i++) {
                temp[i] = "";
            }
            return temp;
        } else {
            // When there are count or more titles the whole list is returned, so the array can be
            // longer than count.
            return titles.toArray(StringKit.EMPTY_STRINGS);
        }
    }

    @Override
    public TitleColumn copy() {
        TitleColumn titleColumn = super.copy();
        titleColumn.titles = CopyUtils.copyCollection(titles);
        return titleColumn;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TitleColumn column = (TitleColumn) o;
        return Objects.equals(refNickName, column.refNickName) && Objects.equals(titles, column.titles);
    }

    @Override
    public int hashCode() {
        return Objects.hash(refNickName, titles);
    }
}
