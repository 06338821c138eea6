/*
 * Builds a date-range condition for a column that holds epoch milliseconds, from text read with
 * the given DateTimeFormat. The start is inclusive. The end is exclusive at one unit of the format
 * after the given end, so a whole day, hour or month is covered. With not set, both bounds are
 * flipped and joined by OR, so only values outside the range match.
 */
package com.valrerio.creater.data.listsearch;

import cn.hutool.core.date.DateField;
import com.valrerio.core.toolkit.DateKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.DateTimeFormat;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.metadata.IFieldInfo;

import java.util.Date;

public class DefaultLongDateRangeFormatSearch extends BaseListSearch {
    private DateTimeFormat format;
    private boolean not;

    public DefaultLongDateRangeFormatSearch(DateTimeFormat format) {
        this(false, format);
    }

    public DefaultLongDateRangeFormatSearch(boolean not, DateTimeFormat format) {
        this.not = not;
        this.format = format;
    }

    @Override
    public IParamBuilder getCondition(IFieldInfo field, String fieldValue) {
        // Null or empty input adds no restriction.
        if (StringKit.isEmpty(fieldValue)) {
            return ParamBuilder.AllResult;
        }
        String[] values = DefaultSpanSearch.spanSplit(fieldValue);
        // Only input holding a comma splits into two parts; a lone value falls through to
        // NoResult.
        if (values.length == 2) {
            IParamBuilder start = null;
            IParamBuilder end = null;
            if (StringKit.isNotEmpty(values[0])) {
                // The start is parsed with the same format and compared as milliseconds: ">="
                // normally, "<" when negated so that earlier values pass.
                start = ParamBuilder.createSingleSql(getContext(), field, not ? "<" : ">=",
                        DateTimeFormat.parse(format, values[0]).getTime());
            }
            if (StringKit.isNotEmpty(values[1])) {
                Date date = DateTimeFormat.parse(format, values[1]);
                // exclusive upper bound: the end value advanced by one unit of the format
                Long endValue = null;
                // Example with Hour: an end inside hour H moves to the matching point in hour H+1,
                // and "<" then keeps every value of hour H. A format other than these six throws.
                switch (format) {
                    case Second:
                        //秒
                        endValue = DateKit.offsetSecond(date, 1).getTime();
                        break;
                    case Minute:
                        //分
                        endValue = DateKit.offsetMinute(date, 1).getTime();
                        break;
                    case Hour:
                        //时
                        endValue = DateKit.offsetHour(date, 1).getTime();
                        break;
                    case Date:
                        //日
                        endValue = DateKit.offsetDay(date, 1).getTime();
                        break;
                    case Month:
                        //月
                        endValue = DateKit.offsetMonth(date, 1).getTime();
                        break;
                    case Year:
                        //年
                        endValue = DateKit.offset(date, DateField.YEAR, 1).getTime();
                        break;
                    default:
                        throw new IllegalStateException("Unexpected value: " + format);
                }
                end = ParamBuilder.createSingleSql(getContext(), field, not ? ">=" : "<",
                        endValue);
            }
            // A side left empty stays null in the array. The bounds are joined by AND normally and
            // by OR when negated, because a value outside the range breaks only one of them.
            return not ? ParamBuilder.createParamBuilderWithOr(new IParamBuilder[]{start, end}) : ParamBuilder.createParamBuilder(new IParamBuilder[]{start, end});
        }
        return ParamBuilder.NoResult;
    }


}
