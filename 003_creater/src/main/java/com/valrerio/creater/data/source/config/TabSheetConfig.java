/*
 * Describes one tab of a list page read from XML: an Id attribute, a multi-language caption, and a
 * condition expression that may be absent. It is package-private and is read by TabSheetsConfig.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.data.MultiLanguageText;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.JuelConfigItem;

/**
 * Tab选项的单项配置
 */
class TabSheetConfig {
    @SimpleAttribute
    private String Id;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private MultiLanguageText caption;
    /**
     * When absent, TabSheetsConfig builds this tab with no parameter builder.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private JuelConfigItem condition;

    public final String getId() {
        return Id;
    }

    public final MultiLanguageText getCaption() {
        return caption;
    }

    public final JuelConfigItem getCondition() {
        return condition;
    }
}
