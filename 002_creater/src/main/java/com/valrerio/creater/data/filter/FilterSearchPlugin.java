/*
 * Chooses and configures the list-search object for one field comparison. The constructor fixes
 * the field, its input control type and the comparison operator. build creates a fresh search from
 * those, then hands it the DbContext and the field. createListSearch picks a class by operator
 * first, then refines the choice by whether the control is a date control, the column's
 * DbDataType, and whether the control is a month select.
 */
package com.valrerio.creater.data.filter;

import com.valrerio.creater.data.DateTimeFormat;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.listsearch.BaseListSearch;
import com.valrerio.creater.data.listsearch.DefaultDateFormatSearch;
import com.valrerio.creater.data.listsearch.DefaultDateLongGreatEqualSearch;
import com.valrerio.creater.data.listsearch.DefaultDateLongGreatSearch;
import com.valrerio.creater.data.listsearch.DefaultDateLongLessEqualSearch;
import com.valrerio.creater.data.listsearch.DefaultDateLongLessSearch;
import com.valrerio.creater.data.listsearch.DefaultDateRangeFormatSearch;
import com.valrerio.creater.data.listsearch.DefaultEmptyOrNotEmptySearch;
import com.valrerio.creater.data.listsearch.DefaultEqualSearch;
import com.valrerio.creater.data.listsearch.DefaultGreatEqualSearch;
import com.valrerio.creater.data.listsearch.DefaultGreatSearch;
import com.valrerio.creater.data.listsearch.DefaultIncludeSearch;
import com.valrerio.creater.data.listsearch.DefaultLessEqualSearch;
import com.valrerio.creater.data.listsearch.DefaultLessSearch;
import com.valrerio.creater.data.listsearch.DefaultLikeSearch;
import com.valrerio.creater.data.listsearch.DefaultLongDateFormatSearch;
import com.valrerio.creater.data.listsearch.DefaultLongDateRangeFormatSearch;
import com.valrerio.creater.data.listsearch.DefaultMultiOptionNoValueSearch;
import com.valrerio.creater.data.listsearch.DefaultMultiOptionValueSearch;
import com.valrerio.creater.data.listsearch.DefaultNotEqualSearch;
import com.valrerio.creater.data.listsearch.DefaultNotIncludeSearch;
import com.valrerio.creater.data.listsearch.DefaultNotLikeSearch;
import com.valrerio.creater.data.listsearch.DefaultNullOrNotNullSearch;
import com.valrerio.creater.data.listsearch.DefaultRangeSearch;
import com.valrerio.creater.data.listsearch.MonthSelectSearch;
import com.valrerio.creater.data.listsearch.SwitchSearch;
import com.valrerio.creater.metadata.ControlType;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.IFieldInfoEx;
import com.valrerio.creater.metadata.MetaDataUtil;
import com.valrerio.creater.right.ComparatorEnum;

public class FilterSearchPlugin
{
    /**
     * Supplies the column's DbDataType, which decides between string, date and long-number
     * variants.
     */
    private final IFieldInfoEx fieldInfo;
    private final ControlType  controlType;
    /**
     * Switched on directly, so a null operator throws NullPointerException when build is called.
     */
    private final ComparatorEnum op;

    public FilterSearchPlugin(IFieldInfoEx fieldInfo, ControlType controlType, ComparatorEnum op)
    {
        this.fieldInfo = fieldInfo;
        this.controlType = controlType;
        this.op = op;
    }

    /**
     * A new search object is created on every call; nothing is cached between builds.
     */
    public BaseListSearch build(DbContext context)
    {
        BaseListSearch listSearch = createListSearch();
        listSearch.setContext(context);
        listSearch.setFieldName(fieldInfo);
        return listSearch;
    }

    /**
     * Branches are checked in order within each operator case, so the first match wins; a date
     * control takes precedence over the column type and over the month-select case.
     */
    private BaseListSearch createListSearch()
    {
        DbDataType dataType = fieldInfo.getDataType();
        switch (op)
        {
            // The boolean argument is false for the null test and true for the not-null test; the
            // empty tests below follow the same pattern.
            case IsNull:
                return new DefaultNullOrNotNullSearch(false);
            case IsNotNull:
                return new DefaultNullOrNotNullSearch(true);
            // Only string columns get the empty-or-not-empty search; every other data type falls
            // back to the null search.
            case IsEmpty:
                if (MetaDataUtil.isString(dataType))
                {
                    return new DefaultEmptyOrNotEmptySearch(false);
                }
                return new DefaultNullOrNotNullSearch(false);
            case IsNotEmpty:
                if (MetaDataUtil.isString(dataType))
                {
                    return new DefaultEmptyOrNotEmptySearch(true);
                }
                return new DefaultNullOrNotNullSearch(true);
            // For Long columns the precision comes from the control (Date gives day precision, any
            // other date control gives seconds), while other columns take it from the column type;
            // a non-date control on a Date column still compares by day.
            case Equals:
                if (controlType.isDateType())
                {
                    if (dataType == DbDataType.Long)
                    {
                        // A Date control on a Long column yields
                        // DefaultLongDateFormatSearch(Date); any other date control on a Long
                        // column yields the Second variant.
                        return controlType == ControlType.Date ? new DefaultLongDateFormatSearch(DateTimeFormat.Date) :
                                new DefaultLongDateFormatSearch(DateTimeFormat.Second);
                    }
                    return new DefaultDateFormatSearch(dataType == DbDataType.Date ? DateTimeFormat.Date :
                            DateTimeFormat.Second);
                }
                if (dataType == DbDataType.Date)
                {
                    return new DefaultDateFormatSearch(DateTimeFormat.Date);
                }
                if (controlType == ControlType.MonthSelect)
                {
                    return new MonthSelectSearch(fieldInfo, ComparatorEnum.Equals);
                }
                return new DefaultEqualSearch();
            // Mirrors Equals branch for branch, with an extra leading true argument on each date
            // search and the NotEquals operator passed to MonthSelectSearch.
            case NotEquals:
                if (controlType.isDateType())
                {
                    if (dataType == DbDataType.Long)
                    {
                        return controlType == ControlType.Date ? new DefaultLongDateFormatSearch(true,
                                DateTimeFormat.Date) : new DefaultLongDateFormatSearch(true, DateTimeFormat.Second);
                    }
                    return new DefaultDateFormatSearch(true,
                            dataType == DbDataType.Date ? DateTimeFormat.Date : DateTimeFormat.Second);
                }
                if (dataType == DbDataType.Date)
                {
                    return new DefaultDateFormatSearch(true, DateTimeFormat.Date);
                }
                if (controlType == ControlType.MonthSelect)
                {
                    return new MonthSelectSearch(fieldInfo, ComparatorEnum.NotEquals);
                }
                return new DefaultNotEqualSearch();
            // Only a date control on a Long column gets a dedicated date-long search; a date
            // control on any other column uses the plain comparison. The next three ordering
            // operators follow the same shape.
            case GreatThan:
                if (controlType.isDateType() && dataType == DbDataType.Long)
                {
                    return new DefaultDateLongGreatSearch();
                }
                if (controlType == ControlType.MonthSelect)
                {
                    return new MonthSelectSearch(fieldInfo, ComparatorEnum.GreatThan);
                }
                return new DefaultGreatSearch();
            case GreatEqualThan:
                if (controlType.isDateType() && dataType == DbDataType.Long)
                {
                    return new DefaultDateLongGreatEqualSearch();
                }
                if (controlType == ControlType.MonthSelect)
                {
                    return new MonthSelectSearch(fieldInfo, ComparatorEnum.GreatEqualThan);
                }
                return new DefaultGreatEqualSearch();
            case LessThan:
                if (controlType.isDateType() && dataType == DbDataType.Long)
                {
                    return new DefaultDateLongLessSearch();
                }
                if (controlType == ControlType.MonthSelect)
                {
                    return new MonthSelectSearch(fieldInfo, ComparatorEnum.LessThan);
                }
                return new DefaultLessSearch();
            case LessEqualThan:
                if (controlType.isDateType() && dataType == DbDataType.Long)
                {
                    return new DefaultDateLongLessEqualSearch();
                }
                if (controlType == ControlType.MonthSelect)
                {
                    return new MonthSelectSearch(fieldInfo, ComparatorEnum.LessEqualThan);
                }
                return new DefaultLessEqualSearch();
            // The like searches take two booleans: Contains passes (true, true), StartWith passes
            // (true, false) and EndWith passes (false, true), and the negated forms reuse the same
            // pairs.
            case Contains:
                return new DefaultLikeSearch(true, true);
            case NotContains:
                return new DefaultNotLikeSearch(true, true);
            case StartWith:
                return new DefaultLikeSearch(true, false);
            case NotStartWith:
                return new DefaultNotLikeSearch(true, false);
            case EndWith:
                return new DefaultLikeSearch(false, true);
            case NotEndWith:
                return new DefaultNotLikeSearch(false, true);
            // Unlike Equals, the precision here comes only from the control type for both Long and
            // non-Long columns.
            case Between:
                if (controlType.isDateType())
                {
                    DateTimeFormat dateFormat = controlType == ControlType.Date ? DateTimeFormat.Date :
                            DateTimeFormat.Second;
                    if (dataType == DbDataType.Long)
                    {
                        return new DefaultLongDateRangeFormatSearch(dateFormat);
                    }
                    return new DefaultDateRangeFormatSearch(dateFormat);
                }
                if (controlType == ControlType.MonthSelect)
                {
                    return new MonthSelectSearch(fieldInfo, ComparatorEnum.Between);
                }
                // Non-date, non-month ranges use DefaultRangeSearch; NotBetween passes true
                // instead of false.
                return new DefaultRangeSearch(false);
            case NotBetween:
                if (controlType.isDateType())
                {
                    DateTimeFormat dateFormat = controlType == ControlType.Date ? DateTimeFormat.Date :
                            DateTimeFormat.Second;
                    if (dataType == DbDataType.Long)
                    {
                        return new DefaultLongDateRangeFormatSearch(true, dateFormat);
                    }
                    return new DefaultDateRangeFormatSearch(true, dateFormat);
                }
                if (controlType == ControlType.MonthSelect)
                {
                    return new MonthSelectSearch(fieldInfo, ComparatorEnum.NotBetween);
                }
                return new DefaultRangeSearch(true);
            // Controls that hold several values at once use the multi-option search; single-value
            // controls use the plain include search.
            case In:
                if (MetaDataUtil.hasMultipleValue(controlType))
                {
                    return new DefaultMultiOptionValueSearch();
                }
                return new DefaultIncludeSearch();
            case NotIn:
                if (MetaDataUtil.hasMultipleValue(controlType))
                {
                    return new DefaultMultiOptionNoValueSearch();
                }
                return new DefaultNotIncludeSearch();
            // Both switch cases build SwitchSearch with false and differ only in the value passed
            // to setSearchThis.
            case IsTrue:
                SwitchSearch searchTrue = new SwitchSearch(false);
                searchTrue.setSearchThis(true);
                return searchTrue;
            case IsFalse:
                SwitchSearch searchFalse = new SwitchSearch(false);
                searchFalse.setSearchThis(false);
                return searchFalse;
            // Any other operator throws UnsupportedOperationException.
            default:
                throw new UnsupportedOperationException("不支持的操作");
        }
    }


}
