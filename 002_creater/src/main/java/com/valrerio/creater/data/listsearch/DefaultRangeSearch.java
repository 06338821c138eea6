/*
 * Builds an inclusive range condition from "start,end" text. On Long columns, date-like text is
 * turned into epoch milliseconds first. When not is set, the bounds become "<" and ">" joined by
 * OR, so only values outside the range match.
 */
package com.valrerio.creater.data.listsearch;

import com.valrerio.core.toolkit.DateKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.IFieldInfo;

public class DefaultRangeSearch extends BaseListSearch {
    private boolean not;

    public DefaultRangeSearch(boolean not) {
        this.not = not;
    }

    // Long fields given as a date string are converted to epoch milliseconds; unparsable values stay as they are
    private static String testTimestampModel(IFieldInfo fieldName, String value) {
        // Only Long fields are converted, and only values holding "-" or "/".
        if (fieldName.getDataType() == DbDataType.Long && value != null) {
            if (value.contains("-") || value.contains("/")) {
                try {
                    // If parsing fails, the text is passed on unchanged.
                    value = String.valueOf(DateKit.parse(value).getTime());
                } catch (Exception e) {
                }
            }
        }
        return value;
    }

    @Override
    public IParamBuilder getCondition(IFieldInfo fieldName, String fieldValue) {
        // spanSplit returns two slots for a range, or one when the value has no comma.
        String[] split = DefaultSpanSearch.spanSplit(fieldValue);
        if (split.length == 2) {
            IParamBuilder start = null;
            IParamBuilder end = null;
            if (StringKit.isNotEmpty(split[0])) {
                // The lower bound uses the field name as its parameter name.
                start = ParamBuilder.createSingleSql(getContext(), fieldName, not ? "<" : ">=", fieldName.getFieldName(), testTimestampModel(fieldName, split[0]));
            }
            if (StringKit.isNotEmpty(split[1])) {
                // The upper bound's parameter name ends in "END" so that it differs from the lower
                // bound's.
                end = ParamBuilder.createSingleSql(getContext(), fieldName, not ? ">" : "<=", fieldName.getFieldName() + "END", testTimestampModel(fieldName, split[1]));
            }
            // A side given as empty stays null in the array.
            return not ? ParamBuilder.createParamBuilderWithOr(new IParamBuilder[]{start, end}) : ParamBuilder.createParamBuilder(new IParamBuilder[]{start, end});
        } else {
            // A single value acts as a lower bound only, or as "<" when negated.
            return ParamBuilder.createSingleSql(getContext(), fieldName, not ? "<" : ">=", fieldName.getFieldName(), testTimestampModel(fieldName, fieldValue));
        }
    }
}
