/*
 * Configuration of an agreement checkbox, filled from XML through the field annotations. It holds
 * the stored check and uncheck values, which default to "1" and "0", their display texts, an
 * article source wrapper and a confirm config. Callers read it through getters only. copy() starts
 * from the base copy and then replaces the two nested objects with CopyUtils results.
 */
package com.valrerio.creater.metadata;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.creater.data.impl.ConfirmConfig;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

public class ArticleAgrementConfig extends BaseCopyConfig<ArticleAgrementConfig> {
    @SimpleAttribute(defaultValue = "1")
    private String checkValue;
    @SimpleAttribute(defaultValue = "0")
    private String unCheckValue;

    @SimpleElement(namespaceType = NamespaceType.DataNew, localName = "CheckDisplay")
    protected String checkDisplay;
    @SimpleElement(namespaceType = NamespaceType.DataNew, localName = "UnCheckDisplay")
    private String uncheckDisplay;
    @ObjectElement(namespaceType = NamespaceType.DataNew, localName = "ArticleSource")
    private ArticleSourceConfigWrap sourceConfigWrap;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private ConfirmConfig confirm;

    public final String getCheckValue() {
        return this.checkValue;
    }

    public final String getUnCheckValue() {
        return this.unCheckValue;
    }

    public final String getCheckDisplay() {
        return this.checkDisplay;
    }

    public final String getUncheckDisplay() {
        return this.uncheckDisplay;
    }

    public ArticleSourceConfigWrap getSourceConfigWrap() {
        return this.sourceConfigWrap;
    }

    public ConfirmConfig getConfirm() {
        return this.confirm;
    }

    /**
     * The string fields come over through super.copy(). Only sourceConfigWrap and confirm are
     * reassigned here, each from CopyUtils.copyObject, so any new object-typed field must be added
     * to this method as well.
     */
    @Override
    public ArticleAgrementConfig copy() {
        ArticleAgrementConfig articleAgrementConfig = super.copy();
        articleAgrementConfig.sourceConfigWrap = CopyUtils.copyObject(sourceConfigWrap);
        articleAgrementConfig.confirm = CopyUtils.copyObject(confirm);
        return articleAgrementConfig;
    }
}
