/*
 * Excludes the comma-separated values with NOT IN and ORs in IS NULL, so rows whose column is NULL
 * still match.
 */
package com.valrerio.creater.data.listsearch;

import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.metadata.IFieldInfo;

public class DefaultNotIncludeSearch extends BaseListSearch {
    @Override
    public IParamBuilder getCondition(IFieldInfo field, String fieldValue) {
        // The value must be non-null, because split is called on it directly.
        return ParamBuilder.createParamBuilderWithOr(new IParamBuilder[]{ParamBuilder.createNotInSql(getContext(), field, fieldValue.split(",")),ParamBuilder.createNullSql(getContext(), field)});
    }
}
