/*
 * Builds a MultipleNotEmptyConstraint that links the current field to other fields named in the
 * otherFields attribute. createObject resolves each name through the IFieldInfoIndexer found among
 * the creation arguments, keeps the given order, and hands the resolved fields to the constraint.
 * Both copy and equality work on the contents of the otherFields array.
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
import com.valrerio.creater.data.internal.DataSourceExceptionBuilder;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoIndexer;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 几个字段不能同时为空的校验 <br>
 * 创建日期：2016/12/23 <br>
 */
@ConstraintConfig(namespaceType = NamespaceType.DataNew,
    createDate = "2016-12-23",
    author = "dev_b",
    description = "几个字段不能同时为空校验")
public final class MultipleNotEmptyConfig extends BaseCopyConfig<MultipleNotEmptyConfig> implements
    IConfigCreator<BaseConstraint> {

    /**
     * Nicknames of the other fields. A null value means none were configured, and it is passed on
     * as a null array rather than an empty one.
     */
    @SimpleAttribute
    private String[] otherFields;

    @Override
    public BaseConstraint createObject(Object... args) {
        IFieldInfo currentField = ConstraintUtil.getFieldInfo(args);
        IFieldInfo[] otherFields;
        if (this.getOtherFields() == null) {
            otherFields = null;
        } else {
            // The indexer is looked up only when names are present, so a config without
            // otherFields needs no indexer in args.
            IFieldInfoIndexer indexer = (IFieldInfoIndexer) ObjectUtil.queryObject(IFieldInfoIndexer.class, args);
            List<IFieldInfo> result = new ArrayList<>();
            for (String item : this.getOtherFields()) {
                IFieldInfo field = indexer.getItem(item);
                if (field != null) {
                    result.add(field);
                } else {
                    // An unknown name is handed to DataSourceExceptionBuilder together with the
                    // indexer text, the current field's nickname and a description. The unresolved
                    // name is not added to result.
                    DataSourceExceptionBuilder
                        .throwFieldCheckException(this, indexer.toString(), currentField.getNickName(), "指定了“几个字段不能同时为空”的校验", item);
                }
            }
            // The order and any duplicates from the attribute are kept: the names ["a","b","a"]
            // resolve to three entries.
            otherFields = result.toArray(new IFieldInfo[result.size()]);
        }
        return new MultipleNotEmptyConstraint(currentField, otherFields);
    }

    public final String[] getOtherFields() {
        return otherFields;
    }

    @Override
    public MultipleNotEmptyConfig copy() {
        MultipleNotEmptyConfig multipleNotEmptyConfig = super.copy();
        // Replaces the array reference left by super.copy() with the result of
        // CopyUtils.copyArray.
        multipleNotEmptyConfig.otherFields = CopyUtils.copyArray(otherFields);
        return multipleNotEmptyConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MultipleNotEmptyConfig that = (MultipleNotEmptyConfig) o;
        // Arrays.equals compares element by element. Two configs that list equal names in the same
        // order are equal, while a different order makes them unequal.
        return Arrays.equals(otherFields, that.otherFields);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(otherFields);
    }
}
