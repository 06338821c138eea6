/*
 * Configures a uniqueness check of the current field against a table. createObject takes the table
 * name from the TableSelector found in the creation arguments. It passes the optional
 * multi-language message to SingleValueConstraint as plain text. Both copy and equality cover that
 * message.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.data.MultiLanguageText;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.TableSelector;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.SingleValueConstraint;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

@ConstraintConfig(namespaceType = NamespaceType.DataNew,
    createDate = "2016-12-23",
    author = "dev_b",
    description = "在数据表中该字段必须唯一的校验")
public class SingleValueConfig extends BaseCopyConfig<SingleValueConfig> implements IConfigCreator<BaseConstraint> {

    /**
     * Optional. When it is absent, createObject sets no message on the constraint.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private MultiLanguageText message;

    @Override
    public BaseConstraint createObject(Object... args) {
        SingleValueConstraint result = new SingleValueConstraint(ConstraintUtil.getFieldInfo(args));
        // A TableSelector must be among args, and its table name becomes the table the constraint
        // queries.
        result.setQueryTableName(ObjectUtil.queryObject(TableSelector.class, args).getTableName());
        if (message != null) {
            // The message reaches the constraint as the String returned by
            // MultiLanguageText.toString(), not as the multi-language object.
            result.setMessage(message.toString());
        }
        return result;
    }

    @Override
    public SingleValueConfig copy() {
        SingleValueConfig singleValueConfig = super.copy();
        // Sets the copy's message from CopyUtils.copyObject instead of keeping the reference that
        // super.copy() left.
        singleValueConfig.message = CopyUtils.copyObject(message);
        return singleValueConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SingleValueConfig that = (SingleValueConfig) o;
        // Only the message decides equality, so two configs that both have a null message are
        // equal.
        return Objects.equals(message, that.message);
    }

    @Override
    public int hashCode() {
        return Objects.hash(message);
    }
}
