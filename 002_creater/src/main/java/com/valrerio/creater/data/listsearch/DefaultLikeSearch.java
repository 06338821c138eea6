/*
 * Picks one of the LikeParamBuilder factories, or exact equality, from two flags fixed at
 * construction.
 */
package com.valrerio.creater.data.listsearch;

import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.metadata.IFieldInfo;

public class DefaultLikeSearch extends BaseListSearch {

    private boolean prefix;
    private boolean suffix;


    public DefaultLikeSearch(boolean prefix, boolean suffix) {

        this.prefix = prefix;
        this.suffix = suffix;
    }

    public boolean isPrefix() {
        return prefix;
    }

    public boolean isSuffix() {
        return suffix;
    }

    @Override
    public IParamBuilder getCondition(IFieldInfo fieldName, String fieldValue) {
        // With both prefix and suffix set, createLikeSql is used. With only prefix,
        // createStartWithSql is used, and with only suffix, createEndWithSql is used. With neither
        // flag set, the search falls back to createEqualSql. The prefix and suffix checks run in
        // this order, so the both-flags case must be tested first.
        if (isPrefix() && isSuffix()) {
            return LikeParamBuilder.createLikeSql(getContext(), fieldName, fieldValue);
        } else if (isPrefix()) {
            return LikeParamBuilder.createStartWithSql(getContext(), fieldName, fieldValue);
        } else if (isSuffix()) {
            return LikeParamBuilder.createEndWithSql(getContext(), fieldName, fieldValue);
        } else {
            return ParamBuilder.createEqualSql(getContext(), fieldName, fieldValue);
        }
    }
}
