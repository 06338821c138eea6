/*
 * Matches rows whose comma-separated column lacks every given option, using LikeParamBuilder's
 * negated list match for each option and combining the results with createParamBuilder.
 */
package com.valrerio.creater.data.listsearch;

import com.valrerio.core.lang.Function;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.metadata.IFieldInfo;

import java.util.List;

public class DefaultMultiOptionNoValueSearch extends BaseListSearch {
    @Override
    public IParamBuilder getCondition(final IFieldInfo field, String fieldValue) {
        // Without a comma the whole input is one option, so one negated match is enough.
        if (fieldValue == null || !fieldValue.contains(",")) {
            return LikeParamBuilder.createNoOptionalLikeSql(getContext(), field, fieldValue);
        } else {
            // A lone comma names no option and adds no restriction.
            if (fieldValue.equalsIgnoreCase(",")) {
                return ParamBuilder.AllResult;
            }
            // String.split drops trailing empty parts, so "a,b," yields the two options a and b.
            List<IParamBuilder> paramBuilders = CollectionKit.transform(CollectionKit.newArrayList(fieldValue.split(",")), new Function<String, IParamBuilder>() {
                @Override
                public IParamBuilder call(String parameters) {
                    return LikeParamBuilder.createNoOptionalLikeSql(DefaultMultiOptionNoValueSearch.this.getContext(), field, parameters);
                }
            });
            return ParamBuilder.createParamBuilder(paramBuilders);
        }
    }

}
