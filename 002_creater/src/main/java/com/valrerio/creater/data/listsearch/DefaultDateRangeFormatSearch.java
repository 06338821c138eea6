/*
 * Matches a date field against a range written as two parts, split by DefaultSpanSearch.spanSplit
 * and each parsed at the configured precision. The lower part counts from the start of its period.
 * The upper part is moved forward to the start of the following period, so the whole last period
 * is included. An empty part leaves its builder null in the array that is passed on. The not flag
 * inverts both comparisons and joins them with OR.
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

public class DefaultDateRangeFormatSearch extends BaseListSearch {

    private boolean not;
    private DateTimeFormat format;

    public DefaultDateRangeFormatSearch(DateTimeFormat format) {
        this(false, format);
    }

    public DefaultDateRangeFormatSearch(boolean not, DateTimeFormat format) {
        this.not = not;
        this.format = format;
    }

    @Override
    public IParamBuilder getCondition(IFieldInfo fieldName, String fieldValue) {
        // An empty value returns AllResult. A value that does not split into exactly two parts
        // returns NoResult.
        if (StringKit.isEmpty(fieldValue)) return ParamBuilder.AllResult;
        String[] split = DefaultSpanSearch.spanSplit(fieldValue);
        if (split.length == 2) {
            IParamBuilder tmp1 = null;
            IParamBuilder tmp2 = null;
            if (StringKit.isNotEmpty(split[0])) {
                // This createSingleSql overload takes no separate name argument, and the parsed
                // Date is passed on even if parse returned null.
                tmp1 = ParamBuilder.createSingleSql(getContext(), fieldName, not ? "<" : ">=", DateTimeFormat.parse(format, split[0]));
            }
            if (StringKit.isNotEmpty(split[1])) {
                Date dataInfo = DateTimeFormat.parse(format, split[1]);

                // The upper part is moved to the start of the next period, so a Month value
                // becomes the first instant of the following month, compared exclusively. No catch
                // exists here, so an unexpected format throws IllegalStateException to the caller.
                switch (format) {
                    case Second:
                        dataInfo = DateKit.offsetSecond(dataInfo, 1);
                        break;
                    case Minute:
                        dataInfo = DateKit.offsetMinute(dataInfo, 1);
                        break;
                    case Hour:
                        dataInfo = DateKit.offsetHour(dataInfo, 1);
                        break;
                    case Date:
                        dataInfo = DateKit.offsetDay(dataInfo, 1);
                        break;
                    case Month:
                        dataInfo = DateKit.offsetMonth(dataInfo, 1);
                        break;
                    case Year:
                        dataInfo = DateKit.offset(dataInfo, DateField.YEAR, 1);
                        break;
                    default:
                        throw new IllegalStateException("Unexpected value: " + format);
                }
                tmp2 = ParamBuilder.createSingleSql(getContext(), fieldName, not ? ">=" : "<", dataInfo);
            }
            // Without not this gives field >= lower AND field < upper end. With not it gives field
            // < lower OR field >= upper end.
            return not ? ParamBuilder.createParamBuilderWithOr(new IParamBuilder[]{tmp1, tmp2}) : ParamBuilder.createParamBuilder(new IParamBuilder[]{tmp1, tmp2});
        }
        return ParamBuilder.NoResult;
    }
}
