/*
 * Builds a text condition for one field. When equal is set it builds exact equality. Otherwise,
 * with word splitting on, it ANDs together one fuzzy condition per space-separated word, and with
 * it off it builds one fuzzy condition on the whole value.
 */
package com.valrerio.creater.data.listsearch;

import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.metadata.IFieldInfo;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

public class DefaultListSearch extends BaseListSearch {

    private boolean wordSplit;

    public final boolean isWordSplit() {
        return wordSplit;
    }

    public final void setWordSplit(boolean wordSplit) {
        this.wordSplit = wordSplit;
    }

    @Override
    public IParamBuilder getCondition(IFieldInfo fieldName, String fieldValue) {
        // 精确查询
        if (isEqual()) {
            return ParamBuilder.createEqualSql(getContext(), fieldName, fieldValue);
        } else {
            // 多词模糊查询
            if (wordSplit) {
                // 空格分隔单词查询
                String[] tmps = fieldValue.split(" ");
                List<IParamBuilder> likeSearchs = new ArrayList<>(tmps.length);
                int index = 0;
                for (String tmp : tmps) {
                    tmp = tmp.trim();
                    if (!Strings.isNullOrEmpty(tmp)) {
                        index++;
                        IParamBuilder search = LikeParamBuilder.createLikeSql(getContext(), fieldName, fieldName.getFieldName() + index, tmp);
                        likeSearchs.add(search);
                    }
                }
                // An input with no words at all passes an empty list to createParamBuilder.
                return ParamBuilder.createParamBuilder(likeSearchs);

            } else {
                // 模糊查询
                return LikeParamBuilder.createLikeSql(getContext(), fieldName, fieldValue);
            }
        }
    }
}
