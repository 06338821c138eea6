/*
 * Wraps a parsed table configuration (InternalCreaterDataXml) and exposes it through the scheme,
 * display and active-data interfaces, passing most lookups to it. Only the table name and
 * description are held here. The name may differ from the configuration's own, and the description
 * is copied at construction, so setTableDesc changes only this wrapper's copy. The static create
 * methods load the configuration either from a file under the application's XML path through the
 * cache manager, or by parsing a stream, and then wrap it.
 */
package com.valrerio.creater.data;

import com.valrerio.core.cache.CacheManager;
import com.valrerio.core.cache.ICacheDependency;
import com.valrerio.core.cache.ICacheDependencyCreator;
import com.valrerio.core.sys.BaseAppSetting;
import com.valrerio.core.sys.DataNewConst;
import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.PathUtil;
import com.valrerio.core.sys.ReadSettings;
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
 * 用来封装XML配置信息的对象
 */
public class CreaterDataXml implements IDisplayObject, ITableSchemeEx,
		ITableScheme, IActiveData, ICacheDependencyCreator {
	/**
	 * 表信息.
	 */
	private final InternalCreaterDataXml dataXml;

	public CreaterDataXml(InternalCreaterDataXml data) {
		// Uses the table name stored in the configuration itself.
		this(data, data.getTableName());
	}

	public CreaterDataXml(InternalCreaterDataXml dataXml, String tableName) {
		DataNewDebug.assertArgumentNull(dataXml, "dataXml", null);
		DataNewDebug.assertArgumentNullOrEmpty(tableName, "tableName", null);

		this.dataXml = dataXml;
		this.tableName = tableName;
		// The description is copied once. After that, only setTableDesc changes what getTableDesc
		// returns, and later changes to the configuration do not.
		this.tableDesc = dataXml.getTableDesc();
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
	public final IParamBuilder createParamBuilder(DbContext context,
			IFieldInfoIndexer values) {
		return dataXml.createParamBuilder(context, values);
	}

	@Override
	public final Iterable<IFieldInfo> getFields() {
		ITableScheme scheme = dataXml;
		return scheme.getFields();
	}

	@Override
	public final Iterable<IFieldInfoEx> getExFields() {
		return dataXml.getExFields();
	}

	/**
	 * 表说明.
	 */
	private String tableDesc;

	/**
	 * 表说明.
	 * 
	 * @return Returns the tableDesc.
	 */
	public final String getTableDesc() {
		return tableDesc;
	}

	/**
	 * 表名.
	 */
	private String tableName;

	/**
	 * 表名.
	 * 
	 * @return Returns the tableName.
	 */
	@Override
	public final String getTableName() {
		return tableName;
	}

	@Override
	public final IFieldInfo getId() {
		return dataXml.getId();
	}

	@Override
	public final IFieldInfo getName() {
		return dataXml.getName();
	}

	@Override
	public final boolean getSupportDisplay() {
		return dataXml.getSupportDisplay();
	}

	/**
	 * 设置tableDesc.
	 * 
	 * @param desc
	 *            The tableDesc to set.
	 */
	public final void setTableDesc(String desc) {
		this.tableDesc = desc;
	}

	public final FakeDeleteInfo getFakeDeleteInfo() {
		// Fake-delete info and the tree definition come from the configuration's table object,
		// whatever table name this wrapper was given.
		return dataXml.getTable().getFakeDeleteInfo();
	}

	public final DbTreeDefinition getTreeDefinition() {
		return dataXml.getTable().getTree();
	}

	private static InternalCreaterDataXml getInternalDataXml(String fileName) {
		// The path is the XML path from BaseAppSetting joined with Data and the file name, so
		// BaseAppSetting must already have an instance. The item is fetched from the cache
		// manager, keyed by that full path, with CreaterDataXmlCacheCreator as the creator.
		String path = PathUtil.combine(BaseAppSetting.getInstance()
				.getXmlPath(), "Data", fileName);
		InternalCreaterDataXml dataXml = (InternalCreaterDataXml) CacheManager
				.<String, Object, InternalCreaterDataXml> getItem(path,
						CreaterDataXmlCacheCreator.creator);

		return dataXml;
	}

	private static InternalCreaterDataXml getInternalDataXml(InputStream stream) {
		// A stream is parsed into a new object on each call, not through the cache. It is read
		// from the root node with the default settings.
		InternalCreaterDataXml dataXml = new InternalCreaterDataXml();
		ObjectUtil.<InternalCreaterDataXml> readFromStream(dataXml, "Xml", null,
				stream, ReadSettings.DEFAULT, DataNewConst.ROOT_NODE);

		return dataXml;
	}

	public static CreaterDataXml create(String fileName) {
		DataNewDebug.assertArgumentNullOrEmpty(fileName, "fileName", null);

		InternalCreaterDataXml dataXml = getInternalDataXml(fileName);
		return new CreaterDataXml(dataXml);
	}

	/**
	 * The given table name replaces the configuration's own name, while fields and the other
	 * metadata still come from the file.
	 */
	public static CreaterDataXml create(String fileName, String tableName) {
		DataNewDebug.assertArgumentNullOrEmpty(fileName, "fileName", null);
		DataNewDebug.assertArgumentNullOrEmpty(tableName, "tableName", null);

		InternalCreaterDataXml dataXml = getInternalDataXml(fileName);
		return new CreaterDataXml(dataXml, tableName);
	}

	public static CreaterDataXml create(InputStream stream) {
		DataNewDebug.assertArgumentNull(stream, "stream", null);

		InternalCreaterDataXml dataXml = getInternalDataXml(stream);
		return new CreaterDataXml(dataXml);
	}

	public static CreaterDataXml create(InputStream stream, String tableName) {
		DataNewDebug.assertArgumentNull(stream, "stream", null);
		DataNewDebug.assertArgumentNullOrEmpty(tableName, "tableName", null);

		InternalCreaterDataXml dataXml = getInternalDataXml(stream);
		return new CreaterDataXml(dataXml, tableName);
	}

	@Override
	public final String toString() {
		// Shows the wrapper's table name followed by the configuration's own string form.
		return String.format("表名%s,%s", tableName, dataXml);
	}
}
