/*
 * Describes one field to be added to a table: its required name, database type, control, order and
 * kind, two flags that default to true, a length, and twelve nested configs. These cover display
 * name, hint, code table, quick search, layout, list detail, edit, search strategy, calculation,
 * extension, grid and permissions. onReadObject fills a missing nickName from the field name. copy
 * reassigns every nested config, while equals and hashCode cover every field declared here on top
 * of the inherited ones, so a new member must be handled in each of the three.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.data.MultiLanguageText;
import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.CalculateExpression;
import com.valrerio.creater.data.DefaultEditConfig;
import com.valrerio.creater.data.DefaultExtensionConfig;
import com.valrerio.creater.data.DefaultFieldPermissionConfig;
import com.valrerio.creater.data.DefaultListDetailConfig;
import com.valrerio.creater.data.DefaultSearchStrategyConfig;
import com.valrerio.creater.data.HintData;
import com.valrerio.creater.data.impl.CodeTableConfigItem;
import com.valrerio.creater.data.impl.EasySearchConfigItem;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.ControlType;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.FieldKind;
import com.valrerio.creater.metadata.SimpleFieldLayout;
import com.valrerio.creater.sys.StringUtil;
import com.google.common.base.Strings;

/**
 * 添加字段的配置。
 *
 */
public class AddFieldConfig extends BaseFieldConfig<AddFieldConfig>
        implements IReadObjectCallback {
    /**
     * Required; when no nickName was given, onReadObject derives one from this value.
     */
    @SimpleAttribute(required = true)
    private String fieldName;
    @SimpleAttribute(required = true)
    private DbDataType dataType;
    @SimpleAttribute(required = true)
    private ControlType control;
    /**
     * Required sort position; being an int, it takes part in equals and hashCode directly rather
     * than through a null check.
     */
    @SimpleAttribute(required = true)
    private int order;
    /**
     * Required; compared by reference in equals like the other two enums.
     */
    @SimpleAttribute(required = true)
    private FieldKind kind;

    //region 代表选题选项控件时是否允许选择空值
    @SimpleAttribute(defaultValue = "true")
    private boolean isEmpty;
    /**
     * Like isEmpty above, set to true when the attribute is not given.
     */
    @SimpleAttribute(defaultValue = "true")
    private boolean placeHolder;
    //endregion

    @SimpleAttribute
    private int length;

    //region 字段属性
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private DefaultFieldPermissionConfig fieldPermission;
    //endregion

    //region 对象定义
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private MultiLanguageText displayName;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private HintData hint;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private CodeTableConfigItem codeTable;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private EasySearchConfigItem easySearch;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private SimpleFieldLayout layout;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private DefaultListDetailConfig listDetail;
    /**
     * This element and the four after it carry useConstructor = true, unlike the plain object
     * elements declared above them.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private DefaultEditConfig edit;
    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private DefaultSearchStrategyConfig searchStrategy;
    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private CalculateExpression calculateExpression;
    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private DefaultExtensionConfig extension;

    /**
     * 表格配置。
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private GridConfig gridConfig;
    //endregion

    /**
     * 创建实例。
     */
    public AddFieldConfig() {
    }

    /**
     * 获取计算表达式。
     *
     * @return
     */
    public final CalculateExpression getCalculateExpression() {
        return calculateExpression;
    }

    /**
     * 获取表格配置。
     *
     * @return
     */
    public final GridConfig getGridConfig() {
        return gridConfig;
    }

    /**
     * 获取字段名称。
     *
     * @return
     */
    @Override
    public final String getFieldName() {
        return this.fieldName;
    }

    /**
     * 获取字段对应的数据库基本数据类型。
     *
     * @return
     */
    @Override
    public final DbDataType getDataType() {
        return this.dataType;
    }

    /**
     * 获取字段对应的普通类型控件。
     *
     * @return
     */
    public final ControlType getControl() {
        return this.control;
    }

    /**
     * 获取字段排序。
     *
     * @return
     */
    public final int getOrder() {
        return order;
    }

    /**
     * 获取字段的种类。
     *
     * @return
     */
    public final FieldKind getKind() {
        return kind;
    }

    //{{ 代表选题选项控件时，默认是否允许选择空值

    /**
     * 是否为空。
     *
     * @return
     */
    public final boolean isEmpty() {
        // Returns the attribute flag, true by default; it does not test whether the config holds
        // anything.
        return this.isEmpty;
    }

    /**
     * 是否显示占位字符。
     *
     * @return
     */
    public final boolean isPlaceHolder() {
        return this.placeHolder;
    }
    //}}

    /**
     * 获取字段长度。
     *
     * @return
     */
    public final int getLength() {
        // Unlike the two flags, length declares no default value.
        return length;
    }

    /**
     * 获取字段显示名称。
     *
     * @return
     */
    public final MultiLanguageText getDisplayName() {
        return displayName;
    }

    /**
     * 获取字段的提示信息。
     *
     * @return
     */
    public final HintData getHint() {
        return hint;
    }

    /**
     * 获取字段的对应的参照表信息。
     *
     * @return
     */
    public final CodeTableConfigItem getCodeTable() {
        return codeTable;
    }

    /**
     * 获取字段关联的快速查询面板相关的信息。
     *
     * @return
     */
    public final EasySearchConfigItem getEasySearch() {
        return easySearch;
    }

    /**
     * 获取普通编辑界面上的布局配置。
     *
     * @return
     */
    public final SimpleFieldLayout getLayout() {
        return layout;
    }

    /**
     * 获取编辑表格上列的配置信息。
     *
     * @return
     */
    public final DefaultListDetailConfig getListDetail() {
        return listDetail;
    }

    /**
     * 获取通用的编辑界面的配置。
     *
     * @return
     */
    public final DefaultEditConfig getEdit() {
        return edit;
    }

    /**
     * 获取表格扩展配置。
     *
     * @return
     */
    public final DefaultExtensionConfig getExtension() {
        return extension;
    }

    /**
     * 搜索策略。
     *
     * @return
     */
    public DefaultSearchStrategyConfig getSearchStrategy() {
        // Not final, unlike the earlier getters, so a subclass may override it; the same holds for
        // getFieldPermission.
        return searchStrategy;
    }

    /**
     * 字段属性。
     *
     * @return
     */
    public DefaultFieldPermissionConfig getFieldPermission() {
        return fieldPermission;
    }

    @Override
    public void onReadObject() {
        // Only a null or empty nickName is replaced; a value already present is kept even if it
        // differs from what StringUtil.getNickName would give for fieldName.
        if (Strings.isNullOrEmpty(this.nickName)) {
            this.nickName = StringUtil.getNickName(this.fieldName);
        }
    }

    @Override
    public AddFieldConfig copy() {
        // Starts from the instance super.copy returns, then sets each of the twelve nested configs
        // to CopyUtils.copyObject of this object's value; a nested config added later needs its
        // own line here.
        AddFieldConfig another = super.copy();
        another.displayName = CopyUtils.copyObject(this.displayName);
        another.hint = CopyUtils.copyObject(this.hint);
        another.codeTable = CopyUtils.copyObject(this.codeTable);
        another.easySearch = CopyUtils.copyObject(this.easySearch);
        another.layout = CopyUtils.copyObject(this.layout);
        another.listDetail = CopyUtils.copyObject(this.listDetail);
        another.edit = CopyUtils.copyObject(this.edit);
        another.calculateExpression = CopyUtils.copyObject(this.calculateExpression);
        another.extension = CopyUtils.copyObject(this.extension);
        another.gridConfig = CopyUtils.copyObject(this.gridConfig);
        another.searchStrategy = CopyUtils.copyObject( this.searchStrategy);
        another.fieldPermission = CopyUtils.copyObject(this.fieldPermission);
        return another;
    }

    @Override
    public boolean equals(Object o) {
        // The exact-class check means a subclass instance never equals an AddFieldConfig, and the
        // reverse.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Inherited state is compared by the superclass before any of the fields declared here.
        if (!super.equals(o)) return false;

        AddFieldConfig that = (AddFieldConfig) o;

        // Primitive checks come first, so a pair that differs in one of them exits before any
        // nested equals runs.
        if (order != that.order) return false;
        if (isEmpty != that.isEmpty) return false;
        if (placeHolder != that.placeHolder) return false;
        if (length != that.length) return false;
        // Null-safe pattern used for every object field below: two nulls match, null against
        // non-null does not, otherwise the field's own equals decides.
        if (fieldName != null ? !fieldName.equals(that.fieldName) : that.fieldName != null)
            return false;
        // Enum constants are singletons, so reference comparison is exact, and two null values
        // also match.
        if (dataType != that.dataType) return false;
        if (control != that.control) return false;
        if (kind != that.kind) return false;
        if (fieldPermission != null ? !fieldPermission.equals(that.fieldPermission) : that.fieldPermission != null)
            return false;
        if (displayName != null ? !displayName.equals(that.displayName) : that.displayName != null)
            return false;
        if (hint != null ? !hint.equals(that.hint) : that.hint != null) return false;
        if (codeTable != null ? !codeTable.equals(that.codeTable) : that.codeTable != null)
            return false;
        if (easySearch != null ? !easySearch.equals(that.easySearch) : that.easySearch != null)
            return false;
        if (layout != null ? !layout.equals(that.layout) : that.layout != null) return false;
        if (listDetail != null ? !listDetail.equals(that.listDetail) : that.listDetail != null)
            return false;
        if (edit != null ? !edit.equals(that.edit) : that.edit != null) return false;
        if (searchStrategy != null ? !searchStrategy.equals(that.searchStrategy) : that.searchStrategy != null)
            return false;
        if (calculateExpression != null ? !calculateExpression.equals(that.calculateExpression) : that.calculateExpression != null)
            return false;
        if (extension != null ? !extension.equals(that.extension) : that.extension != null)
            return false;
        // The last field returns its result directly, so true means every earlier check passed.
        return gridConfig != null ? gridConfig.equals(that.gridConfig) : that.gridConfig == null;
    }

    @Override
    public int hashCode() {
        // Same fields as equals, folded into the inherited hash with multiplier 31 in declaration
        // order; null objects contribute 0 and booleans 1 or 0. E.g. an inherited hash of 1 and a
        // null fieldName give 31 * 1 + 0 = 31 before dataType is mixed in.
        int result = super.hashCode();
        result = 31 * result + (fieldName != null ? fieldName.hashCode() : 0);
        result = 31 * result + (dataType != null ? dataType.hashCode() : 0);
        result = 31 * result + (control != null ? control.hashCode() : 0);
        // Ints are added as they are, so order 5 after a running result of 31 gives 31 * 31 + 5 =
        // 966.
        result = 31 * result + order;
        result = 31 * result + (kind != null ? kind.hashCode() : 0);
        // A true flag adds 1 and a false one 0.
        result = 31 * result + (isEmpty ? 1 : 0);
        result = 31 * result + (placeHolder ? 1 : 0);
        result = 31 * result + length;
        result = 31 * result + (fieldPermission != null ? fieldPermission.hashCode() : 0);
        result = 31 * result + (displayName != null ? displayName.hashCode() : 0);
        result = 31 * result + (hint != null ? hint.hashCode() : 0);
        result = 31 * result + (codeTable != null ? codeTable.hashCode() : 0);
        result = 31 * result + (easySearch != null ? easySearch.hashCode() : 0);
        result = 31 * result + (layout != null ? layout.hashCode() : 0);
        result = 31 * result + (listDetail != null ? listDetail.hashCode() : 0);
        result = 31 * result + (edit != null ? edit.hashCode() : 0);
        result = 31 * result + (searchStrategy != null ? searchStrategy.hashCode() : 0);
        result = 31 * result + (calculateExpression != null ? calculateExpression.hashCode() : 0);
        result = 31 * result + (extension != null ? extension.hashCode() : 0);
        result = 31 * result + (gridConfig != null ? gridConfig.hashCode() : 0);
        return result;
    }
}
