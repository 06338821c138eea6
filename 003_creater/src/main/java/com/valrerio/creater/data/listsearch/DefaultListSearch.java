/*
 * Builds a text condition on one field. It uses equality when isEqual is set and LikeParamBuilder
 * matching otherwise. With wordSplit on, the value is split on single spaces and each non-empty
 * word gets its own LIKE condition. Those conditions are then combined by
 * ParamBuilder.createParamBuilder.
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
        if (isEqual()) {
            return ParamBuilder.createEqualSql(getContext(), fieldName, fieldValue);
        }
        if (wordSplit) {
            String[] words = fieldValue.split(" ");
            List<IParamBuilder> paramBilderList = new ArrayList<IParamBuilder>(words.length);
            int i = 0;
            for (String word : words) {
                word = word.trim();
                if (!Strings.isNullOrEmpty(word)) {
                    // The counter only advances for kept words, so the parameter suffixes run 1,
                    // 2, ... without gaps. For example, "a  b" splits into a, an empty string and
                    // b, and yields suffixes 1 and 2.
                    i++;
                    IParamBuilder item = LikeParamBuilder.createLikeSql(getContext(), fieldName, fieldName.getFieldName() + i, word);
                    paramBilderList.add(item);
                }
            }
            return ParamBuilder.createParamBuilder(paramBilderList);
        } else {
            return LikeParamBuilder.createLikeSql(getContext(), fieldName, fieldValue);
        }
    }

}
