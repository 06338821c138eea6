/*
 * Creates a constraint over a main field and a list of other fields, described as requiring that
 * not all of them be empty. The other field names come from a simple attribute and are resolved
 * against an IFieldInfoIndexer taken from the creation arguments. The resolved fields go to
 * MultipleNotEmptyConstraint together with the main field from ConstraintUtil.getFieldInfo.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.MultipleNotEmptyConstraint;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoIndexer;

import java.util.ArrayList;
import java.util.List;

/**
 * 几个字段至少必须有一个不为空的约束
 *
 */
@ConstraintConfig(namespaceType = NamespaceType.DataNew, createDate = "2016-12-23", author = "jdoe", description = "几个字段不能同时为空校验")
public final class MultipleNotEmptyConfig implements IConfigCreator<BaseConstraint> {
    /* 其它字段名 */
    @SimpleAttribute
    private String[] otherFields;

    @Override
    public BaseConstraint createObject(Object... args) {
        IFieldInfo[] otherFields;
        // A null name list skips the indexer lookup entirely, and null, not an empty array, is
        // passed on.
        if (getOtherFields() != null) {
            // ObjectUtil.queryObject picks the IFieldInfoIndexer out of args; the cast assumes one
            // is present, and the loop below dereferences the result without a null check.
            IFieldInfoIndexer indexer = (IFieldInfoIndexer) ObjectUtil.queryObject(IFieldInfoIndexer.class, args);
            List<IFieldInfo> result = new ArrayList<IFieldInfo>();
            for (String item : getOtherFields()) {
                IFieldInfo field = indexer.getItem(item);
                // Names that the indexer cannot resolve are dropped silently. For example, names
                // {"a","x","b"}, where "x" is unknown, resolve to two fields in the order a, b.
                if (field != null) {
                    result.add(field);
                }
            }
            otherFields = result.toArray(new IFieldInfo[result.size()]);
        } else {
            // Keeps null here so the constraint can tell that no names were configured apart from
            // names that were configured but none of which resolved, which gives an empty array.
            otherFields = null;
        }
        return new MultipleNotEmptyConstraint(ConstraintUtil.getFieldInfo(args), otherFields);
    }

    /**
     * 其它字段名
     *
     * @return 其它字段名
     */
    public final String[] getOtherFields() {
        return otherFields;
    }

}
