/*
 * Builds a negated text match whose form is chosen by two flags: not containing, not starting
 * with, not ending with, or not equal. The three LIKE-based forms also accept NULL columns.
 */
package com.valrerio.creater.data.listsearch;

import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.metadata.IFieldInfo;

public class DefaultNotLikeSearch extends BaseListSearch {
    /**
     * When set, the value is tested as a prefix.
     */
    private boolean prefix;
    /**
     * When set, the value is tested as a suffix.
     */
    private boolean suffix;

    public DefaultNotLikeSearch(boolean prefix, boolean suffix) {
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
    public IParamBuilder getCondition(IFieldInfo field, String fieldValue) {
        // With both flags, createNotLikeSql emits NOT LIKE 'v%' AND NOT LIKE '%v%', which rejects
        // any row containing v.
        if (isPrefix() && isSuffix()) {
            return ParamBuilder.createParamBuilderWithOr(new IParamBuilder[]{LikeParamBuilder.createNotLikeSql(getContext(), field, fieldValue),ParamBuilder.createNullSql(getContext(), field)});

        } else if (isPrefix()) {
            return ParamBuilder.createParamBuilderWithOr(new IParamBuilder[]{LikeParamBuilder.createNotStartWithSql(getContext(), field, fieldValue),ParamBuilder.createNullSql(getContext(), field)});
        } else if (isSuffix()) {
            // Suffix only: NOT LIKE '%v'.
            return ParamBuilder.createParamBuilderWithOr(new IParamBuilder[]{LikeParamBuilder.createNotEndWithSql(getContext(), field, fieldValue),ParamBuilder.createNullSql(getContext(), field)});
        } else {
            // With neither flag this is a plain "<>" with no IS NULL arm.
            return ParamBuilder.createSingleSql(getContext(), field, "<>", field.getFieldName(), fieldValue);
        }
    }
}
