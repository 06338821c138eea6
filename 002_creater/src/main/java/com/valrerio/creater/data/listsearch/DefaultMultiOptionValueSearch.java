/*
 * Matches rows whose comma-separated column contains at least one of the given options, by ORing
 * one LikeParamBuilder list match per option.
 */
package com.valrerio.creater.data.listsearch;

import com.valrerio.core.lang.Function;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.metadata.IFieldInfo;

import java.util.List;

public class DefaultMultiOptionValueSearch extends BaseListSearch {

    @Override
    public IParamBuilder getCondition(final IFieldInfo field, String fieldValue) {
        // A value without a comma is a single option, matched as the whole value or as the first,
        // middle or last item.
        if (fieldValue == null || !fieldValue.contains(",")) {
            return LikeParamBuilder.createOptionalLikeSql(getContext(), field, fieldValue);
        } else {
            // A lone comma names no option, so nothing can match.
            if (fieldValue.equalsIgnoreCase(",")) {
                return ParamBuilder.NoResult;
            }
            List<IParamBuilder> paramBuilders = CollectionKit.transform(CollectionKit.newArrayList(fieldValue.split(",")), new Function<String, IParamBuilder>() {
                @Override
                public IParamBuilder call(String parameters) {
                    return LikeParamBuilder.createOptionalLikeSql(DefaultMultiOptionValueSearch.this.getContext(), field, parameters);
                }
            });
            // OR lets a row pass when any single option is present.
            return ParamBuilder.createParamBuilderWithOr(paramBuilders);
        }
    }

}
