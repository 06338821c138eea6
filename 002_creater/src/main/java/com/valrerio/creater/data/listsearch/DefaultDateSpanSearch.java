/*
 * Registers a pair of day-based searches for one field with a ListSearchCollection through
 * addSpan. SmallSearch handles a lower bound or a whole two-part range, and LargeSearch handles an
 * upper bound. Values reach the conditions as strings. The upper bound is moved to the next day
 * and formatted as yyyy-MM-dd, so the whole end day is included. addNot builds the same pair with
 * every comparison inverted.
 */
package com.valrerio.creater.data.listsearch;

import com.valrerio.core.toolkit.DateKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.metadata.IFieldInfo;

import java.util.Date;

public class DefaultDateSpanSearch {

    private DefaultDateSpanSearch() {

    }

    public static void add(ListSearchCollection searchs, IFieldInfo fieldName) {
        SmallSearch small = new SmallSearch(false);
        LargeSearch large = new LargeSearch(false);
        searchs.addSpan(fieldName, small, large);
    }

    public static void addNot(ListSearchCollection searchs, IFieldInfo fieldName) {
        SmallSearch small = new SmallSearch(true);
        LargeSearch large = new LargeSearch(true);
        searchs.addSpan(fieldName, small, large);
    }

    private static class LargeSearch extends BaseListSearch {

        private boolean not;

        public LargeSearch(boolean not) {
            this.not = not;
        }

        @Override
        public IParamBuilder getCondition(IFieldInfo fieldName, String fieldValue) {

            try {

                // A value that DateKit cannot parse is caught and yields NoResult. The END suffix
                // keeps this bound's name apart from the lower bound's name.
                Date d1 = DateKit.parse(fieldValue);
                // 加一天，以次日零点为终点
                return ParamBuilder.createSingleSql(getContext(), fieldName, not ? ">=" : "<",
                        fieldName.getFieldName() + "END", DateKit.format(DateKit.offsetDay(d1, 1), "yyyy-MM-dd"));
            } catch (Exception e) {
                // 日期解析失败
            }
            return ParamBuilder.NoResult;
        }
    }

    private static class SmallSearch extends BaseListSearch {

        private boolean not;

        public SmallSearch(boolean not) {
            this.not = not;
        }

        @Override
        public IParamBuilder getCondition(IFieldInfo fieldName, String fieldValue) {
            // A value that splits into two parts builds both sides, and an empty part is skipped,
            // leaving its builder null. Without not the sides are joined with AND, and with not
            // they are joined with OR.
            String[] split = DefaultSpanSearch.spanSplit(fieldValue);
            if (split.length == 2) {

                IParamBuilder tmp1 = null;
                IParamBuilder tmp2 = null;

                if (StringKit.isNotEmpty(split[0])) {
                    tmp1 = ParamBuilder.createSingleSql(getContext(), fieldName, not ? "<" : ">=", fieldName.getFieldName(), split[0]);
                }

                if (StringKit.isNotEmpty(split[1])) {

                    // The upper side reuses LargeSearch for its next-day logic. Copying the
                    // context, field and condition data lets it build with the same context, since
                    // getCondition reads the context through getContext.
                    LargeSearch largeSearch = new LargeSearch(not);
                    largeSearch.setContext(getContext());
                    largeSearch.setFieldName(getFieldName());
                    largeSearch.setConditionData(getConditionData());
                    tmp2 = largeSearch.getCondition(fieldName, split[1]);
                }

                return not ? ParamBuilder.createParamBuilderWithOr(new IParamBuilder[]{tmp1, tmp2}) : ParamBuilder.createParamBuilder(new IParamBuilder[]{tmp1, tmp2});
            }

            // The empty check runs only after spanSplit, so an empty value still goes through the
            // split first. A single non-empty value becomes only a lower bound, compared as the
            // raw string.
            if (StringKit.isEmpty(fieldValue)) return ParamBuilder.AllResult;

            return ParamBuilder.createSingleSql(getContext(), fieldName, not ? "<" : ">=", fieldName.getFieldName(), fieldValue);
        }
    }
}
