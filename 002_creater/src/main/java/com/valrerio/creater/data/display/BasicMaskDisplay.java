/*
 * Hides a value's characters behind maskChar, optionally keeping a head, a tail or both. maskValue
 * sizes the output to fixLength, or to the text length when fixLength is zero. It then clamps the
 * kept head and tail against the shorter of those two lengths, so short values end up masked more.
 * Null values display as an empty string.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * <h1>基本掩码显示</h1>
 * <p>基本掩码显示</p>
 */
public class BasicMaskDisplay extends BaseCopyConfig<BasicMaskDisplay> implements IAntiTagLangDisplay {


	/**
	 * <p>显示模式</p>
	 */
	@SimpleAttribute(defaultValue = "All")
	private DisplayPosition displayMode;

	/**
	 * <p>固定长度</p>
	 */
	@SimpleAttribute
	private int fixLength;

	/**
	 * <p>头部长度</p>
	 */
	@SimpleAttribute(defaultValue = "2")
	private int headLength;

	/**
	 * <p>尾部长度</p>
	 */
	@SimpleAttribute(defaultValue = "2")
	private int endLength;

	/**
	 * <p>掩码字符</p>
	 */
	@SimpleAttribute(defaultValue = "*")
	private char maskChar;

	/**
	 * <h1>显示模式</h1>
	 * <p>显示模式</p>
	 */
	public final DisplayPosition getDisplayMode() {
		return displayMode;
	}

	/**
	 * <h1>固定长度</h1>
	 * <p>固定长度</p>
	 */
	public final int getFixLength() {
		return fixLength;
	}

	/**
	 * <h1>头部长度</h1>
	 * <p>头部长度</p>
	 */
	public final int getHeadLength() {
		return headLength;
	}

	/**
	 * <h1>尾部长度</h1>
	 * <p>尾部长度</p>
	 */
	public final int getEndLength() {
		return endLength;
	}

	/**
	 * <h1>掩码字符</h1>
	 * <p>掩码字符</p>
	 */
	public final char getMaskChar() {
		return maskChar;
	}


	@Override
	public String displayValueWithoutTagLang(Object value, MetaDataField field, IFieldValueProvider rowValue) {
		if (DisplayUtil.isNull(value)) {
			return "";
		}

		return maskValue(value);
	}

	protected String maskValue(Object value) {
		String text = value.toString();
		int textLength = text.length();
		// length is the output width; controllLength is how much of the text fits in it and is
		// used only by the clamping checks below.
		int length = fixLength == 0 ? textLength : fixLength;
		int controllLength = length > textLength ? textLength : length;
		// Local copies let the clamping change head and tail for this call without touching the
		// configured fields.
		int headLength = this.headLength;
		int endLength = this.endLength;
		String result;
		// Example with text "abcdefgh", fixLength 0, head 2, end 2: All gives 8 stars, Head "ab"
		// plus 6 stars, Middle "ab****gh", End 6 stars plus "gh". With fixLength 5, Middle gives
		// "ab*gh".
		switch (displayMode) {
			case All:
				result = StringUtils.leftPad("", length, maskChar);
				break;
			case Head:
				// A head that covers the whole visible part is dropped, so such a value is fully
				// masked.
				if (headLength >= controllLength) {
					headLength = 0;
				}
				result = StringUtils.rightPad(text.substring(0, headLength), length, maskChar);
				break;
			case Middle:
				// When head and tail together would cover the text, the tail is dropped first and
				// the head only if it alone still covers it; for "abc" with head 2 and end 2 this
				// yields "ab*".
				if (headLength + endLength >= controllLength) {
					endLength = 0;
					if (headLength >= controllLength) {
						headLength = 0;
					}
				}
				result = String.format("%s%s%s", text.substring(0, headLength), StringUtils.leftPad("", length - headLength - endLength, maskChar), text.substring(text.length() - endLength, text.length()));
				break;
			case End:
				// A tail covering the visible part is dropped, leaving only mask characters.
				if (endLength >= controllLength) {
					endLength = 0;
				}
				result = StringUtils.leftPad(text.substring(text.length() - endLength, text.length()), length, maskChar);
				break;
			default:
				result = "";
		}
		return result;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		BasicMaskDisplay that = (BasicMaskDisplay) o;
		return fixLength == that.fixLength &&
				headLength == that.headLength &&
				endLength == that.endLength &&
				maskChar == that.maskChar &&
				displayMode == that.displayMode;
	}

	@Override
	public int hashCode() {
		return Objects.hash(displayMode, fixLength, headLength, endLength, maskChar);
	}

	@Override
	public void accept(IFormatDisplayAttributeBuilder builder) {

	}
}
