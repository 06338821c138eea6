/*
 * Always builds an equality condition on the field, whatever the isEqual flag says, by delegating
 * to ParamBuilder.createEqualSql.
 */
package com.valrerio.creater.data.listsearch;

import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.metadata.IFieldInfo;

public class DefaultEqualSearch extends BaseListSearch {

    @Override
    public IParamBuilder getCondition(IFieldInfo fieldName, String fieldValue) {
        return ParamBuilder.createEqualSql(getContext(), fieldName, fieldValue);
    }

}
