/*
 * Registers a date range as two operators through ListSearchCollection.addSpan. The lower operator
 * sits under the field's nick name and the upper one under the nick name plus END. The lower bound
 * passes the raw string to >=. The upper bound parses yyyy-MM-dd, adds one day and compares with
 * <, so the chosen end day is included in full.
 */
package com.valrerio.creater.data.listsearch;

import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.metadata.IFieldInfo;

import java.util.Date;

import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.commons.lang.time.DateUtils;

public class DefaultDateSpanSearch {

    private DefaultDateSpanSearch() {       
    }
    
    private static class SmallSearch extends BaseListSearch {

        @Override
        public IParamBuilder getCondition(IFieldInfo fieldName, String fieldValue) {
            return ParamBuilder.createSingleSql(getContext(), fieldName, ">=", fieldName.getFieldName(), fieldValue);
        }
        
    }
    
    private static class LargeSearch extends BaseListSearch {

        @Override
        public IParamBuilder getCondition(IFieldInfo fieldName, String fieldValue) {
            try {
                Date date = DateUtils.parseDate(fieldValue, new String[] { "yyyy-MM-dd" });
                // The next day is formatted back to a yyyy-MM-dd string, so both bounds reach the
                // builder as strings. An unparseable value gives NoResult.
                return ParamBuilder.createSingleSql(getContext(), fieldName, "<", fieldName.getFieldName() + "END", DateFormatUtils.format(DateUtils.addDays(date, 1), "yyyy-MM-dd"));
            }  catch (Exception e) {
                return ParamBuilder.NoResult;
            }
        }
        
    }
    
    public static void add(ListSearchCollection searchCollection, IFieldInfo keyName) {
        searchCollection.addSpan(keyName, new SmallSearch(), new LargeSearch());
    }
}
