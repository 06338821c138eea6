/*
 * Builds an easy-search decoder over a table scheme, either straight from a CreaterDataXml data
 * file or from an EasySearch configuration. In the configuration case, fields, ordering, filter
 * SQL, pinyin column, name expressions, caches, data right and search method are copied onto the
 * base class. In both cases the scheme's fake-delete and partition settings are applied last. The
 * same object can also create a DbTree over the scheme's tree definition for a given database data
 * source.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.creater.data.CreaterDataXml;
import com.valrerio.creater.data.IDbDataSource;
import com.valrerio.creater.data.ITree;
import com.valrerio.creater.data.internal.DataSourceExceptionBuilder;
import com.valrerio.creater.data.tree.DbTree;
import com.valrerio.creater.decoder.impl.BaseEasySearchConfig;
import com.valrerio.creater.decoder.impl.EasySearchAttribute;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.MetaDataUtil;
import com.valrerio.creater.right.IDataRight;
import com.google.common.base.Strings;

/**
 * 在Xml配置数据文件中，如果存在EasySearch配置信息，那么自动创建对应的EasySearch对象；
 * 表结构配置了树（Tree）时可以创建这个表上的树
 * 
 */
public class CreaterEasySearch extends BaseSchemeEasySearch implements IConfigCreator<ITree> {

	/**
	 * Schema的描述信息
	 * 
	 */
	private String schemaDesc;

	/**
	 * 根据指定的XmlConfig对象，创建相关联的对象
	 * 
	 * @param config
	 *            Xml配置信息
	 */
	public CreaterEasySearch(CreaterDataXml config) {
		// A bare data file has no EasySearch attribute, so null is passed and only the active-data
		// settings are applied.
		super(null, config);
		this.setActiveData(config);
	}

	public CreaterEasySearch(BaseEasySearchConfig<?> easySearchConfig) {
		// Caching is on by default, and the next constructor takes the id, name and sub-name
		// fields from the configuration.
		this(easySearchConfig, true);
	}

	public CreaterEasySearch(BaseEasySearchConfig<?> easySearchConfig, boolean canCache) {
		this(easySearchConfig, canCache, easySearchConfig.getIdField(), easySearchConfig.getNameField(),
				easySearchConfig.getSubNameField());
	}

	public CreaterEasySearch(BaseEasySearchConfig<?> easySearchConfig, boolean canCache, String idFieldName,
			String nameFieldName, String subNameFieldName) {
		super(new EasySearchAttribute(easySearchConfig),
				MetaDataUtil.convertToTableScheme(easySearchConfig.createSchema()), idFieldName, nameFieldName,
				subNameFieldName, canCache);

		this.setContextName(easySearchConfig.getContext());

		// 获取Schema的描述值
		if (easySearchConfig instanceof ISchemaDescSupport) {
			this.schemaDesc = ((ISchemaDescSupport) easySearchConfig).getSchemaDesc();
		}

		this.setOrderBy(easySearchConfig.getOrderBy());
		// A negative top count leaves the base class's default in place.
		if (easySearchConfig.getTopCount() >= 0) {
			this.setTopCount(easySearchConfig.getTopCount());
		}

		if (!Strings.isNullOrEmpty(easySearchConfig.getPyField())) {
			// The pinyin field must exist in the scheme; when it doesn't, the exception builder
			// reports the configuration, the table name and the field name.
			IFieldInfo pyField = this.getItem(easySearchConfig.getPyField());
			if (pyField == null) {
				// 抛出异常
				DataSourceExceptionBuilder.throwEasySearchConfigException(easySearchConfig,
						this.getSourceScheme().getTableName(), easySearchConfig.getPyField());
			}
			this.setPinyinField(pyField);
		}
		// Empty expressions are skipped, so the base class keeps its default naming.
		if (!Strings.isNullOrEmpty(easySearchConfig.getNameExpression())) {
			this.setNameExpression(easySearchConfig.getNameExpression());
		}
		if (!Strings.isNullOrEmpty(easySearchConfig.getDisplayNameExpression())) {
			this.setDisplayNameExpression(easySearchConfig.getDisplayNameExpression());
		}
		this.setFilterSql(easySearchConfig.getFilterSql());
		this.setDecodeDataCache(easySearchConfig.getDecodeDataCache());
		this.setDecodeCache(easySearchConfig.createDecodeCache());
		if (easySearchConfig.getDataRight() != null) {
			// The data-right creator receives this object as its only argument.
			this.setDataRight((IDataRight) easySearchConfig.getDataRight().createObject(new Object[] { this }));

		}
		// Relies on the scheme produced by convertToTableScheme being a CreaterDataXml; otherwise
		// this cast throws a ClassCastException.
		this.setActiveData((CreaterDataXml) this.getSourceScheme());
		this.setSearchMethod(SearchPluginFactory.createSearch(easySearchConfig.getSearchMethod(), false));
	}

	/**
	 * 设置数据有效性相关的信息
	 * 
	 * @param config
	 *            配置信息
	 */
	private final void setActiveData(CreaterDataXml config) {
		// Calls the inherited overload that takes fake-delete info; the two methods share a name
		// but take different argument types.
		this.setActiveData(config.getFakeDeleteInfo());
		this.setPartition(config.getPartitionInfo());
	}

	/**
	 * 获取Schema的描述信息
	 */
	public String getSchemaDesc() {
		return this.schemaDesc;
	}

	/**
	 * 在数据源的数据库连接上，按表结构的树定义创建树
	 * 
	 * @param args
	 *            数据源（{@link IDbDataSource}）
	 * @return 树
	 */
	@Override
	public ITree createObject(Object... args) {
		// Requires an IDbDataSource among args. The tree uses that source's context together with
		// the scheme's tree definition, and the scheme must again be a CreaterDataXml.
		IDbDataSource source = ObjectUtil.confirmQueryObject(this, IDbDataSource.class, args);
		CreaterDataXml scheme = (CreaterDataXml) this.getSourceScheme();
		return new DbTree(source.getContext(), scheme, scheme.getTreeDefinition());
	}
}
