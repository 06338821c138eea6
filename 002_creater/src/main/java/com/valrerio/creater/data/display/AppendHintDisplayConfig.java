/*
 * Decorates a field's display text with the hint configured on its MetaDataField, placing the hint
 * before or after the text with a separator. Position defaults to End and the separator to a
 * single space. accept passes the builder's current display text in as linkedValue and stores the
 * decorated result. The format-builder accept does nothing, so formatted output gets no hint.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.IDecorateDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.annotation.DecorateDisplayConfig;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.google.common.base.Strings;

/**
 * 在显示的内容上添加字段配置的HINT信息
 */
@ObjectContext
@DecorateDisplayConfig(createDate = "2016-12-06", namespaceType = NamespaceType.DataNew, author = "devD",
        description = "在显示的内容添加配置的Hint")
public class AppendHintDisplayConfig extends BaseCopyConfig<AppendHintDisplayConfig>
        implements IDecorateDisplay, IConfigCreator<IDecorateDisplay>, IFormatDisplayAttributeBuilderAccept {

    /**
     * Only Head is handled specially in displayValue; End and any other value append the hint
     * after the text.
     */
    @SimpleAttribute(defaultValue = "End")
    private DisplayPosition position;

    @SimpleAttribute(defaultValue = " ")
    private String seperator;

    public final DisplayPosition getPosition() {
        return position;
    }

    public final String getSeperator() {
        return seperator;
    }

    @Override
    public IDecorateDisplay createObject(Object... args) {
        return this;
    }

    @Override
    public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue, String linkedValue) {
        // Null or empty text is returned as it is, so a hint never appears on its own.
        if (Strings.isNullOrEmpty(linkedValue)) {
            return linkedValue;
        }
        String result = linkedValue;
        String hint = field.getHint();
        // A field without a hint leaves the text unchanged.
        if (Strings.isNullOrEmpty(hint)) {
            return result;
        }

        // For example, with text 100, hint kg and a space separator, Head gives "kg 100" and any
        // other position gives "100 kg".
        switch (position) {
        case Head:
            result = String.format("%s%s%s", hint, this.seperator, result);
            return result;
        default:
            result = result + this.seperator + hint;
            return result;
        }
    }

    @Override
    public void accept(IDisplayAttributeBuilder builder) {
        builder.displayValue(
                this.displayValue(
                        builder.getValue(), builder.getMetaDataField(), builder.getValueProvider(),
                        builder.getDisplayValue()));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        AppendHintDisplayConfig that = (AppendHintDisplayConfig) o;

        // Both attributes take part in equality, and hashCode combines the same two with the usual
        // 31 multiplier.
        if (position != that.position)
            return false;
        return seperator != null ? seperator.equals(that.seperator) : that.seperator == null;

    }

    @Override
    public int hashCode() {
        int result = position != null ? position.hashCode() : 0;
        result = 31 * result + (seperator != null ? seperator.hashCode() : 0);
        return result;
    }

    /**
     * Deliberately empty, so the format path applies no hint.
     */
    @Override
    public void accept(IFormatDisplayAttributeBuilder builder) {

    }
}
