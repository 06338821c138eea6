/*
 * Matches a date field against the whole period that a value names at the configured precision,
 * such as one hour or one month. The value is parsed with that format. The start of its period and
 * the start of the next period are both formatted at second precision, and the two comparisons are
 * combined. When not is set, both comparisons flip and are joined with OR, so rows outside the
 * period match instead of rows inside it.
 */
package com.valrerio.creater.data.listsearch;

import cn.hutool.core.date.DateField;
import com.valrerio.core.toolkit.DateKit;
import com.valrerio.creater.data.DateTimeFormat;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.metadata.IFieldInfo;

import java.util.Date;

public class DefaultDateFormatSearch extends BaseListSearch {
    /**
     * When true, the condition selects rows outside the parsed period rather than inside it.
     */
    private boolean not;
    private DateTimeFormat format;

    public DefaultDateFormatSearch(DateTimeFormat format) {
        this(false, format);
    }


    public DefaultDateFormatSearch(boolean not, DateTimeFormat format) {
        super();
        this.not = not;
        this.format = format;
    }

    @Override
    public IParamBuilder getCondition(IFieldInfo fieldName, String fieldValue) {
        try {
            // A value that parses to null returns AllResult. Any exception thrown in the block,
            // including one from the switch, is swallowed and the method returns NoResult.
            Date date = DateTimeFormat.parse(format, fieldValue);
            if (date == null) {
                // 出现一些错误格式的搜索，要返回全部
                return ParamBuilder.AllResult;
            }
            String startStr = DateTimeFormat.format(DateTimeFormat.Second, date);
            String endStr = null;
            // The end bound is the start of the next period and is exclusive. For example, with
            // Hour and a value at 10:00, the bounds are 10:00:00 inclusive and 11:00:00 exclusive.
            // Any other format throws, which the catch below turns into NoResult.
            switch (format) {
                case Second:
                    endStr = DateTimeFormat.format(DateTimeFormat.Second, DateKit.offsetSecond(date, 1));
                    break;
                case Minute:
                    endStr = DateTimeFormat.format(DateTimeFormat.Second, DateKit.offsetMinute(date, 1));
                    break;
                case Hour:
                    endStr = DateTimeFormat.format(DateTimeFormat.Second, DateKit.offsetHour(date, 1));
                    break;
                case Date:
                    endStr = DateTimeFormat.format(DateTimeFormat.Second, DateKit.offsetDay(date, 1));
                    break;
                case Month:
                    endStr = DateTimeFormat.format(DateTimeFormat.Second, DateKit.offsetMonth(date, 1));
                    break;
                case Year:
                    endStr = DateTimeFormat.format(DateTimeFormat.Second, DateKit.offset(date, DateField.YEAR, 1));
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + this.format);
            }
            // The end comparison gets the field name with END appended as its name, so its value
            // is kept apart from the start bound's value.
            IParamBuilder tmp1 = ParamBuilder.createSingleSql(getContext(), fieldName, not ? "<" : ">=", fieldName
                    .getFieldName(), startStr);
            IParamBuilder tmp2 = ParamBuilder.createSingleSql(getContext(), fieldName, not ? ">=" : "<", fieldName
                    .getFieldName() + "END", endStr);
            // Without not this gives field >= start AND field < end. With not it gives field <
            // start OR field >= end.
            return this.not ? ParamBuilder.createParamBuilderWithOr(new IParamBuilder[]{tmp1, tmp2}) : ParamBuilder.createParamBuilder
                    (new IParamBuilder[]{tmp1, tmp2});
        } catch (Exception e) {
        }
        return ParamBuilder.NoResult;
    }
}
