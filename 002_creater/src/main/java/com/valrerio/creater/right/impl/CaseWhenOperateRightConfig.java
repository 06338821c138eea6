/*
 * Configuration that builds a CaseWhenOperateRight. The empty and Unlimit attributes are read as
 * string arrays through StringArrayConverter, and the case-when branches come from repeated
 * DataNew child elements. createObject hands the branch list straight to the right and turns each
 * present array into a set; an absent array leaves that right null. copy, equals and hashCode
 * cover all three fields, comparing arrays by content.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.StringArrayConverter;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.right.CaseWhen;
import com.valrerio.creater.right.IOperateRight;
import com.valrerio.creater.right.annotation.OperateRightConfig;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

@OperateRightConfig(namespaceType = NamespaceType.DataNew, author = "author-a", createDate = "2020-12-23", description = "基于case when的思想的操作权限")
public class CaseWhenOperateRightConfig extends BaseCopyConfig<CaseWhenOperateRightConfig> implements IConfigCreator<IOperateRight> {

    /**
     * Ids returned when there is no row in context.
     */
    @SimpleAttribute
    @TypeConverter(StringArrayConverter.class)
    private String[] empty;

    /**
     * Ids added to every result that has a row; the XML attribute name is Unlimit.
     */
    @SimpleAttribute(localName = "Unlimit")
    @TypeConverter(StringArrayConverter.class)
    private String[] unLimit;

    /**
     * Order matters, because the first branch whose condition holds decides the ids.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, objectType = CaseWhen.class, isMultiple = true)
    private ArrayList<CaseWhen> caseWhen;

    public String[] getEmpty() {
        return empty;
    }

    public String[] getUnLimit() {
        return unLimit;
    }

    public ArrayList<CaseWhen> getCaseWhen() {
        return caseWhen;
    }

    @Override
    public IOperateRight createObject(Object... objects) {
        // The list is shared with the built right, and the right's constructor asserts it is not
        // null.
        CaseWhenOperateRight right = new CaseWhenOperateRight(getCaseWhen());
        if (getEmpty() != null) {
            // Turning the array into a set collapses duplicate ids into one.
            right.setEmptyRights(CollectionKit.newHashSet(getEmpty()));
        }
        if (getUnLimit() != null) {
            // A null unLimit leaves unlimited rights unset, so a right with no matching branch
            // returns null.
            right.setUnLimitRights(CollectionKit.newHashSet(getUnLimit()));
        }
        return right;
    }

    @Override
    public CaseWhenOperateRightConfig copy() {
        CaseWhenOperateRightConfig caseWhenOperatorRightConfig = super.copy();
        caseWhenOperatorRightConfig.empty = CopyUtils.copyObject(empty);
        caseWhenOperatorRightConfig.unLimit = CopyUtils.copyObject(unLimit);
        // The branch list is reassigned through copyCollection, while the two arrays go through
        // copyObject.
        caseWhenOperatorRightConfig.caseWhen = CopyUtils.copyCollection(caseWhen);
        return caseWhenOperatorRightConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CaseWhenOperateRightConfig that = (CaseWhenOperateRightConfig) o;
        return Arrays.equals(empty, that.empty) &&
                Arrays.equals(unLimit, that.unLimit) &&
                Objects.equals(caseWhen, that.caseWhen);
    }

    @Override
    public int hashCode() {
        // Arrays are hashed by content so the hash agrees with the Arrays.equals checks in equals.
        int result = Objects.hash(caseWhen);
        result = 31 * result + Arrays.hashCode(empty);
        result = 31 * result + Arrays.hashCode(unLimit);
        return result;
    }
}
