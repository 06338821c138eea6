/*
 * Represents a table configuration read from XML and exposes it as a table scheme; field lookup,
 * table name, alias and description all delegate to the bound TableConfigItem. After reading,
 * onReadObject derives the key field, the display name field and the display-support flag from the
 * field list. copy clones the table and reruns that step, so the copy's derived values come from
 * its own table. The cache dependency follows the configuration file path, and partition and
 * parameter builders are delegated to the table.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.cache.FileInfoDependency;
import com.valrerio.core.cache.ICacheDependency;
import com.valrerio.core.cache.ICacheDependencyCreator;
import com.valrerio.core.cache.impl.NoCacheDependency;
import cn.hutool.core.clone.CloneRuntimeException;
import com.valrerio.core.sys.DataNewConfig;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.toolkit.ObjectKit;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.IActiveData;
import com.valrerio.creater.data.IActivePartition;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.metadata.IDisplayObject;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoEx;
import com.valrerio.creater.metadata.IFieldInfoIndexer;
import com.valrerio.creater.metadata.ITableScheme;
import com.valrerio.creater.metadata.ITableSchemeEx;
import com.valrerio.creater.sys.IObjectStoreAndCopy;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;

import java.util.Objects;

@ObjectContext
public class InternalCreaterDataXml extends DataNewConfig implements ICacheDependencyCreator,
        IDisplayObject, ITableSchemeEx, ITableScheme, IActiveData, IActivePartition, IObjectStoreAndCopy<InternalCreaterDataXml> {
    // region 变量

    /*
     * 是否支持显示模式
     */
    private boolean supportDisplay;
    /**
     * Assigned by onReadObject only when exactly one field is marked as key.
     */
    private IFieldInfo id;
    /**
     * Display name field, resolved by onReadObject through the table's explicit name field or,
     * when none is configured, as the first field whose nick name ends in Name.
     */
    private IFieldInfo name;

    /**
     * Required element; the members that read the table dereference it directly.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, required = true)
    private TableConfigItem table;

    // endregion

    // region 属性/字段

    /**
     * 获取这个表的Scheme属性
     */
    public final TableConfigItem getTable() {
        return table;
    }

    @Override
    public final IFieldInfo getItem(String nickName) {
        // Returns null when the table has no field list, instead of failing on the lookup.
        return table.getFieldList() == null ? null : table.getFieldList().getItem(nickName);
    }

    // endregion 属性/字段

    /**
     * 获取表配置文件中的配置中存取数的个数，
     * 这个个数取决于一条数据在数据库中所占行数
     * @return 一条数据所占的数据库行数
     */
    public int getTag() {
        return table.getTag();
    }

    // region 属性

    /**
     * 实现接口IFieldFactory<IFieldInfo>
     */
    @Override
    public final Iterable<IFieldInfo> getFields() {
        // The raw Iterable passes the field list on as Iterable<IFieldInfo>; the same list also
        // backs getExFields.
        Iterable fields = table.getFieldList();
        return fields;
    }

    /**
     * 实现接口IFieldFactory<IFieldInfoEx>
     */
    @Override
    public final Iterable<IFieldInfoEx> getExFields() {
        Iterable result = table.getFieldList();
        return result;
    }

    /**
     * 当前表的描述。
     */
    @Override
    public final String getTableDesc() {
        // Falls back to the table name when no description is configured; otherwise the
        // description's string form is used.
        return table.getTableDesc() == null ? getTableName() : table.getTableDesc().toString();
    }

    /**
     * 当前表Xml文件中所对应的表
     */
    @Override
    public final String getTableName() {
        return table.getTableName();
    }

    @Override
    public String getTableAlias() {
        return table.getTableAlias();
    }

    /**
     * 获取表示主键的属性
     */
    @Override
    public final IFieldInfo getId() {
        return id;
    }

    /**
     * 获取表示名称的属性
     */
    @Override
    public final IFieldInfo getName() {
        return name;
    }

    /**
     * 获取指示此表是否提供支持显示模式，即主键／名称字段
     */
    @Override
    public final boolean getSupportDisplay() {
        return supportDisplay;
    }

    /**
     * 创建基于配置文件路径的缓存依赖，无路径时不依赖
     */
    @Override
    public final ICacheDependency createCacheDependency() {
        final String fullPath = getFullPath();
        return Strings.isNullOrEmpty(fullPath) ? NoCacheDependency.Dependency :
                new FileInfoDependency(fullPath);
    }

    // endregion
    // region 方法

    @Override
    public final void onReadObject() {
        super.onReadObject();
        // Reset first, so a rerun such as the one copy performs starts with display support off.
        supportDisplay = false;
        // Collects every field flagged as key; display support needs exactly one.
        final FieldConfigItem[] keyFields = Iterables.toArray(Iterables.filter(table.getFieldList(), new Predicate<FieldConfigItem>() {
            @Override
            public boolean apply(FieldConfigItem input) {
                return input.isKey();
            }
        }), FieldConfigItem.class);
        if (keyFields.length == 1) {
            this.id = keyFields[0];
            // Example: the only key is CustomerId and no name field is configured; with fields
            // CustomerId, CustomerName and CityName, name becomes CustomerName, the first match in
            // list order, and supportDisplay becomes true.
            if (Strings.isNullOrEmpty(table.getNameField())) {
                //不存在显式的名称显示字段
                //使用以Name结尾的字段做为显示字段
                this.name = Iterables.getFirst(Iterables.filter(table.getFieldList(), new Predicate<FieldConfigItem>() {
                    @Override
                    public boolean apply(FieldConfigItem input) {
                        return input.getNickName().endsWith("Name");
                    }
                }), null);
                if (name != null) {
                    this.supportDisplay = true;
                }
            } else {
                // If the list does not contain the explicit name field, name stays null and
                // display support stays off.
                this.name = table.getFieldList().getItem(table.getNameField());
                if (name != null) {
                    this.supportDisplay = true;
                }
            }
        } else if (!Strings.isNullOrEmpty(table.getNameField())) {
            this.name = table.getFieldList().getItem(table.getNameField());
        }
    }

    /**
     * <p/>
     * 获取此结构对应的文本显示。
     * </p>
     */
    @Override
    public String toString() {
        return Strings.isNullOrEmpty(getFullPath()) ? super.toString() :
                String.format("文件名为%s的CreaterDataXml", getFullPath());
    }

    @Override
    public InternalCreaterDataXml copy() {
        try {
            // The object is cloned shallowly first; the table is then replaced by ObjectKit's
            // clone of it.
            InternalCreaterDataXml dataXml = (InternalCreaterDataXml) super.clone();
            dataXml.table = (TableConfigItem) ObjectKit.cloneByCloneable(this.table);
            // Rerun so that id, name and supportDisplay are derived again from the copied table.
            dataXml.onReadObject();
            return dataXml;
        } catch (CloneNotSupportedException e) {
            // Wraps the checked clone failure in an unchecked exception, because copy declares
            // none.
            throw new CloneRuntimeException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final InternalCreaterDataXml that = (InternalCreaterDataXml) o;
        return supportDisplay == that.supportDisplay &&
                Objects.equals(id, that.id) &&
                Objects.equals(name, that.name) &&
                Objects.equals(table, that.table);
    }

    @Override
    public int hashCode() {
        return Objects.hash(supportDisplay, id, name, table);
    }

    @Override
    public IParamBuilder createPartition(DbContext dbContext, IFieldInfoIndexer fieldInfoIndexer) {
        return table.createPartition(dbContext, fieldInfoIndexer);
    }

    @Override
    public IParamBuilder createParamBuilder(DbContext dbContext, IFieldInfoIndexer fieldInfoIndexer) {
        return table.createParamBuilder(dbContext, fieldInfoIndexer);
    }
}
