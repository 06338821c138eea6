/*
 * Holds optional edit-control settings for a field, read from XML attributes and DataNew child
 * elements, and exposes them through getters without applying them itself. copy re-creates the
 * nested objects and lists through CopyUtils, while equals and hashCode cover all ten fields.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.data.MultiLanguageText;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.RegNameList;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.HtmlAttribute;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.JuelAttribute;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.handler.EditDataHandlerItem;
import com.valrerio.creater.data.impl.UpdatingConfigItem;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class OverrideEditConfig extends BaseCopyConfig<OverrideEditConfig> {

    /**
     * Boxed, so null stays distinct from an explicit false.
     */
    @SimpleAttribute
    private Boolean readOnly;

    @SimpleAttribute
    private String clazz;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private JuelConfigItem defaultValue;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private UpdatingConfigItem updating;

    /**
     * Each repeated Attribute element becomes one HtmlAttribute in this list.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, localName = "Attribute",
            objectType = HtmlAttribute.class)
    private ArrayList<HtmlAttribute> attributeList;

    /**
     * Filled through the factory registered under this name, so the field is typed only by the
     * IConfigCreator<IDisplay> interface.
     */
    @DynamicElement(factoryName = "__dn_xml_core_display_config_factory")
    @TagElement(namespaceType = NamespaceType.DataNew)
    private IConfigCreator<IDisplay> display;

    /**
     * Each item is an EditDataHandler element nested inside an EditDataHandlers wrapper tag, and
     * the items are gathered into an ArrayList.
     */
    @ObjectElement(isMultiple = true, namespaceType = NamespaceType.DataNew,
            collectionType = ArrayList.class, objectType = EditDataHandlerItem.class,
            localName = "EditDataHandler")
    @TagElement(namespaceType = NamespaceType.DataNew, localName = "EditDataHandlers")
    private List<EditDataHandlerItem> editDataHandlers;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private MultiLanguageText editDescription;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private MultiLanguageText helpDescription;

    /**
     * ControlAttribute elements inside a wrapper tag are collected into a RegNameList of
     * JuelAttribute.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, collectionType = RegNameList.class,
            isMultiple = true, localName = "ControlAttribute", objectType = JuelAttribute.class)
    @TagElement(namespaceType = NamespaceType.DataNew)
    private RegNameList<JuelAttribute> controlAttributes;


    public final Boolean isReadOnly() {
        return readOnly;
    }

    public final String getClazz() {
        return clazz;
    }

    public final JuelConfigItem getDefaultValue() {
        return defaultValue;
    }

    public final UpdatingConfigItem getUpdating() {
        return updating;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this config.
     */
    public final ArrayList<HtmlAttribute> getAttributeList() {
        return attributeList;
    }

    public final IConfigCreator<IDisplay> getDisplay() {
        return display;
    }

    public final List<EditDataHandlerItem> getEditDataHandlers() {
        return editDataHandlers;
    }


    public final MultiLanguageText getEditDescription() {
        return editDescription;
    }

    /**
     * Unlike the other getters, this one is not final, so a subclass may override it.
     */
    public MultiLanguageText getHelpDescription() {
        return helpDescription;
    }

    public final RegNameList<JuelAttribute> getControlAttributes() {
        return controlAttributes;
    }

    @Override
    public OverrideEditConfig copy() {
        // readOnly and clazz are not reassigned here; they are an immutable Boolean and String, so
        // any value shared with this instance cannot change under the copy.
        OverrideEditConfig result = super.copy();

        result.defaultValue = CopyUtils.copyObject(this.defaultValue);

        result.updating = CopyUtils.copyObject(this.updating);

        result.attributeList = CopyUtils.copyCollection(this.attributeList);

        result.display = CopyUtils.copyObject(this.display);

        result.editDescription = CopyUtils.copyObject(this.editDescription);

        result.controlAttributes = CopyUtils.copyObject(this.controlAttributes);

        result.editDataHandlers = CopyUtils.copyCollection(this.editDataHandlers);

        result.helpDescription = CopyUtils.copyObject(this.helpDescription);

        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OverrideEditConfig that = (OverrideEditConfig) o;
        // Equality covers all ten fields, and hashCode below hashes the same ten, so equal configs
        // hash alike.
        return Objects.equals(readOnly, that.readOnly) &&
                Objects.equals(clazz, that.clazz) &&
                Objects.equals(defaultValue, that.defaultValue) &&
                Objects.equals(updating, that.updating) &&
                Objects.equals(attributeList, that.attributeList) &&
                Objects.equals(display, that.display) &&
                Objects.equals(editDataHandlers, that.editDataHandlers) &&
                Objects.equals(editDescription, that.editDescription) &&
                Objects.equals(helpDescription, that.helpDescription) &&
                Objects.equals(controlAttributes, that.controlAttributes);
    }

    @Override
    public int hashCode() {
        return Objects.hash(readOnly, clazz, defaultValue, updating, attributeList, display,
                editDataHandlers, editDescription, helpDescription, controlAttributes);
    }
}
