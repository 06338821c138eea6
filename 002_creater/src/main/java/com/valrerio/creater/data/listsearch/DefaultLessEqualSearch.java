/*
 * Builds a field <= value condition. The value is parsed into a Date only when the field's data
 * type is Date or DateTime.
 */
package com.valrerio.creater.data.listsearch;

import com.valrerio.creater.data.DateTimeFormat;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.IFieldInfo;

/**
 * 默认小于等于搜索
 */
public class DefaultLessEqualSearch extends BaseListSearch {
    @Override
    public IParamBuilder getCondition(IFieldInfo fieldName, String fieldValue) {
        Object obj = fieldValue;
        // When parse returns null for a date field, null is what gets compared, because the
        // original string is dropped.
        if (fieldName.getDataType() == DbDataType.Date || fieldName.getDataType() == DbDataType.DateTime) {
            obj = DateTimeFormat.parse(fieldValue);
        }
        return ParamBuilder.createSingleSql(getContext(), fieldName, "<=", fieldName.getFieldName(), obj);
    }
}
