/*
 * Chooses, per value, one of several configured displays and delegates to it. getRealDisplay walks
 * items in list order and takes the display of the first item whose isFitFor accepts the value and
 * row. With no match it falls back to otherwise, then to a new NormalDisplayConfig. Each public
 * display method resolves through getRealDisplay and hands the chosen creator to a static helper,
 * which builds the display with createObject and forwards the call. setContent pushes link content
 * down to every nested display.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.annotation.CoreDisplayConfig;
import com.valrerio.creater.data.impl.IHrefDisplay;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * <h1>根据条件决定使用相应Display进行显示</h1>
 * <p>根据条件决定使用相应Display进行显示</p>
 */
@ObjectContext
@CoreDisplayConfig(createDate = "2016-12-20", namespaceType = NamespaceType.DataNew, author = "developer", description = "根据条件决定使用相应Display进行显示")
public class ConditionDisplayConfig extends BaseCopyConfig<ConditionDisplayConfig> implements IDisplay, IConfigCreator<IDisplay>,IHrefDisplay, IAntiTagLangDisplay {

	/**
	 * <p>条件显示项</p>
	 */
	@ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, localName = "Item", objectType = ConditionDisplayItemConfig.class, collectionType = ArrayList.class)
	private List<ConditionDisplayItemConfig> items;

	/**
	 * <p>其它显示</p>
	 */
	@DynamicElement(factoryName = "__dn_xml_core_display_config_factory")
	@TagElement(namespaceType = NamespaceType.DataNew)
	private IConfigCreator<IDisplay> otherwise;

	/**
	 * <h1>条件显示项</h1>
	 * <p>条件显示项</p>
	 */
	public final List<ConditionDisplayItemConfig> getItems() {
		return items;
	}

	/**
	 * <h1>其它显示</h1>
	 * <p>其它显示</p>
	 */
	public final IConfigCreator<IDisplay> getOtherwise() {
		return otherwise;
	}

	@Override
	public String getContent() {
		// Content is only pushed down to nested displays and never stored here, so reading it
		// gives an empty string.
		return "";
	}

	@Override
	public void setContent(final String content) {
		// A null item list is skipped; the fallback receives the content as it is.
		if (items != null) {
			for (ConditionDisplayItemConfig item : items) {
				DisplayUtil.setHrefDisplay(item.getDisplay(), content);
			}
		}
		DisplayUtil.setHrefDisplay(otherwise, content);
	}

	private static String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue, IConfigCreator<IDisplay> displayObj) {
		// Each helper builds a fresh display from the creator before forwarding the call.
		IDisplay display = displayObj.createObject();
		return display.displayValue(value, field, rowValue);
	}

	private static String displayValueWithoutTagLang(Object value, MetaDataField field, IFieldValueProvider rowValue, IConfigCreator<IDisplay> displayObj) {
		IDisplay display = displayObj.createObject();
		// Displays without a tag-free variant fall back to their normal output.
		if (display instanceof IAntiTagLangDisplay) {
			return ((IAntiTagLangDisplay) display).displayValueWithoutTagLang(value, field, rowValue);
		}
		return display.displayValue(value, field, rowValue);
	}

	private static void acceptDisplayAttributeBuilder(IDisplayAttributeBuilder builder, IConfigCreator<IDisplay> displayObj) {
		IDisplay display = displayObj.createObject();
		display.accept(builder);
	}

	private static void acceptFormatDisplayAttributeBuilder(IFormatDisplayAttributeBuilder builder, IConfigCreator<IDisplay> displayObj) {
		IDisplay display = displayObj.createObject();
		// Displays that do not accept format builders leave the builder untouched.
		if (display instanceof IFormatDisplayAttributeBuilderAccept) {
			((IFormatDisplayAttributeBuilderAccept) display).accept(builder);
		}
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
		return displayValue(value, field, rowValue, getRealDisplay(value, field, rowValue));
	}

	IConfigCreator<IDisplay> getRealDisplay(Object value, MetaDataField field, IFieldValueProvider rowValue) {
		// The field is not used when matching; only value and row go to each item. Example: if
		// items 1 and 2 both match, item 1's display is used.
		if (items != null) {
			for (ConditionDisplayItemConfig item : items) {
				if (item.isFitFor(value, rowValue)) {
					return item.getDisplay();
				}
			}
		}
		// With no match and no otherwise, a new NormalDisplayConfig is created on each call.
		return otherwise != null ? otherwise : new NormalDisplayConfig();
	}

	/**
	 * <h1>反转义前的显示</h1>
	 * <p>将值默认处理后显示</p>
	 * @param value    值
	 * @param field    字段
	 * @param rowValue 行数据
	 * @return 展示字符串
	 */
	@Override
	public String displayValueWithoutTagLang(Object value, MetaDataField field, IFieldValueProvider rowValue) {
		return displayValueWithoutTagLang(value, field, rowValue, getRealDisplay(value, field, rowValue));
	}

	/**
	 * <h1>接收生成显示匹配属性</h1>
	 * <p>接收生成显示匹配属性</p>
	 * @param builder IDisplayAttributeBuilder
	 */
	@Override
	public void accept(IDisplayAttributeBuilder builder) {
		// Value, field and provider for matching are all taken from the builder itself.
		acceptDisplayAttributeBuilder(builder, getRealDisplay(builder.getValue(), builder.getMetaDataField(), builder.getValueProvider()));
	}

	/**
	 * 复制
	 * @return 复制后的对象
	 */
	@Override
	public ConditionDisplayConfig copy() {
		// super.copy() makes the base copy; items and otherwise are then replaced on the new
		// instance with the results of CopyUtils.
		ConditionDisplayConfig conditionDisplayConfig = super.copy();
		conditionDisplayConfig.items = CopyUtils.copyCollection(items);
		conditionDisplayConfig.otherwise = CopyUtils.copyObject(otherwise);
		return conditionDisplayConfig;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		ConditionDisplayConfig that = (ConditionDisplayConfig) o;
		// List equality compares items element by element in order, so the same items in a
		// different order are not equal.
		return Objects.equals(items, that.items) &&
				Objects.equals(otherwise, that.otherwise);
	}

	@Override
	public int hashCode() {
		return Objects.hash(items, otherwise);
	}

	@Override
	public void accept(IFormatDisplayAttributeBuilder builder) {
		acceptFormatDisplayAttributeBuilder(builder, getRealDisplay(builder.getValue(), builder.getMetaDataField(), builder.getValueProvider()));
	}
}
