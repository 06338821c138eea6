/*
 * Wraps a field's display text with a configured prefix and suffix, both of them optional
 * elements. accept feeds the builder's current display text through displayValue and stores the
 * result, so it decorates the output of earlier display steps. The format-builder accept does
 * nothing. equals and hashCode use both strings, and the setters allow changing them after
 * loading.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.IDecorateDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.annotation.DecorateDisplayConfig;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 显示增加前后缀信息
 *
 */
@ObjectContext
@DecorateDisplayConfig(createDate = "2021-12-28", namespaceType = NamespaceType.DataNew, author = "devB",
        description = "增加提示信息的display")
public class AppendPrefixAndSuffixDisplayConfig extends BaseCopyConfig<AppendPrefixAndSuffixDisplayConfig>
        implements IDecorateDisplay, IConfigCreator<IDecorateDisplay>, IFormatDisplayAttributeBuilderAccept {

    @SimpleElement(namespaceType = NamespaceType.DataNew)
    private String prefix;
    @SimpleElement(namespaceType = NamespaceType.DataNew)
    private String suffix;

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public IDecorateDisplay createObject(Object... args) {
        return this;
    }

    @Override
    public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue, String linkedValue) {
        // Empty text stays as it is, so a lone prefix or suffix is never shown.
        if (StringKit.isEmpty(linkedValue)) {
            return linkedValue;
        }
        // With neither side set, the text passes through unchanged.
        if (StringKit.isEmpty(prefix) && StringKit.isEmpty(suffix)) {
            return linkedValue;
        }
        // A missing side becomes empty. For example, prefix "[" with suffix "]" turns "12" into
        // "[12]", and prefix "[" alone gives "[12".
        return StringKit.nullToEmpty(prefix) + linkedValue + StringKit.nullToEmpty(suffix);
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

        AppendPrefixAndSuffixDisplayConfig that = (AppendPrefixAndSuffixDisplayConfig) o;

        // Objects.equals treats two nulls as equal, which matches Objects.hash below.
        return Objects.equals(prefix, that.prefix) && Objects.equals(suffix, that.suffix);

    }

    @Override
    public int hashCode() {
        return Objects.hash(prefix, suffix);
    }

    /**
     * Deliberately empty, so formatted output is not wrapped.
     */
    @Override
    public void accept(IFormatDisplayAttributeBuilder builder) {

    }
}
