/*
 * Holds the search settings of one field: whether and how it is searched, its layout flags, its
 * control and order, its default values, and which decoder source it uses. It is filled either
 * from annotated attributes and elements, or from a field's list-detail and control settings by
 * the FieldConfigItem constructor. OverrideSearchStrategyConfig objects can then be merged in
 * through override or overrideForceSearch. The decoder returned by getDecoder is a
 * SimpleFieldDecoder built around this object by onReadObject. The constructor, overrideInternal
 * and copy call onReadObject after changing fields, so a decoder exists after each of them except
 * the constructor's early returns.
 */
package com.valrerio.creater.data;

import com.valrerio.core.data.MultiLanguageText;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.impl.CodeTableConfigItem;
import com.valrerio.creater.data.impl.ControlConfigItem;
import com.valrerio.creater.data.impl.DirectCodeDataConfigItem;
import com.valrerio.creater.data.impl.EasySearchConfigItem;
import com.valrerio.creater.data.impl.FieldConfigItem;
import com.valrerio.creater.data.impl.bdo.BDOEasySearchConfigItem;
import com.valrerio.creater.data.listsearch.BaseListSearch;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.ControlType;
import com.valrerio.creater.metadata.FieldSearchMethod;
import com.valrerio.creater.metadata.IFieldDecoder;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.ISearchStrategy;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.metadata.SimpleFieldDecoder;
import com.valrerio.creater.metadata.impl.OverrideSearchStrategyConfig;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class DefaultSearchStrategyConfig extends BaseCopyConfig<DefaultSearchStrategyConfig> implements ISearchStrategy,
        IReadObjectCallback {

    @SimpleAttribute
    private boolean span;

    @SimpleAttribute
    private FieldSearchMethod search = FieldSearchMethod.False;

    @SimpleAttribute
    private boolean hidden;

    /**
     * When read from configuration the default is true, while a plain new instance starts with
     * false.
     */
    @SimpleAttribute(defaultValue = "true")
    private boolean empty;

    @SimpleAttribute
    private ControlType control;

    @SimpleAttribute(useOriginType = true)
    private int order;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private JuelConfigItem defaultValue;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private JuelConfigItem endDefaultValue;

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

    @ObjectElement(namespaceType = NamespaceType.DataNew, localName = "BDOEasySearch")
    private BDOEasySearchConfigItem bdoEasySearch;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private FormStyle formStyle;

    /**
     * Not part of the read configuration; onReadObject creates it, and overrideInternal clears it
     * when the decoder source changes so that it is rebuilt.
     */
    private transient SimpleFieldDecoder fieldDecoder;

    public DefaultSearchStrategyConfig() {
    }

    /**
     * Copies search settings from a field's list detail and from its control as configured for
     * List pages. It returns early, leaving every field at its initial value, when there is no
     * list detail or its search method is null or False. On those early returns onReadObject is
     * not called, so getDecoder returns null.
     */
    public DefaultSearchStrategyConfig(FieldConfigItem fieldConfigItem) {
        if (fieldConfigItem.getListDetail() == null) {
            return;
        }
        // The list detail must be a DefaultListDetailConfig, otherwise this cast throws
        // ClassCastException.
        DefaultListDetailConfig listDetail = (DefaultListDetailConfig) fieldConfigItem.getListDetail();
        if (listDetail.getSearch() == null || listDetail.getSearch() == FieldSearchMethod.False) {
            return;
        }
        this.search = listDetail.getSearch();
        this.span = listDetail.isSpan();
        this.empty = listDetail.isEmpty();
        this.hidden = listDetail.isHidden();

        if (listDetail.getQueryDefaultValue() != null) {
            this.defaultValue = new JuelConfigItem<>(listDetail.getQueryDefaultValue());
        }
        if (listDetail.getQueryEndDefaultValue() != null) {
            this.endDefaultValue = new JuelConfigItem<>(listDetail.getQueryEndDefaultValue());
        }
        // Control type, order and decoder sources are all read as they apply to the List page
        // style.
        IPageStyle pageStyle = PageStyleClass.fromPageStyle(PageStyle.List);
        if (fieldConfigItem.getControl() != null) {
            ControlConfigItem control = (ControlConfigItem) fieldConfigItem.getControl();
            this.control = control.getControl(pageStyle);
            this.order = control.getOrder(pageStyle);
            // The code table, code data and easy search are taken only when the control overrides
            // the decoder for List pages; otherwise they stay null.
            if (control.isOverrideDecoder(pageStyle)) {
                this.codeTable = control.getCodeTable(pageStyle);
                this.codeData = control.getCodeData(pageStyle);
                this.easySearch = control.getEasySearch(pageStyle);
            }
        }
        // Unlike the other decoder sources, the BDO easy search is copied whether or not the
        // control overrides the decoder.
        this.bdoEasySearch = fieldConfigItem.getBdoEasySearch();
        onReadObject();
    }

    @Override
    public boolean isSpan() {
        return span;
    }

    public void setSpan(boolean span) {
        this.span = span;
    }

    @Override
    public FieldSearchMethod getSearch() {
        return search;
    }

    public void setSearch(FieldSearchMethod search) {
        this.search = search;
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    @Override
    public ControlType getControl() {
        return control;
    }

    public void setControl(ControlType control) {
        this.control = control;
    }

    /**
     * Returns the control type as text through StringKit, for callers that need a string rather
     * than the enum.
     */
    public String getCustomControl() {
        return StringKit.toString(getControl());
    }

    @Override
    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public JuelConfigItem getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(JuelConfigItem defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public JuelConfigItem getEndDefaultValue() {
        return endDefaultValue;
    }

    public void setEndDefaultValue(JuelConfigItem endDefaultValue) {
        this.endDefaultValue = endDefaultValue;
    }

    @Override
    public String getDisplayName() {
        //noinspection ConstantConditions
        return FieldConfigItem.toString(displayName, "");
    }

    /**
     * Wraps the plain string in a new MultiLanguageText, replacing any text read from
     * configuration.
     */
    public void setDisplayName(String displayName) {
        this.displayName = new MultiLanguageText(displayName);
    }

    @Override
    public IFieldDecoder getDecoder() {
        return this.fieldDecoder;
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

    public BDOEasySearchConfigItem getBdoEasySearch() {
        return bdoEasySearch;
    }

    public IConfigCreator<BaseListSearch> getSearchPlugin() {
        return searchPlugin;
    }

    public DefaultSearchExtension getExtensions() {
        return extensions;
    }

    public HintData getHint() {
        return hint;
    }

    public FormStyle getFormStyle() {
        return formStyle;
    }

    public void setFormStyle(FormStyle formStyle) {
        this.formStyle = formStyle;
    }

    //region copyFrom

    public void overrideForceSearch(OverrideSearchStrategyConfig config) {
        overrideInternal(config, FieldSearchMethod.True);
    }

    public void override(OverrideSearchStrategyConfig config) {
        overrideInternal(config, null);
    }

    /**
     * Merges an override into this config, and a non-null search argument forces that search
     * method. The override's display name is applied only if present. Span falls back to false
     * rather than keeping the old value. Hidden and empty are always copied. Everything else is
     * applied only when search is forced or this field is already searchable, so a plain override
     * never turns on search for a field whose method is False. For example, override with
     * this.search False leaves search False even if the override says True, while
     * overrideForceSearch yields True.
     */
    public void overrideInternal(OverrideSearchStrategyConfig config, FieldSearchMethod search) {
        if (config == null) {
            return;
        }
        if (config.getDisplayName() != null) {
            this.displayName = config.getDisplayName();
        }
        if (config.getSpan() != null) {
            this.span = config.getSpan();
        } else {
            // A missing span in the override resets span instead of keeping the current value.
            this.span = false;
        }
        this.hidden = config.isHidden();
        this.empty = config.isEmpty();
        // Checks the forced method first, then the current one, so a forced override always enters
        // the block.
        if (search != null || this.search != FieldSearchMethod.False) {

            if (config.getSearch() != null) {
                this.search = config.getSearch();
            } else {
                // An override without a search method turns search off, unless the forced value
                // below replaces it.
                this.search = FieldSearchMethod.False;
            }

            if (search != null) {
                this.search = search;
            }

            if (config.getControl() != null) {
                this.control = config.getControl();
            }

            if (config.getOrder() != null) {
                this.order = config.getOrder();
            }

            // The default values are replaced even when the override's are null, which clears
            // them.
            this.defaultValue = config.getDefaultValue();
            this.endDefaultValue = config.getEndDefaultValue();

            // Only one decoder source is kept, taken in priority order code data, code table, easy
            // search, BDO easy search. The chosen one replaces the others, which are set to null.
            // The decoder is cleared so onReadObject below builds a new one for the new source. If
            // the override has none of the four, the current sources and decoder stay as they are.
            if (config.getCodeData() != null) {
                this.codeData = config.getCodeData();
                this.codeTable = null;
                this.easySearch = null;
                this.bdoEasySearch = null;
                this.fieldDecoder = null;
            } else if (config.getCodeTable() != null) {
                this.codeData = null;
                this.easySearch = null;
                this.codeTable = config.getCodeTable();
                this.bdoEasySearch = null;
                this.fieldDecoder = null;
            } else if (config.getEasySearch() != null) {
                this.codeData = null;
                this.codeTable = null;
                this.easySearch = config.getEasySearch();
                this.bdoEasySearch = null;
                this.fieldDecoder = null;
            } else if (config.getBdoEasySearch() != null) {
                this.codeData = null;
                this.codeTable = null;
                this.easySearch = null;
                this.bdoEasySearch = config.getBdoEasySearch();
                this.fieldDecoder = null;
            }

            if (config.getSearchPlugin() != null) {
                this.searchPlugin = config.getSearchPlugin();
            }
            if (config.getExtensions() != null) {
                this.extensions = config.getExtensions();
            }
            if (config.getHint() != null) {
                this.hint = config.getHint();
            }
            if (config.getFormStyle() != null) {
                this.formStyle = config.getFormStyle();
            }
            // Rebuilds the decoder if it was cleared above; otherwise the existing decoder is
            // kept.
            onReadObject();
        }

    }

    @Override
    public DefaultSearchStrategyConfig copy() {
        // The base copy is followed by per-field copies through CopyUtils for the nested config
        // objects listed here, then onReadObject makes sure the copy has a decoder.
        DefaultSearchStrategyConfig res = super.copy();
        res.defaultValue = CopyUtils.copyObject(defaultValue);
        res.endDefaultValue = CopyUtils.copyObject(endDefaultValue);
        res.displayName = CopyUtils.copyObject(displayName);
        res.codeTable = CopyUtils.copyObject(codeTable);
        res.easySearch = CopyUtils.copyObject(easySearch);
        res.codeData = CopyUtils.copyObject(codeData);
        res.searchPlugin = CopyUtils.copyObject(searchPlugin);
        res.hint = CopyUtils.copyObject(hint);
        res.formStyle = CopyUtils.copyObject(formStyle);
        res.onReadObject();
        return res;
    }

    //endregion

    @Override
    public boolean equals(Object o) {
        // Uses instanceof, so a subclass instance can compare equal. The display name is compared
        // as text through getDisplayName, not as the MultiLanguageText object.
        if (this == o) return true;
        if (!(o instanceof DefaultSearchStrategyConfig)) return false;
        DefaultSearchStrategyConfig that = (DefaultSearchStrategyConfig) o;
        return isSpan() == that.isSpan() &&
                isHidden() == that.isHidden() &&
                isEmpty() == that.isEmpty() &&
                getOrder() == that.getOrder() &&
                getSearch() == that.getSearch() &&
                getControl() == that.getControl() &&
                Objects.equals(getDefaultValue(), that.getDefaultValue()) &&
                Objects.equals(getEndDefaultValue(), that.getEndDefaultValue()) &&
                Objects.equals(getSearchPlugin(), that.getSearchPlugin()) &&
                Objects.equals(getDisplayName(), that.getDisplayName()) &&
                Objects.equals(getExtensions(), that.getExtensions()) &&
                Objects.equals(getHint(), that.getHint()) &&
                Objects.equals(getCodeTable(), that.getCodeTable()) &&
                Objects.equals(getEasySearch(), that.getEasySearch()) &&
                Objects.equals(getCodeData(), that.getCodeData()) &&
                Objects.equals(getBdoEasySearch(), that.getBdoEasySearch()) &&
                Objects.equals(getFormStyle(), that.getFormStyle()) &&
                Objects.equals(fieldDecoder, that.fieldDecoder);
    }

    @Override
    public int hashCode() {
        // Hashes the same values that equals compares, so equal objects get equal hash codes.
        return Objects.hash(isSpan(), getSearch(), isHidden(), isEmpty(), getControl(),
                getOrder(), getDefaultValue(), getEndDefaultValue(), getSearchPlugin(),
                getDisplayName(), getExtensions(), getHint(), getCodeTable(),
                getEasySearch(), getCodeData(), getBdoEasySearch(), getFormStyle(), fieldDecoder);
    }

    @Override
    public void onReadObject() {
        // Creates the decoder only once; the decoder is given this object, so it should be built
        // after the fields it reads are set.
        if (fieldDecoder == null) {
            this.fieldDecoder = new SimpleFieldDecoder(this);
        }
    }
}
