/*
 * One tab sheet entry: an id, a multi-language caption and a condition expression. Copying,
 * equality and hashing are all defined over those three values, with no base class state involved.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.data.MultiLanguageText;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class TabSheetConfig extends BaseCopyConfig<TabSheetConfig> {
    @SimpleAttribute
    private String id;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private MultiLanguageText caption;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private JuelConfigItem condition;

    public final String getId() {
        return id;
    }

    public final MultiLanguageText getCaption() {
        return caption;
    }

    public final JuelConfigItem getCondition() {
        return condition;
    }

    @Override
    public TabSheetConfig copy() {
        // caption and condition are re-assigned through CopyUtils.copyObject. The id string is not
        // touched here and keeps what super.copy() set.
        TabSheetConfig tabSheetConfig = super.copy();
        tabSheetConfig.caption = CopyUtils.copyObject(caption);
        tabSheetConfig.condition = CopyUtils.copyObject(condition);
        return tabSheetConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Demands the exact same class, so subclasses never compare equal. Fields go through
        // Objects.equals, where a null matches only another null.
        if (o == null || getClass() != o.getClass()) return false;
        TabSheetConfig that = (TabSheetConfig) o;
        return Objects.equals(id, that.id) &&
                Objects.equals(caption, that.caption) &&
                Objects.equals(condition, that.condition);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, caption, condition);
    }
}
