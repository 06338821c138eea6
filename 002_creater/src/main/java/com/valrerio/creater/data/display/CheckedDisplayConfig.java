/*
 * Shows a field as checked or unchecked. Boolean values are used directly, and any other value
 * counts as checked only when its text equals checkValue. displayValue returns an icon tag for
 * either state, while displayValueWithoutTagLang returns the boolean converted by ObjectUtil.
 * accept(IDisplayAttributeBuilder) passes the builder the matching checkValue or uncheckValue
 * text, the check flag and the switch labels. Null values yield empty text in displayValue,
 * displayValueWithoutTagLang and accept, and createObject returns this same instance.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.annotation.CoreDisplayConfig;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * <h1>布尔显示，显示打勾，打叉</h1>
 * <p>布尔显示，显示打勾，打叉</p>
 */
@ObjectContext
@CoreDisplayConfig(createDate = "2016-12-30", namespaceType = NamespaceType.DataNew, author = "developer", description = "布尔显示，显示打勾，打叉")
public class CheckedDisplayConfig extends BaseCopyConfig<CheckedDisplayConfig> implements IDisplay, IConfigCreator<IDisplay>, IAntiTagLangDisplay {
	/**
	 * <p>对值</p>
	 */
	@SimpleAttribute(defaultValue = "1")
	private String checkValue;

	/**
	 * <p>错误值</p>
	 */
	@SimpleAttribute(defaultValue = "0")
	private String uncheckValue;

	/**
	 * 空构造函数
	 */
	public CheckedDisplayConfig() {
		// Sets the same values as the annotation defaults, "1" and "0".
		checkValue = "1";
		uncheckValue = "0";
	}

	/**
	 * 建构函数
	 *
	 * @param checkValue   对值
	 * @param uncheckValue 错误值
	 */
	public CheckedDisplayConfig(final String checkValue, final String uncheckValue) {
		this.checkValue = checkValue;
		this.uncheckValue = uncheckValue;
	}

	/**
	 * <h1>对值</h1>
	 * <p>对值</p>
	 */
	public final String getCheckValue() {
		return checkValue;
	}

	/**
	 * <h1>错误值</h1>
	 * <p>错误值</p>
	 */
	public final String getUncheckValue() {
		return uncheckValue;
	}

	/**
	 * 创建
	 *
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
	 *
	 * @param value    值
	 * @param field    字段
	 * @param rowValue 行数据
	 * @return 展示
	 */
	@Override
	public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue) {
		if (DisplayUtil.isNull(value)) {
			return "";
		}
		// The comparison is exact and case-sensitive: with checkValue "1", the string "1" shows
		// the tick icon while "true" or "0" show the cross.
		return (value instanceof Boolean ? (Boolean) value : value.toString().equals(checkValue)) ? "<i class='icon-ok ion-checkmark'></i>" : "<i class='icon-remove ion-close'></i>";
	}

	/**
	 * <h1>反转义前的显示</h1>
	 * <p>将值默认处理后显示</p>
	 *
	 * @param value    值
	 * @param field    字段
	 * @param rowValue 行数据
	 * @return 展示字符串
	 */
	@Override
	public String displayValueWithoutTagLang(Object value, MetaDataField field, IFieldValueProvider rowValue) {
		if (DisplayUtil.isNull(value)) {
			return "";
		}
		return ObjectUtil.toString(value instanceof Boolean ? (Boolean) value : value.toString().equals(checkValue));
	}

	/**
	 * <h1>接收生成显示匹配属性</h1>
	 * <p>接收生成显示匹配属性</p>
	 *
	 * @param builder IDisplayAttributeBuilder
	 */
	@Override
	public void accept(IDisplayAttributeBuilder builder) {
		Object value = builder.getValue();
		if (DisplayUtil.isNull(value)) {
			builder.displayValue("");
			return;
		}
		String displayValue;
		// Booleans are mapped to the configured texts, so the builder receives the same strings a
		// stored value would carry; other values pass through as their own text.
		if (value instanceof Boolean) {
			if ((Boolean) value) {
				displayValue = checkValue;
			} else {
				displayValue = uncheckValue;
			}
		} else {
			displayValue = value.toString();
		}
		// DisplayUtil.checkValue receives whether the text equals checkValue, and the object it
		// returns then gets the display text.
		DisplayUtil.checkValue(builder, displayValue.equals(checkValue)).displayValue(displayValue);

		// <editor-fold desc="设置状态切换数据">
		if (builder.getMetaDataField().getSwitchConfig() != null) {
			String checkDisplay = builder.getMetaDataField().getSwitchConfig().getCheckDisplay();
			String uncheckDisplay = builder.getMetaDataField().getSwitchConfig().getUncheckDisplay();
			builder.attribute("checkDisplay", StringKit.nullToEmpty(checkDisplay));
			builder.attribute("uncheckDisplay", StringKit.nullToEmpty(uncheckDisplay));

		}else if(builder.getMetaDataField().getArticleAgrementConfig()!=null){
			String checkDisplay = builder.getMetaDataField().getArticleAgrementConfig().getCheckDisplay();
			String uncheckDisplay = builder.getMetaDataField().getArticleAgrementConfig().getUncheckDisplay();
			builder.attribute("checkDisplay", StringKit.nullToEmpty(checkDisplay));
			builder.attribute("uncheckDisplay", StringKit.nullToEmpty(uncheckDisplay));
		} else {
			builder.attribute("checkDisplay", "");
			builder.attribute("uncheckDisplay", "");
		}
		// </editor-fold>
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		CheckedDisplayConfig that = (CheckedDisplayConfig) o;
		return Objects.equals(checkValue, that.checkValue) &&
				Objects.equals(uncheckValue, that.uncheckValue);
	}

	@Override
	public int hashCode() {
		return Objects.hash(checkValue, uncheckValue);
	}

	@Override
	public void accept(IFormatDisplayAttributeBuilder builder) {
		// Only Boolean values are converted, to 1 or 0; other values leave the builder unchanged.
		// On a CellDisplayBuilder this also turns the display type into Double.
		if (builder.getValue() instanceof Boolean) {
			if ((Boolean) builder.getValue()) {
				builder.numberValue(1);
			} else {
				builder.numberValue(0);
			}

		}
	}
}
