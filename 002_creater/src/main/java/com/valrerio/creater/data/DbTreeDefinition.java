/*
 * Describes how a flat table encodes a tree: which columns hold the id, parent id, name, sub-name,
 * leaf flag, layer and path, what value marks the root, and how the root is searched. Values come
 * from configuration attributes or from the constructors, which fill empty column names with the
 * same defaults the annotations use. The root id may instead come from an expression. getRootId
 * evaluates that expression once and caches the result until onReadObject clears it.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.google.common.base.Strings;

import java.util.Objects;

public class DbTreeDefinition extends BaseCopyConfig<DbTreeDefinition>
        implements IReadObjectCallback {
    /**
     * Default column names and root value; the annotations and constructors below repeat the same
     * literals.
     */
    public final static String ID_FIELD = "Id";
    public final static String PARENT_ID_FIELD = "ParentId";
    public final static String NAME_FIELD = "Name";
    public final static String LEAF_FIELD = "IsLeaf";
    public final static String LAYER_FIELD = "Layer";
    public static final String DEFAULT_PARENT_VALUE = "-1";
    /**
     * 标识列
     */
    @SimpleAttribute(defaultValue = "Id")
    private String idField;
    /**
     * 父id列
     */
    @SimpleAttribute(defaultValue = "ParentId")
    private String parentIdField;
    /**
     * 文本列
     */
    @SimpleAttribute(defaultValue = "Name")
    private String nameField;
    /**
     * 副文本列
     */
    @SimpleAttribute
    private String subNameField;
    /**
     * 是否叶子节点列
     */
    @SimpleAttribute(defaultValue = "IsLeaf")
    private String leafField;
    /**
     * 层次
     */
    @SimpleAttribute(defaultValue = "Layer")
    private String layerField;
    /**
     * 根节点值
     */
    @SimpleAttribute(defaultValue = "-1")
    private String rootId;
    /**
     * 根节点查找类型 默认从父字段开始查找
     */
    @SimpleAttribute(defaultValue = "ParentId")
    private RootSearchType searchType;
    /**
     * 路径字段
     */
    @SimpleAttribute
    private String pathField;
    /**
     * 根节点值表达式
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private JuelConfigItem rootIdExpression;

    /**
     * 根节点真实ID
     */
    private String realRootId;

    /**
     * Sets the same defaults the annotations declare, while subNameField, pathField and
     * rootIdExpression stay null.
     */
    public DbTreeDefinition() {
        this.idField = "Id";
        this.parentIdField = "ParentId";
        this.nameField = "Name";
        this.leafField = "IsLeaf";
        this.layerField = "Layer";
        this.rootId = "-1";
        this.searchType = RootSearchType.ParentId;
    }

    public DbTreeDefinition(String idField, String nameField, String parentIdField, String leafField, String layerField) {
        // Passes no sub-name, no root id (so -1 applies), search type ParentId and no path field.
        this(idField, nameField, null, parentIdField, leafField, layerField, null, RootSearchType.ParentId, null);
    }

    /**
     * 树定义
     *
     * @param idField       标识字段
     * @param nameField     属性字段
     * @param parentIdField 父id字段
     * @param leafField     叶子字段
     * @param layerField    级别字段
     * @param rootId        根节点字段值
     */
    public DbTreeDefinition(String idField, String nameField, String parentIdField, String leafField, String layerField, String rootId, RootSearchType searchType, String pathField) {
        // Same as the full constructor, but without a sub-name column.
        this(idField, nameField, null, parentIdField, leafField, layerField, rootId, searchType, pathField);
    }

    /**
     * 树定义
     *
     * @param idField       标识字段
     * @param nameField     属性字段
     * @param subNameField  副属性字段
     * @param parentIdField 父id字段
     * @param leafField     叶子字段
     * @param layerField    级别字段
     * @param rootId        根节点字段值
     */
    public DbTreeDefinition(String idField, String nameField, String subNameField, String parentIdField, String leafField, String layerField, String rootId, RootSearchType searchType, String pathField) {
        // Null or empty column names and root id are replaced by the defaults. searchType and
        // pathField are stored as given, so a null searchType stays null here, unlike in the
        // no-argument constructor.
        this.idField = Strings.isNullOrEmpty(idField) ? "Id" : idField;
        this.parentIdField = Strings.isNullOrEmpty(parentIdField) ? "ParentId" : parentIdField;
        this.nameField = Strings.isNullOrEmpty(nameField) ? "Name" : nameField;
        this.subNameField = subNameField;
        this.leafField = Strings.isNullOrEmpty(leafField) ? "IsLeaf" : leafField;
        this.layerField = Strings.isNullOrEmpty(layerField) ? "Layer" : layerField;
        this.rootId = Strings.isNullOrEmpty(rootId) ? "-1" : rootId;
        this.searchType = searchType;
        this.pathField = pathField;
    }

    public final String getIdField() {
        return idField;
    }


    public final String getParentIdField() {
        return parentIdField;
    }


    public final String getNameField() {
        return nameField;
    }


    public final String getSubNameField() {
        return subNameField;
    }


    public final String getLeafField() {
        return leafField;
    }


    public final String getLayerField() {
        return layerField;
    }


    /**
     * Computed once. The expression result is used when an expression is configured and yields a
     * non-empty value; otherwise the literal rootId is used. For example, an expression giving an
     * empty string falls back to -1 with the default settings. The result is reused until
     * onReadObject resets it.
     */
    public final String getRootId() {
        if (realRootId == null) {
            String res = rootId;
            if (rootIdExpression != null) {
                res = JuelExpression.execute(rootIdExpression);
            }
            if (StringKit.isEmpty(res)) {
                res = rootId;
            }
            realRootId = res;
        }
        return realRootId;
    }


    public final RootSearchType getSearchType() {
        return searchType;
    }


    public final String getPathField() {
        return pathField;
    }


    @Override
    public DbTreeDefinition copy() {
        // super.copy builds the base copy, and the root expression is then replaced with
        // CopyUtils.copyObject of it.
        DbTreeDefinition res = super.copy();
        res.rootIdExpression = CopyUtils.copyObject(rootIdExpression);
        return res;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DbTreeDefinition that = (DbTreeDefinition) o;
        // realRootId is left out, so two definitions that differ only in whether the root has been
        // resolved are still equal.
        return Objects.equals(idField, that.idField) && Objects.equals(parentIdField, that.parentIdField) && Objects.equals(nameField, that.nameField) && Objects.equals(subNameField, that.subNameField) && Objects.equals(leafField, that.leafField) && Objects.equals(layerField, that.layerField) && Objects.equals(rootId, that.rootId) && searchType == that.searchType && Objects.equals(pathField, that.pathField) && Objects.equals(rootIdExpression, that.rootIdExpression);
    }

    @Override
    public int hashCode() {
        return Objects.hash(idField, parentIdField, nameField, subNameField, leafField, layerField, rootId, searchType, pathField, rootIdExpression);
    }

    @Override
    public void onReadObject() {
        // Clearing the cache makes the next getRootId evaluate again with the freshly read fields
        // and expression.
        this.realRootId = null;
    }
}
