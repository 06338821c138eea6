/*
 * Turns a date field value into a relative day label: the fixed Chinese words for today, yesterday
 * or tomorrow, a month-day pattern for other days of the current year, and a year-month-day
 * pattern otherwise. displayValue converts the raw value with toDate, returns an empty string when
 * there is no date, and otherwise delegates to displayRelative. The plain builder path stores that
 * finished text. The format builder path hands over the chosen label or pattern instead of
 * formatted text. Every call compares against the current clock, so the same stored date yields
 * different text as days pass.
 */
package com.valrerio.creater.data.display;

import cn.hutool.core.date.format.FastDateFormat;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.core.toolkit.DateKit;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.annotation.CoreDisplayConfig;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * @desc： 相对日期显示<br>
 * 如果是昨天、今天、明天显示为昨天、今天、明天；<br>
 * 当年的日期显示为xx月xx日，其他年份显示为xxxx年xx月xx日
 *
 */
@ObjectContext
@CoreDisplayConfig( createDate = "2022-05-23",namespaceType = NamespaceType.DataNew,author="author_a",description="相对日期显示")
public class RelativeDateDisplayConfig extends BaseCopyConfig<RelativeDateDisplayConfig> implements IDisplay,IConfigCreator<IDisplay>,IFormatDisplayAttributeBuilderAccept {
	private final static String TODAY_SDF="今天";
	private final static String YESTERDAY_SDF="昨天";
	private final static String TOMORROW_SDF="明天";
	
	private final static String THIS_YEAR_SDF="MM月dd日";
	private final static String OTHER_YEAR_SDF="yyyy年MM月dd日";
	/**
	 * The checks run in order: today, then yesterday, then tomorrow, then same year. Only the last
	 * two branches format, using the default time zone and locale. Example: with now in 2024 and
	 * date 3 March 2023, no day check matches and the years differ, so the result is
	 * "2023年03月03日".
	 */
	public static String displayRelative(Date date) {
		FastDateFormat fdf = null;
		 Date now = new Date();
		if(DateKit.isSameDay(date,now)) {
			return TODAY_SDF;
		}
		if(DateKit.isSameDay(date, DateKit.offsetDay(now,-1))) {
			return YESTERDAY_SDF;
		}
		if(DateKit.isSameDay(date, DateKit.offsetDay(now,1))) {
			return TOMORROW_SDF;
		}
		if(DateKit.thisYear()==DateKit.year(date)) {
			fdf = FastDateFormat.getInstance(THIS_YEAR_SDF,TimeZone.getDefault(),Locale.getDefault());
			return fdf.format(date);
		}
		fdf = FastDateFormat.getInstance(OTHER_YEAR_SDF,TimeZone.getDefault(),Locale.getDefault());
		return fdf.format(date);
		
	}
	public IDisplay createObject(Object... args) {
		return this;
	}
	public String displayValue(Object dateObj,MetaDataField field, IFieldValueProvider rowValue) {

		// toDate is only reached for values DisplayUtil.isNull rejects; a null from either route
		// yields an empty string.
		Date date = DisplayUtil.isNull(dateObj) ? null : (toDate(dateObj));
		if (date == null) {
			return "";
		}
		return displayRelative(date);
	}
	
	/**
	 * A Date is returned as is, and any other value is left to ObjectUtil.value for conversion to
	 * Date.
	 */
	private Date toDate(Object value) {
		if(value instanceof Date) {
			return (Date) value;
		}
		return (Date)ObjectUtil.value(value,Date.class);
	}
	@Override
	public void accept(IDisplayAttributeBuilder builder) {
		builder.displayValue(displayValue(builder.getValue(), builder.getMetaDataField(), builder.getValueProvider()));
	}
	@Override
	public void accept(IFormatDisplayAttributeBuilder builder) {
		// Mirrors the branch order of displayRelative but returns the pattern rather than text.
		// For today, yesterday or tomorrow the "format" is the bare label with no pattern letters.
		String format = null;
		 Object dateObj = builder.getValue();
		Date date = DisplayUtil.isNull(dateObj) ? null : (toDate(dateObj));
		// With no date, builder.format is never called, so the builder keeps whatever format it
		// already had.
		if (date == null) {
			return;
		}
		Date now = new Date();
		if(DateKit.isSameDay(date,now)) {
			format= TODAY_SDF;
		}else if(DateKit.isSameDay(date, DateKit.offsetDay(now,-1))) {
			 format= YESTERDAY_SDF;
		}else if(DateKit.isSameDay(date, DateKit.offsetDay(now,1))) {
			 format= TOMORROW_SDF;
		}else if(DateKit.thisYear()==DateKit.year(date)) {
			 format= THIS_YEAR_SDF;
		}else {
			format= OTHER_YEAR_SDF;
		}
		builder.format(format);
	}

}
