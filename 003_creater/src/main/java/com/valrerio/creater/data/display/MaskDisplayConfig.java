/*
 * Hides all or part of a value behind a repeated mask character. The mode decides which part stays
 * readable: nothing, a head, both ends, or a tail. Head and end lengths come from configuration.
 * The output length is fixLength when it is non-zero and the value's own length otherwise. The
 * result is XML-escaped before it is returned.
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
import com.valrerio.creater.sys.StringUtil;

import org.apache.commons.lang.StringUtils;

@ObjectContext
@CoreDisplayConfig(createDate = "2016-11-29", namespaceType = NamespaceType.DataNew, author = "DevA", description = "加密显示内容")
public class MaskDisplayConfig implements IDisplay, IConfigCreator<IDisplay> {
    /**
     * 显示类型
     */
    @SimpleAttribute(defaultValue = "All")
    private DisplayPosition displayMode;

    /**
     * 固定加密字符个数
     * 0表示根据原内容字符串长度确定
     */
    @SimpleAttribute
    private int fixLength;

    /**
     * 开始显示字符个数
     */
    @SimpleAttribute(defaultValue = "2")
    private int headLength;

    /**
     * 结尾显示字符个数
     */
    @SimpleAttribute(defaultValue = "2")
    private int endLength;

    /**
     * 加密利用字符
     */
    @SimpleAttribute(defaultValue = "*")
    private char maskChar;

    public final DisplayPosition getDisplayMode() {
        return this.displayMode;
    }

    public final int getFixLength() {
        return this.fixLength;
    }

    public final int getHeadLength() {
        return this.headLength;
    }

    public final int getEndLength() {
        return this.endLength;
    }

    public final char getMaskChar() {
        return this.maskChar;
    }

    @Override
    public IDisplay createObject(Object... args) {
        return this;
    }

    @Override
    public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue) {
        if (DisplayUtil.isNull(value)) {
            return "";
        }

        String text = value.toString();

        String displayText;

        // For abcdefgh with fixLength 0, len is 8. With fixLength 4, len is 4 and the output is 4
        // characters whatever the text length.
        int len = this.fixLength == 0 ? text.length() : this.fixLength;
        // controlLength is the smaller of the output length and the text length. Readable parts
        // are kept only when they fit within it.
        int controlLength = Math.min(len, text.length());
        int head = this.headLength;
        int end = this.endLength;
        switch (this.displayMode) {
            case All:
                // All masks everything, so only the length can be seen, for example ******** for
                // an 8-character value.
                displayText = StringUtils.leftPad("", len, maskChar);
                break;
            case Head:
                // Head keeps the first head characters and pads on the right, so abcdefgh with
                // head 2 gives ab******. If head reaches controlLength, nothing is kept.
                if (head >= controlLength) head = 0;

                displayText = StringUtils.rightPad(text.substring(0, head), len, maskChar);
                break;
            case Middle:
                // If head and end together do not fit, the tail is dropped first, and the head too
                // if it does not fit alone. abcdefgh with 2 and 2 fits and gives ab****gh, with 8
                // minus 2 minus 2 masks in the middle.
                if (head + end >= controlLength) {
                    end = 0;

                    if (head >= controlLength) head = 0;
                }
                displayText = String.format("%s%s%s", text.substring(0, head),
                        StringUtils.leftPad("", len - head - end, maskChar), text
                                .substring(text.length() - end, text.length()));
                break;
            case End:
                // End keeps the last end characters and pads on the left, so abcdefgh with end 2
                // gives ******gh. An end that reaches controlLength keeps nothing.
                if (end >= controlLength) {
                    end = 0;
                }
                displayText = StringUtils.leftPad(
                        text.substring(text.length() - end, text.length()), len, maskChar);
                break;
            default:
                displayText = "";
                break;
        }

        return StringUtil.escapeXmlString(displayText);
    }
}
