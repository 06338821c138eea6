/*
 * Chains one core display with any number of decorating displays. displayValue asks the core
 * creator for a display and renders the value with it. It then passes that text through each
 * decorator in list order, and each decorator gets the previous result as its linked value. The
 * class also holds link content: setting content forwards it to the core and to every decorator
 * that accepts link content, while its own content always reads as empty.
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
import com.valrerio.creater.metadata.MetaDataField;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

@ObjectContext
@CoreDisplayConfig(createDate = "2016-12-20", namespaceType = NamespaceType.DataNew, author = "DevA", description = "链接一个核心数据显示和多个装饰Display")
public class LinkDisplayConfig implements IDisplay, IConfigCreator<IDisplay>, IHrefDisplay {

    /**
     * Filled from configuration through the named factory. displayValue calls it without a null
     * check, so it must be set before rendering.
     */
    @DynamicElement(factoryName = "__dn_xml_core_display_config_factory")
    private IConfigCreator<IDisplay> coreDisplay;

    /**
     * Optional. A null list makes displayValue return the core result without decoration.
     */
    @DynamicElement(factoryName = "__dn_xml_decorate_display_config_factory", isMultiple = true,
            collectionType = ArrayList.class)
    private List<IConfigCreator<IDecorateDisplay>> decorateDisplays;

    public LinkDisplayConfig() {
    }

    /**
     * Builds a chain with exactly one decorator, placed in a new mutable list.
     */
    public LinkDisplayConfig(IConfigCreator<IDisplay> core, IConfigCreator<IDecorateDisplay> decorate) {
        this.coreDisplay = core;
        this.decorateDisplays = Lists.newArrayList(decorate);
    }

    public final IConfigCreator<IDisplay>
    getCoreDisplay() {
        return this.coreDisplay;
    }

    public final void
    setCoreDisplay(IConfigCreator<IDisplay> coreDisplay) {
        this.coreDisplay = coreDisplay;
    }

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
        // The core display takes the content only if it is a link display whose own content is
        // still empty.
        DisplayUtil.setHrefDisplay(this.coreDisplay, content);

        if (this.decorateDisplays == null) {
            return;
        }
        for (IConfigCreator<IDecorateDisplay> item : this.decorateDisplays) {
            DisplayUtil.setHrefDisplay(item, content);
        }
    }
    @Override
    public IDisplay createObject(Object... args) {
        return this;
    }

    @Override
    public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue) {
        IDisplay display = this.coreDisplay.createObject();

        // A null core display gives empty output, and the decorators are never consulted.
        if (display == null) {
            return "";
        }

        String linkValue = display.displayValue(value, field, rowValue);
        if (this.decorateDisplays == null) {
            return linkValue;
        }

        for (IConfigCreator<IDecorateDisplay> item : this.decorateDisplays) {
            IDecorateDisplay decorateDisplay = item.createObject();
            // A creator that returns null is skipped and the text passes on unchanged. For
            // example, the core yields 5, a decorator with Total: {0} makes it Total: 5, and a
            // null decorator leaves Total: 5 as it is.
            if (decorateDisplay == null) {
                continue;
            }

            linkValue = decorateDisplay.displayValue(value, field, rowValue, linkValue);
        }
        return linkValue;
    }
}
