/*
 * Holds one table relation as read from configuration. The annotations map attributes and DataNew
 * elements onto the fields, onReadObject then validates the field lists, and TableRelation's
 * config constructor turns the result into a working relation. It is registered by its name and
 * can be copied, with its arrays and nested objects replaced through CopyUtils.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.IRegName;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.google.common.base.Joiner;

import java.util.Arrays;
import java.util.Objects;

/**
 * 表关系
 */
@SuppressWarnings("unused")
public final class TableRelationConfig extends BaseCopyConfig<TableRelationConfig> implements IReadObjectCallback, IRegName
{

    /**
     * Returned by getRegName, so it is the key under which this relation is registered.
     */
    @SimpleAttribute
    private String name;


    /**
     * 表关系类型
     */
    @SimpleAttribute(defaultValue = "MasterRelation")
    private RelationType type;

    /**
     * 返回子表TOP几
     */
    @SimpleAttribute
    private int top;

    /**
     * 分页大小
     */

    @SimpleAttribute(defaultValue = "10")
    private int pageSize;
    /**
     * 是否支持分页
     */
    @SimpleAttribute(defaultValue = "true")
    private boolean supportPage;
    /**
     * May be left null; TableRelation turns null into an empty clause and adds the ORDER BY
     * keyword when it is missing.
     */
    @SimpleAttribute
    private String orderBy;
    /**
     * 主表Key字段
     */
    @SimpleElement(namespaceType = NamespaceType.DataNew)
    private String[] masterFields;

    /**
     * 副表key字段
     */

    @SimpleElement(namespaceType = NamespaceType.DataNew)
    private String[] detailFields;

    /**
     * 表关系作用的过滤SQL或者过滤条件
     */

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private JuelConfigItem filterSql;


    /**
     * When present, TableRelation forces the type to OnlyFill and accepts only one field pair.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private ManyToManyRelation manyToMany;


    /**
     * Runs after reading. Rejects a missing field list and unequal counts, e.g. two master fields
     * with one detail field, because TableRelation pairs the lists by index.
     */
    @Override
    public void onReadObject()
    {
        AssertKit.notNull(this.getMasterFields(), "没有配置MasterFields内容");
        AssertKit.notNull(this.getDetailFields(), "没有配置DetailFields内容");
        //主键和外键的字段必须一样数目
        AssertKit.isTrue(this.getMasterFields().length == this.getDetailFields().length, String.format("MasterFields和DetailFields中含有的字段个数不匹配，现在" +
                "MasterField中有%s个字段，DetailField有%s个字段", this.getMasterFields().length, this.getDetailFields().length));
    }



    @Override
    public String getRegName()
    {
        return this.name;
    }
    public String getName() {
        return name;
    }

    public RelationType getType()
    {
        return this.type;
    }


    public int getTop(){
        return this.top;
    }
    public int getPageSize(){
        return this.pageSize;
    }

    public boolean isSupportPage() {
        return this.supportPage;
    }
    public String getOrderBy(){
        return this.orderBy;
    }
    public String[] getMasterFields(){
        return this.masterFields;
    }
    public String[] getDetailFields(){
        return this.detailFields;
    }
    public JuelConfigItem getFilterSql(){
        return this.filterSql;
    }
    public ManyToManyRelation getManyToMany(){
        return this.manyToMany;
    }

    @Override
    public String toString() {
        // The catch covers a field list that is not set, since joining a null array throws; the
        // default object text is returned instead.
        try{
            return String.format("%s和%s的Relation", Joiner.on(",").join(this.getMasterFields()), Joiner.on(",").join(this.getDetailFields()));
        }catch (Exception ex){
            return super.toString();
        }
    }
    @Override
    public TableRelationConfig copy() {
        // The base copy comes first; the two arrays and the two nested objects are then replaced
        // with the values CopyUtils returns for them.
        TableRelationConfig tableRelationConfig = super.copy();
        tableRelationConfig.masterFields = CopyUtils.copyArray(this.masterFields);
        tableRelationConfig.detailFields = CopyUtils.copyArray(this.detailFields);
        tableRelationConfig.filterSql = CopyUtils.copyObject(this.filterSql);
        tableRelationConfig.manyToMany = CopyUtils.copyObject(this.manyToMany);
        return tableRelationConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TableRelationConfig that = (TableRelationConfig) o;
        // pageSize and supportPage take part in neither equals nor hashCode, so configs that
        // differ only there compare equal; arrays are compared by content.
        return top == that.top && Objects.equals(name, that.name) && type == that.type && Objects.equals(orderBy, that.orderBy) && Arrays.equals(masterFields, that.masterFields) && Arrays.equals(detailFields, that.detailFields) && Objects.equals(filterSql, that.filterSql) && Objects.equals(manyToMany, that.manyToMany);
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(name, type, top, orderBy, filterSql, manyToMany);
        result = 31 * result + Arrays.hashCode(masterFields);
        result = 31 * result + Arrays.hashCode(detailFields);
        return result;
    }
}
