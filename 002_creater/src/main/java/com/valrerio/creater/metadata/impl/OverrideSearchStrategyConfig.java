/*
 * Holds the overrides for one search condition, keyed by nickName, which IRegName also exposes as
 * the registration name. It carries visibility and layout flags, search method, control type,
 * order, default and end default values, and a search plugin creator. It also holds a display
 * name, extensions, hint, form style and the code-table, easy-search, code-data and BDO
 * easy-search sources. init is the only mutator and sets only control. copy replaces the ten
 * nested objects with copies after the base copy, and equals and hashCode share seventeen fields,
 * formStyle not among them.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.data.MultiLanguageText;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.IRegName;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.NullableEnumTypeConverter;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.creater.data.DefaultSearchExtension;
import com.valrerio.creater.data.FormStyle;
import com.valrerio.creater.data.HintData;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.impl.CodeTableConfigItem;
import com.valrerio.creater.data.impl.DirectCodeDataConfigItem;
import com.valrerio.creater.data.impl.EasySearchConfigItem;
import com.valrerio.creater.data.impl.bdo.BDOEasySearchConfigItem;
import com.valrerio.creater.data.listsearch.BaseListSearch;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.ControlType;
import com.valrerio.creater.metadata.FieldSearchMethod;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class OverrideSearchStrategyConfig extends BaseCopyConfig<OverrideSearchStrategyConfig> implements IRegName {

    public FormStyle getFormStyle() {
        return formStyle;
    }

    public Boolean getSpan() {
        return span;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isEmpty() {
        return empty;
    }

    public FieldSearchMethod getSearch() {
        return search;
    }

    public ControlType getControl() {
        return control;
    }

    public Integer getOrder() {
        return order;
    }

    public JuelConfigItem getDefaultValue() {
        return defaultValue;
    }

    public JuelConfigItem getEndDefaultValue() {
        return endDefaultValue;
    }

    public MultiLanguageText getDisplayName() {
        return displayName;
    }

    public CodeTableConfigItem getCodeTable() {
        return codeTable;
    }

    public EasySearchConfigItem getEasySearch() {
        return easySearch;
    }

    public DirectCodeDataConfigItem getCodeData() {
        return codeData;
    }

    /**
     * Returns the required nickName. getRegName delegates here, so the registration name always
     * equals the nick name.
     */
    @Override
    public String getNickName() {
        return nickName;
    }

    public IConfigCreator<BaseListSearch> getSearchPlugin() {
        return searchPlugin;
    }

    public DefaultSearchExtension getExtensions() {
        return extensions;
    }

    public BDOEasySearchConfigItem getBdoEasySearch() {
        return bdoEasySearch;
    }

    public HintData getHint() {
        return hint;
    }

    /**
     * Leaves every field at its Java default: null for objects and false for the two primitives.
     */
    public OverrideSearchStrategyConfig()
    {
    }

    /**
     * Overwrites only control, replacing any value that came from the control attribute; every
     * other field is untouched.
     */
    public void init(ControlType control) {
        this.control = control;
    }

    @Override
    public OverrideSearchStrategyConfig copy() {
        // After the base copy, the ten object-valued fields are replaced by CopyUtils.copyObject
        // results. nickName, the flags, enums, order and formStyle keep what the base copy gave
        // them.
        OverrideSearchStrategyConfig res = super.copy();
        res.defaultValue = CopyUtils.copyObject(defaultValue);
        res.endDefaultValue = CopyUtils.copyObject(endDefaultValue);
        res.displayName = CopyUtils.copyObject(displayName);
        res.extensions = CopyUtils.copyObject(extensions);
        res.codeTable = CopyUtils.copyObject(codeTable);
        res.easySearch = CopyUtils.copyObject(easySearch);
        res.codeData = CopyUtils.copyObject(codeData);
        res.bdoEasySearch = CopyUtils.copyObject(bdoEasySearch);
        res.searchPlugin = CopyUtils.copyObject(searchPlugin);
        res.hint = CopyUtils.copyObject(hint);
        return res;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison means an instance of a subclass never equals an instance of this
        // class, and null returns false.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OverrideSearchStrategyConfig that = (OverrideSearchStrategyConfig) o;
        // nickName is only one of the seventeen compared fields, so two configs with the same
        // nickName but different overrides are unequal.
        return hidden == that.hidden && empty == that.empty && Objects
                .equals(nickName, that.nickName) && Objects.equals(span, that.span) && search == that.search && control == that.control && Objects
                .equals(order, that.order) && Objects.equals(defaultValue, that.defaultValue) && Objects.equals(endDefaultValue, that.endDefaultValue) && Objects
                .equals(searchPlugin, that.searchPlugin) && Objects.equals(displayName, that.displayName) && Objects.equals(extensions, that.extensions) && Objects
                .equals(hint, that.hint) && Objects.equals(codeTable, that.codeTable) && Objects.equals(easySearch, that.easySearch) && Objects
                .equals(codeData, that.codeData) && Objects.equals(bdoEasySearch, that.bdoEasySearch);
    }

    @Override
    public int hashCode() {
        return Objects.hash(nickName, span, hidden, empty, search, control, order, defaultValue, endDefaultValue, searchPlugin, displayName, extensions, hint, codeTable, easySearch,
                codeData, bdoEasySearch);
    }

    @Override
    public String getRegName() {
        return getNickName();
    }

    /**
     * required = true marks nickName as mandatory; it doubles as the registration name.
     */
    @SimpleAttribute(required = true)
    private String nickName;

    @SimpleAttribute
    private Boolean span;

    @SimpleAttribute
    private boolean hidden;

    /**
     * Declared default is "true", while hidden declares none and starts false as a Java primitive.
     */
    @SimpleAttribute(defaultValue = "true")
    private boolean empty;

    /**
     * Converted through NullableEnumTypeConverter with useObjectType set; equals compares it with
     * ==.
     */
    @SimpleAttribute
    @TypeConverter(value = NullableEnumTypeConverter.class, useObjectType = true)
    private FieldSearchMethod search;

    @SimpleAttribute
    private ControlType control;

    @SimpleAttribute
    private Integer order;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private JuelConfigItem defaultValue;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private JuelConfigItem endDefaultValue;

    /**
     * Built by the dynamic factory named __dn_xml_search_plugin_config_factory. Unlike the nested
     * fields around it, it gives no namespaceType.
     */
    @DynamicElement(factoryName = "__dn_xml_search_plugin_config_factory")
    private IConfigCreator<BaseListSearch> searchPlugin;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private MultiLanguageText displayName;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private DefaultSearchExtension extensions;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private HintData hint;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private CodeTableConfigItem codeTable;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private EasySearchConfigItem easySearch;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private DirectCodeDataConfigItem codeData;

    /**
     * localName sets the element name to BDOEasySearch instead of one derived from the field.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, localName = "BDOEasySearch")
    private BDOEasySearchConfigItem bdoEasySearch;

    /**
     * Read through getFormStyle, but left as the base copy set it in copy and not used by equals
     * or hashCode.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private FormStyle formStyle;
}
