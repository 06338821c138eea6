/*
 * Chains one core display with an ordered list of decorating displays. The core turns the value
 * into text, and each decorator receives the text so far and returns new text. The chain runs in
 * four forms: plain text, text without tag language, a shared attribute builder, and a format
 * builder. Every form skips a decorator whose creator returns null, and a null decorator list
 * leaves the core result standing alone. setContent pushes one content string to the core and to
 * all decorators.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.creater.data.IDecorateDisplay;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.annotation.CoreDisplayConfig;
import com.valrerio.creater.data.impl.IHrefDisplay;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Objects;

/**
 * 核心显示与多个装饰显示串联
 *
 */
@ObjectContext
@CoreDisplayConfig(createDate = "2016-12-20", namespaceType = NamespaceType.DataNew, author = "dev_a", description = "链接一个核心数据显示和多个装饰Display")
public class LinkDisplayConfig extends BaseCopyConfig<LinkDisplayConfig>
        implements IDisplay, IConfigCreator<IDisplay>, IHrefDisplay, IAntiTagLangDisplay {

    public LinkDisplayConfig() {

    }

    /**
     * Starts the list with exactly the one decorator given.
     */
    public LinkDisplayConfig(IConfigCreator<IDisplay> core, IConfigCreator<IDecorateDisplay> decorate) {
        coreDisplay = core;
        decorateDisplays = Lists.newArrayList(decorate);
    }

    /**
     * The display and accept methods call createObject on it directly, so it must be set before
     * any of them runs.
     */
    @DynamicElement(factoryName = "__dn_xml_core_display_config_factory", required = true)
    private IConfigCreator<IDisplay> coreDisplay;

    public final IConfigCreator<IDisplay> getCoreDisplay() {
        return coreDisplay;
    }

    public final void setCoreDisplay(IConfigCreator<IDisplay> coreDisplay) {
        this.coreDisplay = coreDisplay;
    }

    /**
     * Applied in list order. Order matters because each decorator sees the previous one's output.
     */
    @DynamicElement(isMultiple = true, collectionType = java.util.ArrayList.class, factoryName = "__dn_xml_decorate_display_config_factory")
    private List<IConfigCreator<IDecorateDisplay>> decorateDisplays;

    public final List<IConfigCreator<IDecorateDisplay>> getDecorateDisplays() {
        return decorateDisplays;
    }

    public final void setDecorateDisplays(List<IConfigCreator<IDecorateDisplay>> decorateDisplays) {
        this.decorateDisplays = decorateDisplays;
    }

    @Override
    public String getContent() {
        return "";
    }

    @Override
    public void setContent(String content) {
        // Forwards the content through DisplayUtil.setHrefDisplay to the core and to every
        // decorator creator. A null decorator list is allowed.
        DisplayUtil.setHrefDisplay(coreDisplay, content);
        if (decorateDisplays != null) {
            for (IConfigCreator<IDecorateDisplay> item : decorateDisplays) {
                DisplayUtil.setHrefDisplay(item, content);
            }
        }
    }

    @Override
    public IDisplay createObject(Object... arg0) {
        return this;
    }

    @Override
    public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue) {
        IDisplay display = coreDisplay.createObject();
        // A null core display gives an empty string, and no decorator runs.
        if (display == null)
            return "";

        String linkValue = display.displayValue(value, field, rowValue);
        if (decorateDisplays == null)
            return linkValue;
        for (IConfigCreator<IDecorateDisplay> item : decorateDisplays) {
            IDecorateDisplay decorateDisplay = item.createObject();
            if (decorateDisplay == null)
                continue;

            // Example: a core number display gives "12.35万", then a FormatDisplayConfig holding
            // "约{0}" returns "约12.35万".
            linkValue = decorateDisplay.displayValue(value, field, rowValue, linkValue);
        }
        return linkValue;
    }

    @Override
    public String displayValueWithoutTagLang(Object value, MetaDataField field, IFieldValueProvider rowValue) {
        IDisplay display = coreDisplay.createObject();
        if (display == null) {
            return "";
        }
        String linkValue;
        // Each step uses the WithoutTagLang variant when the object offers one, and otherwise
        // falls back to the normal displayValue.
        if (display instanceof IAntiTagLangDisplay) {
            linkValue = ((IAntiTagLangDisplay) display).displayValueWithoutTagLang(value, field, rowValue);
        } else {
            linkValue = display.displayValue(value, field, rowValue);
        }

        // A null list returns the core text unchanged.
        if (decorateDisplays == null)
            return linkValue;
        for (IConfigCreator<IDecorateDisplay> item : decorateDisplays) {
            IDecorateDisplay decorateDisplay = item.createObject();
            if (decorateDisplay == null)
                continue;
            if (decorateDisplay instanceof IAntiTagLangDecorateDisplay) {
                linkValue = ((IAntiTagLangDecorateDisplay) decorateDisplay).displayValueWithoutTagLang(value, field, rowValue, linkValue);
            } else {
                linkValue = decorateDisplay.displayValue(value, field, rowValue, linkValue);
            }
        }
        return linkValue;
    }

    @Override
    public void accept(IDisplayAttributeBuilder builder) {
        IDisplay display = coreDisplay.createObject();
        if (display == null) {
            builder.displayValue("");
            return;
        }
        // The core and the decorators share one builder, so each later step sees what earlier ones
        // wrote to it, for example through getDisplayValue.
        display.accept(builder);
        if (decorateDisplays == null)
            return;
        for (IConfigCreator<IDecorateDisplay> item : decorateDisplays) {
            IDecorateDisplay decorateDisplay = item.createObject();
            if (decorateDisplay == null)
                continue;
            decorateDisplay.accept(builder);
        }
    }

    @Override
    public LinkDisplayConfig copy() {
        // After super.copy, the core and list fields are reassigned from CopyUtils, so the copy
        // takes its chain from those helpers rather than from super.copy.
        LinkDisplayConfig linkDisplayConfig = super.copy();
        linkDisplayConfig.decorateDisplays = CopyUtils.copyCollection(decorateDisplays);
        linkDisplayConfig.coreDisplay = CopyUtils.copyObject(coreDisplay);
        return linkDisplayConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals a LinkDisplayConfig.
        if (o == null || getClass() != o.getClass()) return false;
        LinkDisplayConfig that = (LinkDisplayConfig) o;
        return Objects.equals(coreDisplay, that.coreDisplay) &&
                Objects.equals(decorateDisplays, that.decorateDisplays);
    }

    @Override
    public int hashCode() {
        return Objects.hash(coreDisplay, decorateDisplays);
    }

    @Override
    public void accept(IFormatDisplayAttributeBuilder builder) {
        IDisplay display = coreDisplay.createObject();
        // The instanceof check also covers a null core display. Unlike the other paths, nothing is
        // written in that case and the decorators still run.
        if (display instanceof IFormatDisplayAttributeBuilderAccept) {
            ((IFormatDisplayAttributeBuilderAccept) display).accept(builder);
        }

        if (decorateDisplays == null)
            return;
        for (IConfigCreator<IDecorateDisplay> item : decorateDisplays) {
            IDecorateDisplay decorateDisplay = item.createObject();
            // Decorators that lack the format callback are skipped without notice.
            if (decorateDisplay instanceof IFormatDisplayAttributeBuilderAccept) {
                ((IFormatDisplayAttributeBuilderAccept) decorateDisplay).accept(builder);
            }
        }
    }
}
