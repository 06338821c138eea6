/*
 * Builds a strict field > value condition. A value that DateTimeFormat.parse can read is sent as
 * the Date's getTime milliseconds, and otherwise the unparsed string goes through unchanged.
 */
package com.valrerio.creater.data.listsearch;

import com.valrerio.creater.data.DateTimeFormat;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.metadata.IFieldInfo;

import java.util.Date;

public class DefaultDateLongGreatSearch extends BaseListSearch {
    @Override
    public IParamBuilder getCondition(IFieldInfo fieldName, String fieldValue) {
        Object obj = fieldValue;
        Date date = DateTimeFormat.parse(fieldValue);
        if (date != null) {
            obj = date.getTime();
        }
        return ParamBuilder.createSingleSql(getContext(), fieldName, ">", fieldName.getFieldName(), obj);
    }
}
