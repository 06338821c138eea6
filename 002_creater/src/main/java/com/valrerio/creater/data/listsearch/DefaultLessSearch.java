/*
 * Builds a strict field < value condition. The value is converted to a Date only for Date and
 * DateTime fields.
 */
package com.valrerio.creater.data.listsearch;

import com.valrerio.creater.data.DateTimeFormat;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.IFieldInfo;

public class DefaultLessSearch extends BaseListSearch {
    @Override
    public IParamBuilder getCondition(IFieldInfo fieldName, String fieldValue) {
        Object obj = fieldValue;
        // For date fields, an unparsable value is replaced by null rather than kept as text.
        if (fieldName.getDataType() == DbDataType.Date || fieldName.getDataType() == DbDataType.DateTime) {
            obj = DateTimeFormat.parse(fieldValue);
        }
        return ParamBuilder.createSingleSql(getContext(), fieldName, "<", fieldName.getFieldName(), obj);
    }
}
