/*
 * Pairs a "<>" test with an IS NULL test by OR, because under SQL rules a NULL column never
 * satisfies "<>" and would otherwise be dropped.
 */
package com.valrerio.creater.data.listsearch;

import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.metadata.IFieldInfo;

public class DefaultNotEqualSearch extends BaseListSearch {
    @Override
    public IParamBuilder getCondition(IFieldInfo field, String fieldValue) {
        // Both parts are built from the same context and field, so they refer to one column.
        return ParamBuilder.createParamBuilderWithOr(new IParamBuilder[]{ParamBuilder.createNotEqualSql(getContext(), field, fieldValue),ParamBuilder.createNullSql(getContext(), field)});
    }
}
