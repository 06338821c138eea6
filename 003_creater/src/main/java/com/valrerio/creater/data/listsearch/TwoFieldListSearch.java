/*
 * Searches one text value in two fixed fields given to the constructor and ignores the fieldName
 * argument. The result ORs a condition on field1 with one on field2. In equality mode both fields
 * are compared for equality; otherwise LIKE conditions are used. With wordSplit on, each non-empty
 * space-separated word gets its own OR pair, and the pairs are combined by createParamBuilder.
 */
package com.valrerio.creater.data.listsearch;

import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.metadata.IFieldInfo;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

public class TwoFieldListSearch extends BaseListSearch {

    private final IFieldInfo field1;
    private final IFieldInfo field2;
    private boolean wordSplit;
    
    public TwoFieldListSearch(IFieldInfo field1, IFieldInfo field2) {
        this.field1 = field1;
        this.field2 = field2;
    }
    
    public final boolean isWordSplit() {
        return wordSplit;
    }

    public final void setWordSplit(boolean wordSplit) {
        this.wordSplit = wordSplit;
    }
    
    /**
     * The word number is always appended to both field names, so the unsplit case passes 0 and
     * still gets a suffix. For example, field code with i = 0 gives code0, whose LIKE parameters
     * become code01 and code02.
     */
    private IParamBuilder getLikeParamBuilder(String word, int i) {
        return ParamBuilder.createParamBuilderWithOr(
                    LikeParamBuilder.createLikeSql(getContext(), this.field1, this.field1.getFieldName() + i, word),
                    LikeParamBuilder.createLikeSql(getContext(), this.field2, this.field2.getFieldName() + i, word));
    }

    @Override
    public IParamBuilder getCondition(IFieldInfo fieldName, String fieldValue) {
        if (isEqual()) {
            IParamBuilder item1 = ParamBuilder.createEqualSql(getContext(), this.field1, fieldValue);
            IParamBuilder item2 = ParamBuilder.createEqualSql(getContext(), this.field2, fieldValue);
            return ParamBuilder.createParamBuilderWithOr(item1, item2);
        }
        if (wordSplit) {
            String[] words = fieldValue.split(" ");
            List<IParamBuilder> paramBuilderList = new ArrayList<IParamBuilder>(words.length);
            int i = 0;
            for (String word : words) {
                word = word.trim();
                if (!Strings.isNullOrEmpty(word)) {
                    i++;
                    IParamBuilder item = getLikeParamBuilder(word, i);
                    paramBuilderList.add(item);
                }
            }
            return ParamBuilder.createParamBuilder(paramBuilderList);
        } else {
            return getLikeParamBuilder(fieldValue, 0);
        }
    }

}
