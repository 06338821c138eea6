/*
 * Loads a table definition from DataNew XML and presents it as a table scheme, display object,
 * active data source and cache-dependency creator. Field lookups, field iteration and parameter
 * builders all delegate to the nested TableConfigItem. After reading, onReadObject derives the id
 * field, the name field and supportDisplay from the field list, so those three getters only hold
 * derived values once that callback has run. The cache dependency follows the loaded file path
 * when one is known.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.cache.FileInfoDependency;
import com.valrerio.core.cache.ICacheDependency;
import com.valrerio.core.cache.ICacheDependencyCreator;
import com.valrerio.core.cache.impl.NoCacheDependency;
import com.valrerio.core.sys.DataNewConfig;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.IActiveData;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.metadata.IDisplayObject;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoEx;
import com.valrerio.creater.metadata.IFieldInfoIndexer;
import com.valrerio.creater.metadata.ITableScheme;
import com.valrerio.creater.metadata.ITableSchemeEx;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;

/***
 * 实现CreaterDataXml定义的数据的载入
 *
 */
@ObjectContext()
public class InternalCreaterDataXml extends DataNewConfig implements ICacheDependencyCreator, IDisplayObject, ITableSchemeEx, ITableScheme, IActiveData {
    private boolean supportDisplay;
    private IFieldInfo id;
    private IFieldInfo name;
    @ObjectElement(namespaceType = NamespaceType.DataNew, required = true)
    private TableConfigItem table;

    public final TableConfigItem getTable() {
        return this.table;
    }

    /**
     * 根据名称查询字段数据
     *
     * @param nickName 字段昵称
     * @return 字段数据，查询不到时返回null
     */
    @Override
    public final IFieldInfo getItem(String nickName) {
        // Yields null when the table has no field list; otherwise the list's lookup by nickName is
        // cast to FieldConfigItem.
        return table.getFieldList() == null ? null : (FieldConfigItem) table.getFieldList().getItem(nickName);
    }

    /**
     * 创建参数生成器，由表配置生成
     *
     * @param context   数据库上下文说明类
     * @param info 字段信息
     * @return 参数生成器
     */
    @Override
    public final IParamBuilder createParamBuilder(DbContext context, IFieldInfoIndexer info) {
        return table.createParamBuilder(context, info);
    }

    @Override
    public final Iterable<IFieldInfo> getFields() {
        // The field list is returned through a raw Iterable, so the same collection serves as both
        // the IFieldInfo and the IFieldInfoEx sequence.
        Iterable fields = table.getFieldList();
        return fields;
    }

    @Override
    public final Iterable<IFieldInfoEx> getExFields() {
        Iterable result = table.getFieldList();
        return result;
    }

    public final String getTableDesc() {
        // Falls back to the table name when no description is configured.
        return table.getTableDesc() == null ? this.getTableName() : table.getTableDesc().toString();
    }

    @Override
    public final String getTableName() {
        return table.getTableName();
    }

    @Override
    public final IFieldInfo getId() {
        return this.id;
    }

    @Override
    public final IFieldInfo getName() {
        return this.name;
    }

    @Override
    public final boolean getSupportDisplay() {
        return this.supportDisplay;
    }

    @Override
    public final ICacheDependency createCacheDependency() {
        String fullPath = this.getFullPath();
        // Without a file path there is no file to depend on, so the shared
        // NoCacheDependency.Dependency is returned; otherwise the dependency is tied to the file
        // at that path.
        return Strings.isNullOrEmpty(fullPath) ? NoCacheDependency.Dependency : (ICacheDependency) (Object) new FileInfoDependency(fullPath);
    }

    @Override
    public final void onReadObject() {
        // The base class finishes its own reading before the field list is examined.
        super.onReadObject();

        this.supportDisplay = false;

        // 查询主键
        FieldConfigItem[] keyFields = Iterables.toArray(Iterables.filter(
                table.getFieldList(), new Predicate<FieldConfigItem>() {
                    @Override
                    public boolean apply(FieldConfigItem item) {
                        return item.isKey();
                    }
                }), FieldConfigItem.class);

        // Only a table with exactly one key field gets an id and possibly a name; with zero or
        // several keys this method assigns neither, and supportDisplay stays false.
        if (keyFields.length == 1) {
            this.id = keyFields[0];

            // Without a configured name field, the first field in list order whose nickName ends
            // with "Name" is chosen. For example, with nickNames Id, UserName and LastName,
            // UserName is picked, while username would not match because the test is
            // case-sensitive.
            if (Strings.isNullOrEmpty(table.getNameField())) {
                // 没配置，则根据命名规则尝试查找
                this.name = Iterables.getFirst(Iterables.filter(
                        table.getFieldList(), new Predicate<FieldConfigItem>() {
                            @Override
                            public boolean apply(FieldConfigItem item) {
                                return item.getNickName().endsWith("Name");
                            }
                        }), null);

                if (this.name != null) {
                    this.supportDisplay = true;
                }
            } else {
                // 已配置
                this.name = (IFieldInfo) table.getFieldList().getItem(table.getNameField());
                if (this.name != null) {
                    this.supportDisplay = true;
                }
            }
        }
    }

    @Override
    public String toString() {
        // Puts the file path in the text when one is known and uses the base description
        // otherwise.
        return Strings.isNullOrEmpty(this.getFullPath()) ? super.toString() : String.format("文件名为%s的CreaterDataXml", this.getFullPath());
    }
}
