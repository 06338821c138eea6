/*
 * Configures a switch (checkbox) field. It holds the stored values for the checked and unchecked
 * states, "1" and "0" by default from their attributes, and the texts to display for each state,
 * which are read from the child elements CheckDisplay and UnCheckDisplay. The getters only read,
 * and equality and hashing use all four values.
 */
package com.valrerio.creater.metadata;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 开关类型属性配置器
 *
 */
public class SimpleFieldSwitchConfig extends BaseCopyConfig<SimpleFieldSwitchConfig> {

    /**
     * Stored when the switch is on; unCheckValue is its counterpart for the off state.
     */
    @SimpleAttribute(defaultValue = "1")
    protected String checkValue;

    @SimpleAttribute(defaultValue = "0")
    protected String unCheckValue;

    /**
     * Read from a child element rather than an attribute, so the display text can hold longer
     * content.
     */
    @SimpleElement (namespaceType = NamespaceType.DataNew, localName = "CheckDisplay")
    protected String checkDisplay;

    @SimpleElement(namespaceType = NamespaceType.DataNew, localName = "UnCheckDisplay")
    protected String uncheckDisplay;


    public SimpleFieldSwitchConfig() {
    }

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

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || this.getClass() != o.getClass()) return false;
        final SimpleFieldSwitchConfig that = (SimpleFieldSwitchConfig) o;
        // Compares all four strings and treats null values as equal to each other.
        return Objects.equals(this.checkValue, that.checkValue) && Objects.equals(this.unCheckValue, that.unCheckValue) && Objects.equals(this.checkDisplay, that.checkDisplay) && Objects.equals(this.uncheckDisplay, that.uncheckDisplay);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.checkValue, this.unCheckValue, this.checkDisplay, this.uncheckDisplay);
    }
}
