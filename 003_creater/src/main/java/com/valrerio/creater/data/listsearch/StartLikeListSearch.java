/*
 * Matches values that begin with the input. It uses equality when isEqual is set, and otherwise a
 * single LIKE with % appended, so ab becomes ab%.
 */
package com.valrerio.creater.data.listsearch;

import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.metadata.IFieldInfo;

public class StartLikeListSearch extends BaseListSearch {

    @Override
    public IParamBuilder getCondition(IFieldInfo fieldName, String fieldValue) {
        return isEqual() 
                ? ParamBuilder.createEqualSql(getContext(), fieldName, fieldValue)
                : ParamBuilder.createSingleSql(getContext(), fieldName, "LIKE", fieldValue + "%");
    }

}
