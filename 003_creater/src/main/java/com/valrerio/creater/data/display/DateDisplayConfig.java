/*
 * Renders a field value as a date using the configured pattern. Values that DisplayUtil.isNull
 * treats as empty, and values that ObjectUtil.value does not turn into a Date, give an empty
 * string. Other values are formatted with commons-lang DateFormatUtils.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.annotation.CoreDisplayConfig;
import com.valrerio.creater.metadata.MetaDataField;

import java.util.Date;

import org.apache.commons.lang.time.DateFormatUtils;

@ObjectContext
@CoreDisplayConfig(createDate = "2016-11-28", namespaceType = NamespaceType.DataNew, author = "dev-b", description = "日期显示")
public class DateDisplayConfig implements IDisplay, IConfigCreator<IDisplay> {
	/**
	 * The pattern uses the SimpleDateFormat letters that DateFormatUtils accepts; the default
	 * shows year, month and day only.
	 */
	@SimpleAttribute(defaultValue="yyyy-MM-dd")
	private String format;

	public String getFormat() {
		return format;
	}

	@Override
	public IDisplay createObject(Object... args) {
		return this;
	}

	@Override
	public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue) {
		// Conversion is skipped for empty values, so ObjectUtil.value is only called with real
		// content.
		Date v = DisplayUtil.isNull(value) ? null : (Date) ObjectUtil.value(value, Date.class);
		return v == null ? "" : DateFormatUtils.format(v, getFormat());
	}
}
