/*
 * Matches a numeric millisecond field against the whole period that a value names at the
 * configured precision. It computes the period start and the next period's start as epoch
 * milliseconds with commons-lang DateUtils. Two comparisons are combined with AND, or with OR and
 * flipped operators when not is set, so rows outside the period match.
 */
package com.valrerio.creater.data.listsearch;

import com.valrerio.creater.data.DateTimeFormat;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.metadata.IFieldInfo;

import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

public class DefaultLongDateFormatSearch extends BaseListSearch {

    private boolean not;
    private DateTimeFormat format;

    public DefaultLongDateFormatSearch(DateTimeFormat format) {
        this(false, format);
    }


    public DefaultLongDateFormatSearch(boolean not, DateTimeFormat format) {
        super();
        this.not = not;
        this.format = format;
    }

    @Override
    public IParamBuilder getCondition(IFieldInfo fieldName, String fieldValue) {
        try {
            //解析日期字符串
            Date date = DateTimeFormat.parse(format, fieldValue);
            // A value that parses to null returns AllResult. Any exception in the block falls
            // through to NoResult.
            if (date == null) {
                // 出现一些错误格式的搜索，要返回全部
                return ParamBuilder.AllResult;
            }
            Long timeVal = date.getTime();
            Long startTime, endTime;
            // Every case keeps the parsed instant as the start and adds one unit for the exclusive
            // end. For example, with Hour the end is the start plus 3,600,000 ms. Day, month and
            // year steps go through the calendar, so they are not fixed millisecond counts. Any
            // other format throws, and that exception is caught and yields NoResult.
            switch (format) {
                case Second:
                    startTime = timeVal;
                    endTime = DateUtils.addSeconds(date, 1).getTime();
                    break;
                case Minute:
                    startTime = timeVal;
                    endTime = DateUtils.addMinutes(date, 1).getTime();
                    break;
                case Hour:
                    startTime = timeVal;
                    endTime = DateUtils.addHours(date, 1).getTime();
                    break;
                case Date:
                    startTime = timeVal;
                    endTime = DateUtils.addDays(date, 1).getTime();
                    break;
                case Year:
                    startTime = timeVal;
                    endTime = DateUtils.addYears(date, 1).getTime();
                    break;
                case Month:
                    startTime = timeVal;
                    endTime = DateUtils.addMonths(date, 1).getTime();
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + format);
            }

            // The end comparison is named with END appended to the field name, so its value stays
            // apart from the start's value.
            IParamBuilder tmp1 = ParamBuilder.createSingleSql(getContext(), fieldName, not ? "<" : ">=", fieldName
                    .getFieldName(), startTime);
            IParamBuilder tmp2 = ParamBuilder.createSingleSql(getContext(), fieldName, not ? ">=" : "<", fieldName
                    .getFieldName() + "END", endTime);
            // Without not this gives field >= start AND field < end. With not it gives field <
            // start OR field >= end.
            return this.not ? ParamBuilder.createParamBuilderWithOr(new IParamBuilder[]{tmp1, tmp2}) : ParamBuilder.createParamBuilder
                    (new IParamBuilder[]{tmp1, tmp2});
        } catch (Exception e) {
        }
        return ParamBuilder.NoResult;
    }
}
