/*
 * Wraps an InternalCreaterDataXml, the parsed Data xml of a table, and exposes it through the
 * table-scheme, display, partition and cache-dependency interfaces. The static create overloads
 * obtain the internal object in one of two ways. It is either fetched from CacheManager by its
 * path under the application's xml folder, or parsed fresh from a stream. A constructor then fixes
 * the table name, alias and description. These three live on the wrapper, so one internal object
 * can back tables under different names. Field lookups, parameter builders, partitions and table
 * info are delegated to the internal object.
 */
package com.valrerio.creater.data;

import com.valrerio.core.cache.CacheManager;
import com.valrerio.core.cache.ICacheDependency;
import com.valrerio.core.cache.ICacheDependencyCreator;
import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.DataNewConst;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.PathUtil;
import com.valrerio.core.sys.ReadSettings;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.trace.ISceneContextProvider;
import com.valrerio.creater.data.impl.CreaterDataXmlCacheCreator;
import com.valrerio.creater.data.impl.InternalCreaterDataXml;
import com.valrerio.creater.metadata.IDisplayObject;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoEx;
import com.valrerio.creater.metadata.IFieldInfoIndexer;
import com.valrerio.creater.metadata.ITableScheme;
import com.valrerio.creater.metadata.ITableSchemeEx;

import java.io.InputStream;

/**
 * creater生成的Data节点xml文件对应的类
 */
public class CreaterDataXml implements IDisplayObject, ITableSchemeEx, ITableScheme, IActiveData, IActivePartition, ICacheDependencyCreator {

    /**
     * Shared parsed definition; several wrappers may hold the same instance when it comes from the
     * cache.
     */
    private final InternalCreaterDataXml dataXml;
    private String tableName;
    private String tableAlias;
    private String tableDesc;

    /**
     * Table name and alias default to those in the xml itself.
     */
    public CreaterDataXml(InternalCreaterDataXml dataXml) {
        this(dataXml, dataXml.getTableName(), dataXml.getTableAlias());
    }

    public CreaterDataXml(InternalCreaterDataXml dataXml, String tableName) {
        this(dataXml, tableName, dataXml.getTableAlias());
    }

    /**
     * The table name must be non-empty, but the alias may be anything. The description is copied
     * once here, so setTableDesc later changes only this wrapper.
     */
    public CreaterDataXml(InternalCreaterDataXml dataXml, String tableName, String tableAlias) {
        AssertKit.notNull(dataXml);
        AssertKit.notEmpty(tableName);
        this.dataXml = dataXml;
        this.tableName = tableName;
        this.tableAlias = tableAlias;
        this.tableDesc = dataXml.getTableDesc();
    }

    /**
     * The path combines the configured xml folder, "Data" and the file name, and is used as the
     * cache key. CreaterDataXmlCacheCreator.creator is passed along for building the item; the
     * cast is needed because getItem returns a general type.
     */
    private static InternalCreaterDataXml getInternalDataXml(String fileName) {
        String path = PathUtil.combine(BaseApplication.getBase().getAppSetting().getXmlPath(), "Data", fileName);
        return (InternalCreaterDataXml) CacheManager.getItem(path, CreaterDataXmlCacheCreator.creator);
    }

    /**
     * Bypasses the cache: each call parses a new object from the stream, using default read
     * settings and the DataNew root node. The stream is not closed here.
     */
    private static InternalCreaterDataXml getInternalDataXml(InputStream stream) {
        InternalCreaterDataXml dataXml = new InternalCreaterDataXml();
        ObjectUtil.readFromStream(dataXml, "Xml", null, stream, ReadSettings.DEFAULT, DataNewConst.ROOT_NODE);
        return dataXml;
    }

    /**
     * The file name is checked before any path is built or cache lookup made.
     */
    public static CreaterDataXml create(String fileName) {
        AssertKit.notEmpty(fileName);
        InternalCreaterDataXml dataXml = getInternalDataXml(fileName);
        return new CreaterDataXml(dataXml);
    }

    public static CreaterDataXml create(String fileName, String tableName) {
        AssertKit.notEmpty(fileName);
        AssertKit.notEmpty(tableName);
        InternalCreaterDataXml dataXml = getInternalDataXml(fileName);
        return new CreaterDataXml(dataXml, tableName);
    }

    public static CreaterDataXml create(String fileName, String tableName, String tableAlias) {
        AssertKit.notEmpty(fileName);
        AssertKit.notEmpty(tableName);
        InternalCreaterDataXml dataXml = getInternalDataXml(fileName);
        return new CreaterDataXml(dataXml, tableName, tableAlias);
    }

    public static CreaterDataXml create(InputStream stream) {
        AssertKit.notNull(stream);
        InternalCreaterDataXml dataXml = getInternalDataXml(stream);
        return new CreaterDataXml(dataXml);
    }

    public static CreaterDataXml create(InputStream stream, String tableName) {
        AssertKit.notNull(stream);
        AssertKit.notEmpty(tableName);
        InternalCreaterDataXml dataXml = getInternalDataXml(stream);
        return new CreaterDataXml(dataXml, tableName);
    }

    public static CreaterDataXml create(InputStream stream, String tableName, String tableAlias) {
        AssertKit.notNull(stream);
        AssertKit.notEmpty(tableName);
        InternalCreaterDataXml dataXml = getInternalDataXml(stream);
        return new CreaterDataXml(dataXml, tableName, tableAlias);
    }

    /**
     * Keeps the xml's own table name and overrides only the alias, which here must be non-empty.
     */
    public static CreaterDataXml createWithAlias(InputStream stream, String tableAlias) {
        AssertKit.notNull(stream);
        AssertKit.notEmpty(tableAlias);
        InternalCreaterDataXml dataXml = getInternalDataXml(stream);
        return new CreaterDataXml(dataXml, dataXml.getTableName(), tableAlias);
    }

    @Override
    public ICacheDependency createCacheDependency() {
        return dataXml.createCacheDependency();
    }

    @Override
    public final IFieldInfo getItem(String nickName) {
        return dataXml.getItem(nickName);
    }

    @Override
    public final IParamBuilder createParamBuilder(DbContext context, IFieldInfoIndexer indexer) {
        return dataXml.createParamBuilder(context, indexer);
    }

    public int getTag() {
        return this.dataXml.getTag();
    }

    @Override
    public final Iterable<IFieldInfo> getFields() {
        // Called through an ITableScheme-typed reference, so the ITableScheme method is the one
        // bound at compile time.
        ITableScheme scheme = dataXml;
        return scheme.getFields();
    }

    @Override
    public final Iterable<IFieldInfoEx> getExFields() {
        return dataXml.getExFields();
    }

    /**
     * 取数据表说明
     */
    @Override
    public final String getTableDesc() {
        // Returns the wrapper's copy, not the internal object's current description.
        return tableDesc;
    }

    /**
     * 设置数据表说明
     */
    public final void setTableDesc(String tableDesc) {
        this.tableDesc = tableDesc;
    }

    /**
     * 获取数据表名
     */
    @Override
    public final String getTableName() {
        return tableName;
    }

    @Override
    public String getTableAlias() {
        return tableAlias;
    }

    /**
     * id字段
     */
    @Override
    public final IFieldInfo getId() {
        return dataXml.getId();
    }

    /**
     * 名称字段
     */
    @Override
    public final IFieldInfo getName() {
        return dataXml.getName();
    }

    /**
     * 是否支持作为显示对象
     */
    @Override
    public final boolean getSupportDisplay() {
        return dataXml.getSupportDisplay();
    }

    /**
     * 获取虚拟删除信息
     */
    public final FakeDeleteInfo getFakeDeleteInfo() {
        // Reads table-level info through dataXml.getTable(); this, getPartitionInfo and
        // getTreeDefinition all depend on getTable() returning a table.
        return dataXml.getTable().getFakeDeleteInfo();
    }

    /**
     * 获取分区信息
     */
    public final PartitionInfo getPartitionInfo() {
        return dataXml.getTable().getPartition();
    }

    /**
     * 获取树信息
     */
    public final DbTreeDefinition getTreeDefinition() {
        return dataXml.getTable().getTree();
    }


    /**
     * Kept only on this wrapper and never passed to dataXml within this class; null until set.
     */
    private ISceneContextProvider contextProvider;

    public ISceneContextProvider getContextProvider() {
        return contextProvider;
    }

    public void setContextProvider(ISceneContextProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final String toString() {
        // Puts the wrapper's table name before the internal object's own string form.
        return String.format("表名%s,%s", tableName, dataXml);
    }

    @Override
    public IParamBuilder createPartition(DbContext context, IFieldInfoIndexer indexer) {
        return dataXml.createPartition(context, indexer);
    }
}
