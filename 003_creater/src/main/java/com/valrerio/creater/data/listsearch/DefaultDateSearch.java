/*
 * Matches a date field against a whole day. The value is parsed as yyyy-MM-dd and becomes two
 * joined conditions: the field is at least that day and less than the following day.
 */
package com.valrerio.creater.data.listsearch;

import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.metadata.IFieldInfo;

import java.util.Date;

import org.apache.commons.lang.time.DateUtils;

public class DefaultDateSearch extends BaseListSearch {

    @Override
    public IParamBuilder getCondition(IFieldInfo fieldName, String fieldValue) {
        try {
            // Any exception while parsing or building yields ParamBuilder.NoResult instead of a
            // condition, so bad input never throws out of this method.
            Date date = DateUtils.parseDate(fieldValue, new String[] { "yyyy-MM-dd" });
            IParamBuilder begin = ParamBuilder.createSingleSql(getContext(), fieldName, ">=", fieldName.getFieldName(), date);
            // The upper bound's parameter is the field name plus END, so its name does not clash
            // with the lower bound's.
            IParamBuilder end = ParamBuilder.createSingleSql(getContext(), fieldName, "<", fieldName.getFieldName() + "END", DateUtils.addDays(date, 1));
            return ParamBuilder.createParamBuilder(begin, end);
        }  catch (Exception e) {
            return ParamBuilder.NoResult;
        }

    }
    
}
