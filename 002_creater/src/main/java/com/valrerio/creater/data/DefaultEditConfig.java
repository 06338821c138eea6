/*
 * Holds the edit settings of one field, filled from XML through the field annotations. The
 * settings are a read-only flag, a CSS class, default-value and updating items, HTML attributes, a
 * display creator, edit data handlers, two descriptions and control attributes. override merges an
 * OverrideEditConfig into this instance. Under IgnoreNull it keeps current values wherever the
 * override gives null, and under any other strategy it replaces them, null included. HTML
 * attributes are appended rather than replaced under either strategy. copy starts from the
 * base-class copy and reassigns the reference fields with CopyUtils, and equals and hashCode use
 * all ten fields.
 */
package com.valrerio.creater.data;

import com.valrerio.core.data.MultiLanguageText;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.RegNameList;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.handler.EditDataHandlerItem;
import com.valrerio.creater.data.handler.IDataHandlerSupport;
import com.valrerio.creater.data.impl.UpdatingConfigItem;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.IFieldEdit;
import com.valrerio.creater.metadata.impl.OverrideEditConfig;
import com.valrerio.creater.metadata.impl.OverrideFieldStrategy;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The type argument lets the inherited copy return a DefaultEditConfig without a cast. getHandlers
 * serves IDataHandlerSupport by returning the edit data handlers.
 */
public class DefaultEditConfig extends BaseCopyConfig<DefaultEditConfig> implements IFieldEdit, IDataHandlerSupport {
    /**
     * 是否只读
     */
    @SimpleAttribute
    private boolean readOnly;
    /**
     * 自定义Css样式
     */
    @SimpleAttribute(localName = "Class")
    private String htmlClass;
    /**
     * 默认值配置节
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private JuelConfigItem defaultValue;
    /**
     * 更新配置节
     */

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private UpdatingConfigItem updating;
    /**
     * HTML属性配置节集合
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, localName = "Attribute", objectType = HtmlAttribute.class)
    private ArrayList<HtmlAttribute> attributeList;
    /**
     * 显示控制
     */
    @TagElement(namespaceType = NamespaceType.DataNew)
    @DynamicElement(factoryName = "__dn_xml_core_display_config_factory")
    @SuppressWarnings("all")
    private IConfigCreator<IDisplay> display;

    /**
     * 编辑数据处理配置集合
     */
    @TagElement(namespaceType = NamespaceType.DataNew, localName = "EditDataHandlers")
    @ObjectElement(isMultiple = true, namespaceType = NamespaceType.DataNew, collectionType = ArrayList.class, objectType = EditDataHandlerItem.class, localName = "EditDataHandler")
    private List<EditDataHandlerItem> editDataHandlers;
    /**
     * 编辑字段显示描述
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private MultiLanguageText editDescription;
    /**
     * 帮助文本描述
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private MultiLanguageText helpDescription;
    /**
     * 控制属性集合
     * 控制属性中使用Juel表达式来定义对应值
     */
    @TagElement(namespaceType = NamespaceType.DataNew)
    @ObjectElement(namespaceType = NamespaceType.DataNew, collectionType = RegNameList.class, isMultiple = true, localName = "ControlAttribute", objectType = JuelAttribute.class)
    private RegNameList<JuelAttribute> controlAttributes;

    public DefaultEditConfig() {

    }

    /**
     * The list is stored as given, not copied. A later override appends attributes into this same
     * list, so the caller's list sees them too.
     */
    public DefaultEditConfig(ArrayList<HtmlAttribute> attributeList) {
        this.attributeList = attributeList;
    }

    public final boolean isReadOnly() {
        return this.readOnly;
    }

    public final void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public final String getHtmlClass() {
        return this.htmlClass;
    }

    public final void setHtmlClass(String htmlClass) {
        this.htmlClass = htmlClass;
    }

    @Override
    public final JuelConfigItem getDefaultValue() {
        return this.defaultValue;
    }

    public final void setDefaultValue(JuelConfigItem defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public final UpdatingConfigItem getUpdating() {
        return this.updating;
    }

    public final void setUpdating(UpdatingConfigItem updating) {
        this.updating = updating;
    }

    /**
     * Returns the stored list itself, so changes made through it change this config and its equals
     * and hashCode result.
     */
    public final List<HtmlAttribute> getAttributeList() {
        return this.attributeList;
    }

    public final IConfigCreator<IDisplay> getDisplay() {
        return this.display;
    }

    public final void setDisplay(IConfigCreator<IDisplay> display) {
        this.display = display;
    }

    public final List<EditDataHandlerItem> getEditDataHandlers() {
        return this.editDataHandlers;
    }

    public final MultiLanguageText getEditDescription() {
        return this.editDescription;
    }

    public MultiLanguageText getHelpDescription() {
        return helpDescription;
    }

    public final RegNameList<JuelAttribute> getControlAttributes() {
        return controlAttributes;
    }


    /**
     * Only IgnoreNull takes the null-skipping path; every other strategy value falls to
     * overrideWithNull. For example, if the override's getClazz() is null, IgnoreNull keeps the
     * current htmlClass while the default path clears it.
     */
    @SuppressWarnings(value = "all")
    public void override(OverrideEditConfig ovEditConfig, OverrideFieldStrategy overrideFieldStrategy) {
        switch (overrideFieldStrategy) {
            case IgnoreNull:
                overrideIgnoreNull(ovEditConfig);
                break;
            default:
                overrideWithNull(ovEditConfig);
        }
    }

    private void overrideWithNull(OverrideEditConfig ovEdit) {
        // A null read-only value in the override resets the flag to false, because the primitive
        // field cannot hold null.
        if (ovEdit.isReadOnly() != null) {
            this.readOnly = ovEdit.isReadOnly();
        } else {
            this.readOnly = false;
        }
        if (ovEdit.getClazz() != null) {
            this.htmlClass = ovEdit.getClazz();
        } else {
            this.htmlClass = null;
        }

        // These fields take the override's value directly, so any of them that is null in the
        // override becomes null here.
        this.defaultValue = ovEdit.getDefaultValue();
        this.updating = ovEdit.getUpdating();
        // Attributes are merged even on this replacing path. A null override list leaves the
        // current list untouched, and otherwise its items are appended. When this config has no
        // list yet, it adopts the override's list object itself, so later appends also change that
        // object.
        if (ovEdit.getAttributeList() != null) {
            if (this.attributeList == null) {
                this.attributeList = ovEdit.getAttributeList();
            } else {
                this.attributeList.addAll(ovEdit.getAttributeList());
            }
        }

        this.display = ovEdit.getDisplay();
        this.editDataHandlers = ovEdit.getEditDataHandlers();
        this.editDescription = ovEdit.getEditDescription();
        this.helpDescription = ovEdit.getHelpDescription();
        this.controlAttributes = ovEdit.getControlAttributes();
    }

    private void overrideIgnoreNull(OverrideEditConfig ovEdit) {
        // Each field is overwritten only when the override supplies a non-null value, so unset
        // parts of the override keep the current settings.
        if (ovEdit.isReadOnly() != null) {
            this.readOnly = ovEdit.isReadOnly();
        }
        if (ovEdit.getClazz() != null) {
            this.htmlClass = ovEdit.getClazz();
        }

        if (ovEdit.getDefaultValue() != null) {
            this.defaultValue = ovEdit.getDefaultValue();
        }
        if (ovEdit.getUpdating() != null) {
            this.updating = ovEdit.getUpdating();
        }
        // The merge is the same as in overrideWithNull: append to the existing list, or adopt the
        // override's list when there is none.
        if (ovEdit.getAttributeList() != null) {
            if (this.attributeList == null) {
                this.attributeList = ovEdit.getAttributeList();
            } else {
                this.attributeList.addAll(ovEdit.getAttributeList());
            }
        }

        if (ovEdit.getDisplay() != null) {
            this.display = ovEdit.getDisplay();
        }
        if (ovEdit.getEditDataHandlers() != null) {
            this.editDataHandlers = ovEdit.getEditDataHandlers();
        }
        if (ovEdit.getEditDescription() != null) {
            this.editDescription = ovEdit.getEditDescription();
        }
        if (ovEdit.getHelpDescription() != null) {
            this.helpDescription = ovEdit.getHelpDescription();
        }

        if (ovEdit.getControlAttributes() != null) {
            this.controlAttributes = ovEdit.getControlAttributes();
        }
    }

    /**
     * Exposes the same list object that getEditDataHandlers returns.
     */
    @Override
    public List<EditDataHandlerItem> getHandlers() {
        return getEditDataHandlers();
    }

    @Override
    public DefaultEditConfig copy() {
        // readOnly and htmlClass are not reassigned below, so their values in the copy come from
        // super.copy(). Each of the eight reference fields is then set from CopyUtils applied to
        // this instance's value.
        DefaultEditConfig fieldEdit = super.copy();
        fieldEdit.attributeList = CopyUtils.copyCollection(this.attributeList);
        fieldEdit.editDataHandlers = CopyUtils.copyCollection(this.editDataHandlers);
        fieldEdit.defaultValue = CopyUtils.copyObject(this.defaultValue);
        fieldEdit.updating = CopyUtils.copyObject(this.updating);
        fieldEdit.editDescription = CopyUtils.copyObject(this.editDescription);
        fieldEdit.controlAttributes = CopyUtils.copyObject(this.controlAttributes);
        fieldEdit.display= CopyUtils.copyObject(this.display);
        fieldEdit.helpDescription=CopyUtils.copyObject(this.helpDescription);
        return fieldEdit;
    }

    //region 重写EQUALS和HASHCODE

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because getClass is compared, an instance of a subclass never equals a
        // DefaultEditConfig, even with identical fields.
        if (o == null || getClass() != o.getClass()) return false;
        DefaultEditConfig that = (DefaultEditConfig) o;
        // The attribute and handler lists are compared with List.equals, so the same items in a
        // different order make the configs unequal.
        return readOnly == that.readOnly && Objects.equals(htmlClass, that.htmlClass) && Objects.equals(defaultValue, that.defaultValue) && Objects.equals(updating, that.updating) && Objects.equals(attributeList, that.attributeList) && Objects.equals(display, that.display) && Objects.equals(editDataHandlers, that.editDataHandlers) && Objects.equals(editDescription, that.editDescription) && Objects.equals(helpDescription, that.helpDescription) && Objects.equals(controlAttributes, that.controlAttributes);
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares, so equal configs get equal hashes. The
        // hash changes when a field or list changes, for example after override appends
        // attributes, so an instance held in a hash-based collection should not be modified.
        return Objects.hash(readOnly, htmlClass, defaultValue, updating, attributeList, display, editDataHandlers, editDescription, helpDescription, controlAttributes);
    }

    //endregion
}
