/*
 * Picks, on each call, the display that should render a field and delegates to it. getRealDisplay
 * uses the field's own list or edit display according to style. When that is absent it falls back
 * to a numeric or normal display chosen by the field's data type, then builds the instance with
 * createObject. displayValue and both accept methods route through it. The only state is style,
 * which also drives equals and hashCode, and createObject returns this same instance.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.annotation.CoreDisplayConfig;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * <h1>自动根据配置调用相应的Display进行显示</h1>
 * <p>和不配置相当</p>
 */
@ObjectContext
@CoreDisplayConfig(createDate = "2016-11-29", namespaceType = NamespaceType.DataNew, author = "developer", description = "自动根据配置调用相应的Display进行显示，和不配置相当")
public class AutoDisplayConfig extends BaseCopyConfig<AutoDisplayConfig> implements IDisplay, IConfigCreator<IDisplay>, IFormatDisplayAttributeBuilderAccept {

	/**
	 * <p>风格</p>
	 */
	@SimpleAttribute(defaultValue = "Detail")
	private AutoStyle style;

	/**
	 * <h1>风格</h1>
	 * <p>风格</p>
	 */
	public final AutoStyle getStyle() {
		return style;
	}

	/**
	 * <h1>风格</h1>
	 * <p>风格</p>
	 * @param value 风格
	 */
	public final void setStyle(final AutoStyle value) {
		style = value;

	}

	/**
	 * 创建
	 * @param args 创建参数
	 * @return 本身
	 */
	@Override
	public IDisplay createObject(Object... args) {
		return this;
	}

	/**
	 * <h1>展示</h1>
	 * <p>展示数据原始值</p>
	 * @param value    值
	 * @param field    字段
	 * @param rowValue 行数据
	 * @return 展示
	 */
	@Override
	public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue) {
		// A null resolved display yields an empty string instead of a delegated call.
		IDisplay displayObj = getRealDisplay(field, value);
		return displayObj == null ? "" : displayObj.displayValue(value, field, rowValue);
	}

	private IDisplay getRealDisplay(MetaDataField field, Object value) {
		IConfigCreator<IDisplay> display = null;

		// Detail uses the field's list display and Edit its normal edit display; any other style
		// leaves display null, so the data-type fallback below decides.
		switch (style) {
			case Detail:
				display = field.getListDisplay();
				break;
			case Edit:
				display = field.getNormalEditDisplay();
				break;
			default:
				break;
		}

		if (display == null) {
			// Only reached when the field configures no display for the chosen style. Byte and
			// Money are not listed here, so they take the normal display like text types.
			switch (field.getDataType()) {
				case Int:
				case Long:
				case Short:
					display = DoubleDisplayConfig.INTEGER_DISPLAY;
					break;
				case Double:
				case Decimal:
					display = DoubleDisplayConfig.DOUBLE_DISPLAY;
					break;
				default:
					// Passes true only when style is Detail.
					display = MetaDataField.getNormalDisplay(style == AutoStyle.Detail);
			}
		}

		// Each call builds the display again through createObject; nothing is cached between
		// calls.
		return (IDisplay) display.createObject();
	}

	@Override
	public void accept(IDisplayAttributeBuilder builder) {
		getRealDisplay(builder.getMetaDataField(), builder.getValue()).accept(builder);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		AutoDisplayConfig that = (AutoDisplayConfig) o;
		return style == that.style;
	}

	@Override
	public int hashCode() {
		return Objects.hash(style);
	}

	@Override
	public void accept(IFormatDisplayAttributeBuilder builder) {
		IDisplay realDisplay = getRealDisplay(builder.getMetaDataField(), builder.getValue());
		// Displays that do not accept format builders leave the builder untouched.
		if (realDisplay instanceof IFormatDisplayAttributeBuilderAccept) {
			((IFormatDisplayAttributeBuilderAccept) realDisplay).accept(builder);
		}
	}
}
