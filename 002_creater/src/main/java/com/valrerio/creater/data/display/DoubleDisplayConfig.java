/*
 * Formats numeric values as text with a DecimalFormat pattern, optionally dividing first by the
 * DivideMode divisor and appending the unit suffix. The object is both the config and the display,
 * since createObject returns itself. A second accept method does not produce text; it hands a
 * reworked pattern to a format builder.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.annotation.CoreDisplayConfig;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Objects;

@ObjectContext
@CoreDisplayConfig(createDate = "2016-11-28", namespaceType = NamespaceType.DataNew, author = "dev_a", description = "数字显示")
public class DoubleDisplayConfig extends BaseCopyConfig<DoubleDisplayConfig>
		implements IDisplay, IConfigCreator<IDisplay>, IFormatDisplayAttributeBuilderAccept {

	/**
	 * Leaves format and divideMode unset.
	 */
	public DoubleDisplayConfig() {

	}

	public DivideMode getDivideMode() {
		return divideMode;
	}

	/**
	 * Shared presets: "#" rounds to a whole number, so 12.5 gives "13" under HALF_UP, while
	 * "#.####" keeps up to four decimals.
	 */
	public static final DoubleDisplayConfig INTEGER_DISPLAY = new DoubleDisplayConfig("#");

	public static final DoubleDisplayConfig DOUBLE_DISPLAY = new DoubleDisplayConfig("#.####");

	@SimpleAttribute(defaultValue = "0.00")
	private String format;

	/**
	 * A null mode acts like None, with a divisor of 1 and no suffix.
	 */
	@SimpleAttribute
	private DivideMode divideMode;

	public DoubleDisplayConfig(String format) {
		AssertKit.notNull(format);
		this.format = format;
	}

	public DoubleDisplayConfig(String format, DivideMode divideMode) {
		AssertKit.notNull(format);
		this.format = format;
		this.divideMode = divideMode;
	}

	public final String getFormat() {
		return format;
	}

	@Override
	public IDisplay createObject(Object... arg0) {
		return this;
	}

	@Override
	public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue) {
		try {
			//空值判断
			if (DisplayUtil.isNull(value) || "".equals(value) == true)
				return "";
			// Strings are parsed early so that malformed text throws NumberFormatException, which
			// is an IllegalArgumentException, and ends in the failure message below.
			if (value instanceof String) {
				value = new BigDecimal(value.toString());
			}

			//按单位换算后再用DecimalFormat格式化，并拼接单位
			DecimalFormat decimalFormat = new DecimalFormat(format);
			decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
			// Example: value 123456 with TenThousand and format "0.00" divides to 12.3456, formats
			// as "12.35" under HALF_UP, and is returned as "12.35万".
			BigDecimal divide = new BigDecimal(value.toString()).divide(BigDecimal.valueOf(DivideMode.getNumber(divideMode)));
			String format2 = decimalFormat.format(divide);

			return format2 + DivideMode.getNumberUnit(divideMode);
		} catch (IllegalArgumentException e) {
			return String.format("****数值格式化失败:[%s]****", value.toString());
		}
	}

	@Override
	public void accept(IDisplayAttributeBuilder builder) {
		builder.displayValue(displayValue(builder.getValue(), builder.getMetaDataField(), builder.getValueProvider()));
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof DoubleDisplayConfig)) return false;
		DoubleDisplayConfig that = (DoubleDisplayConfig) o;
		return Objects.equals(getFormat(), that.getFormat()) &&
				getDivideMode() == that.getDivideMode();
	}

	@Override
	public int hashCode() {
		return Objects.hash(getFormat(), getDivideMode());
	}

	@Override
	public void accept(IFormatDisplayAttributeBuilder builder) {
		// Nothing is sent to the builder when format is null or empty.
		if(StringKit.isNotEmpty(format)){
			String _format = format;
			// "#" becomes "0" only in patterns without a grouping comma, so "#.##" becomes "0.00".
			// When a non-None mode is set, the mode's fixed pattern then replaces that result.
			if(!format.contains(",")){
				//不包含","时，格式化字符"#"替换为"0"
				_format = format.replaceAll("#","0");
			}
			if(DivideMode.None != divideMode && divideMode != null){
				//按单位生成对应的格式串
				_format = DivideMode.getNumberFormula(divideMode, _format);
			}

			builder.format(_format);
		}
	}
}
