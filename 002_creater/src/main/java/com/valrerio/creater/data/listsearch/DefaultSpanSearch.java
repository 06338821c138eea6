/*
 * Provides spanSplit, which the range searches share, and registers a span search pair for a
 * field. SmallSearch, stored under the field's nickname, handles a full "start,end" value.
 * LargeSearch, stored under the nickname plus "END", handles a separate upper bound.
 */
package com.valrerio.creater.data.listsearch;

import com.valrerio.core.toolkit.DateKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.IFieldInfo;

public class DefaultSpanSearch {

    private DefaultSpanSearch() {
    }

    // Splits "start,end" into two parts; either side may be missing. A value without a comma yields a single element.
    public static String[] spanSplit(String value) {
        // Null, empty or a lone comma gives two null slots, so callers add no bound.
        if (StringKit.isEmpty(value) || value.equals(",")) {
            return new String[2];
        }
        String[] res = new String[2];
        // ",x" gives an open start; everything after the first comma becomes the end.
        if (value.startsWith(",")) {
            res[0] = null;
            res[1] = value.substring(1);
        } else if (value.endsWith(",")) {
            res[0] = value.substring(0, value.length() - 1);
            res[1] = null;
        } else if (!value.contains(",")) {
            return new String[]{value};
        } else {
            // Parts after the second are ignored: "a,b,c" gives a and b.
            String[] split = value.split(",");
            res[0] = split[0];
            res[1] = split[1];
        }
        return res;
    }

    // Long fields given as a date string are converted to epoch milliseconds; unparsable values stay as they are
    private static String testTimestampModel(IFieldInfo fieldName, String value) {
        // Only Long fields are converted, and only values holding "-" or "/".
        if (fieldName.getDataType() == DbDataType.Long && value != null) {
            if (value.contains("-") || value.contains("/")) {
                try {
                    // If parsing fails, the value is passed on unchanged.
                    value = String.valueOf(DateKit.parse(value).getTime());
                } catch (Exception e) {
                }
            }
        }
        return value;
    }

    /**
     * Registers the inclusive pair: ">=" and "<=".
     */
    public static void add(ListSearchCollection searches, IFieldInfo field) {
        searches.addSpan(field, new SmallSearch(false), new LargeSearch(false));
    }

    /**
     * Registers the negated pair: "<" and ">".
     */
    public static void addNot(ListSearchCollection searches, IFieldInfo field) {
        searches.addSpan(field, new SmallSearch(true), new LargeSearch(true));
    }

    /**
     * Searched under the plain nickname. It works like DefaultRangeSearch: a value with a comma
     * gives both bounds, and one without gives only the lower bound.
     */
    private static class SmallSearch extends BaseListSearch {
        private boolean not;

        public SmallSearch(boolean not) {
            this.not = not;
        }

        @Override
        public IParamBuilder getCondition(IFieldInfo fieldName, String fieldValue) {
            String[] split = spanSplit(fieldValue);
            if (split.length == 2) {
                IParamBuilder start = null;
                IParamBuilder end = null;
                if (StringKit.isNotEmpty(split[0])) {
                    start = ParamBuilder.createSingleSql(getContext(), fieldName, not ? "<" : ">=", fieldName.getFieldName(), testTimestampModel(fieldName, split[0]));
                }
                if (StringKit.isNotEmpty(split[1])) {
                    end = ParamBuilder.createSingleSql(getContext(), fieldName, not ? ">" : "<=", fieldName.getFieldName() + "END", testTimestampModel(fieldName, split[1]));
                }
                // Negated bounds are ORed, since a value outside the range breaks only one side.
                return not ? ParamBuilder.createParamBuilderWithOr(new IParamBuilder[]{start, end}) : ParamBuilder.createParamBuilder(new IParamBuilder[]{start, end});
            } else {
                return ParamBuilder.createSingleSql(getContext(), fieldName, not ? "<" : ">=", fieldName.getFieldName(), testTimestampModel(fieldName, fieldValue));
            }
        }
    }

    /**
     * Searched under the nickname plus "END". Its whole value is the upper bound and is never
     * split.
     */
    private static class LargeSearch extends BaseListSearch {
        private boolean not;

        public LargeSearch(boolean not) {
            this.not = not;
        }

        @Override
        public IParamBuilder getCondition(IFieldInfo fieldName, String fieldValue) {
            // The "END" parameter name keeps it apart from SmallSearch's lower-bound parameter.
            return ParamBuilder.createSingleSql(getContext(), fieldName, not ? ">" : "<=", fieldName.getFieldName() + "END", testTimestampModel(fieldName, fieldValue));
        }
    }
}
