/*
 * Searches one text value across any number of fields and joins the per-field conditions with OR,
 * so a row matches if any field matches. getCondition ignores its fieldName argument and uses the
 * constructor's fields instead. In equality mode each field gets an equality test; otherwise each
 * gets a LikeParamBuilder condition. With wordSplit on, each non-empty space-separated word forms
 * its own OR group, and the groups are joined by createParamBuilder.
 */
package com.valrerio.creater.data.listsearch;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.metadata.IFieldInfo;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

public class MultipleFieldListSearch extends BaseListSearch {

    private final IFieldInfo[] fields;
    private boolean wordSplit;
    
    public MultipleFieldListSearch(IFieldInfo... fields) {
        DataNewDebug.assertArgumentNull(fields, "fields", null);
        this.fields = fields;
    }
    
    public final boolean isWordSplit() {
        return wordSplit;
    }

    public final void setWordSplit(boolean wordSplit) {
        this.wordSplit = wordSplit;
    }
    
    /**
     * i selects how parameters are named. With 0 each field keeps its default name. A positive
     * word number is appended to the field name so that different words get distinct parameters.
     * For example, word 2 on a field named name uses name2, which becomes name21 and name22.
     */
    private IParamBuilder createItemParamBuilder(String word, boolean isEqual, int i) {
        IParamBuilder[] builders = new IParamBuilder[this.fields.length];
        for (int j = 0, len = fields.length; j < len; j++) {
            builders[j] = isEqual 
                    ? ParamBuilder.createEqualSql(getContext(), this.fields[j], word)
                    : (i == 0 
                        ? LikeParamBuilder.createLikeSql(getContext(), this.fields[j], word)
                        : LikeParamBuilder.createLikeSql(getContext(), this.fields[j], fields[j].getFieldName() + i, word));
        }
        return ParamBuilder.createParamBuilderWithOr(builders);
    }

    @Override
    public IParamBuilder getCondition(IFieldInfo fieldName, String fieldValue) {
        if (isEqual()) {
            return createItemParamBuilder(fieldValue, true, 0);
        }
        if (wordSplit) {
            String[] words = fieldValue.split(" ");
            List<IParamBuilder> paramBuilderList = new ArrayList<IParamBuilder>(words.length);
            int i = 0;
            for (String word : words) {
                word = word.trim();
                if (!Strings.isNullOrEmpty(word)) {
                    i++;
                    IParamBuilder item = createItemParamBuilder(word, false, i);
                    paramBuilderList.add(item);
                }
            }
            return ParamBuilder.createParamBuilder(paramBuilderList);
        } else {
            return createItemParamBuilder(fieldValue, false, 0);
        }
    }
}
