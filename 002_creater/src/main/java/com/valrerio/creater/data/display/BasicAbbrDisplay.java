/*
 * Shortens text values longer than maxLength by cutting them and inserting abbrString.
 * displayValueWithoutTagLang handles null and short values itself and passes longer ones to
 * displayWithAbbr. That method cuts at the end or, in Middle mode, keeps a head and an endLength
 * tail around the marker. The marker is added on top of maxLength, so results can be longer than
 * maxLength.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * <h1>基础缩略显示</h1>
 * <p>基础缩略显示</p>
 */
public class BasicAbbrDisplay extends BaseCopyConfig<BasicAbbrDisplay> implements IAntiTagLangDisplay {


	/**
	 * <p>显示模式</p>
	 */
	@SimpleAttribute(defaultValue = "End")
	protected DisplayPosition displayMode;

	/**
	 * <p>最大显示的字符数量</p>
	 */
	@SimpleAttribute(defaultValue = "30")
	protected int maxLength;

	/**
	 * <p>后部的字符数量</p>
	 */
	@SimpleAttribute(defaultValue = "2")
	protected int endLength;

	/**
	 * <p>更多的字符串</p>
	 */
	@SimpleAttribute(defaultValue = "...")
	protected String abbrString;

	/**
	 * <h1>显示模式</h1>
	 * <p>显示模式</p>
	 */
	public final DisplayPosition getDisplayMode() {
		return displayMode;
	}

	/**
	 * <h1>最大显示的字符数量</h1>
	 * <p>最大显示的字符数量</p>
	 */
	public final int getMaxLength() {
		return maxLength;
	}

	/**
	 * <h1>后部的字符数量</h1>
	 * <p>后部的字符数量</p>
	 */
	public final int getEndLength() {
		return endLength;
	}

	/**
	 * <h1>更多的字符串</h1>
	 * <p>更多的字符串</p>
	 */
	public final String getAbbrString() {
		return abbrString;
	}


	/**
	 * Called only with text longer than maxLength and len equal to its length. Example with
	 * maxLength 30, endLength 2 and a 36-char text: Middle keeps chars 0 to 27, then "...", then
	 * the last 2, giving 33 chars; any other mode keeps chars 0 to 29 plus "...". In Middle mode
	 * with maxLength not above endLength, the text comes back whole.
	 */
	protected String displayWithAbbr(String text, int len) {
		switch (displayMode) {
			case Middle:

				if (maxLength > endLength) {
					text = String.format("%s%s%s", text.substring(0, maxLength - endLength), abbrString, text.substring(len - endLength, len));
				}
				break;
			default:
				text = text.substring(0, maxLength) + abbrString;
				break;
		}
		return text;
	}

	@Override
	public String displayValueWithoutTagLang(Object value, MetaDataField field, IFieldValueProvider rowValue) {
		if (DisplayUtil.isNull(value)) {
			return "";
		}
		String text = value.toString();
		int len = text.length();
		// Values at or under maxLength are returned as they are, with no marker.
		if (len <= maxLength) return value.toString();

		text = displayWithAbbr(text, len);

		return text;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		BasicAbbrDisplay that = (BasicAbbrDisplay) o;
		return maxLength == that.maxLength &&
				endLength == that.endLength &&
				displayMode == that.displayMode &&
				Objects.equals(abbrString, that.abbrString);
	}

	@Override
	public int hashCode() {
		return Objects.hash(displayMode, maxLength, endLength, abbrString);
	}

	@Override
	public void accept(IFormatDisplayAttributeBuilder builder) {

	}
}
