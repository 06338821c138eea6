/*
 * Turns a comma-separated value into an IN condition, so "a,b,c" gives three values. String.split
 * drops trailing empty parts, so "a,b," gives two values. fieldValue must not be null.
 */
package com.valrerio.creater.data.listsearch;

import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.metadata.IFieldInfo;

public class DefaultIncludeSearch extends BaseListSearch {

    @Override
    public IParamBuilder getCondition(IFieldInfo fieldName, String fieldValue) {
        return ParamBuilder.createInSql(getContext(), fieldName, fieldValue.split(","));
    }
}
