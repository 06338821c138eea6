/*
 * Builds a code table on top of a CreaterDataXml scheme, so that code values and names are read
 * from the scheme's fields. The public constructor wraps a bare scheme with no cache dependency
 * and no attribute, so getAttribute falls back to the base class. The protected constructor copies
 * its settings from a config: context, ordering, filter SQL, caches, name expression, cache
 * dependency, data right, field names and fill limit. It also checks that any configured name or
 * value field exists in the scheme, and throws otherwise. When rows are fetched,
 * createActiveFilter merges the scheme's own parameter builder with its partition builder.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.cache.ICacheDependency;
import com.valrerio.core.cache.ICacheDependencyCreator;
import com.valrerio.core.cache.impl.NoCacheDependency;
import com.valrerio.core.sys.BasePlugInAttribute;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.CreaterDataXml;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.data.internal.DataSourceExceptionBuilder;
import com.valrerio.creater.decoder.impl.BaseDataXmlCodeTableConfig;
import com.valrerio.creater.decoder.impl.CodeTableAttribute;
import com.valrerio.creater.metadata.DecoderType;
import com.valrerio.creater.right.IDataRight;
import com.google.common.base.Strings;

/**
 * 配置型编码表
 */
public class DataXmlCodeTable extends BaseSchemeCodeTable implements ICacheDependencyCreator {

	private final CodeTableAttribute attribute;
	private final ICacheDependency dependency;
	private final CreaterDataXml dataXml;
	private String nameField;
	private String valueField;
	private String schemaDesc;

	/**
	 * 配置型编码表
	 *
	 * @param scheme
	 */
	public DataXmlCodeTable(CreaterDataXml scheme) {
		// The base gets a null attribute, value field and name field. The attribute field below
		// also stays null, so getAttribute delegates to super.
		super(null, scheme, null, null);

		this.dependency = NoCacheDependency.Dependency;
		this.dataXml = scheme;

		this.attribute = null;
	}

	protected DataXmlCodeTable(BaseDataXmlCodeTableConfig<?> config) {
		super(new CodeTableAttribute(config), config.createSchema(), config.getValueField(),
				config.getNameField());

		// The base has just stored config.createSchema() as the scheme. If that schema is not a
		// CreaterDataXml, this cast fails with ClassCastException.
		this.dataXml = (CreaterDataXml)this.getScheme();
		this.attribute = new CodeTableAttribute(config);
		this.setContextName(config.getContext());
		this.setOrderBy(config.getOrderBy());
		this.setFilterSql(config.getFilterSql());
		this.setDecodeDataCache(config.getDecodeDataCache());

		this.setDecodeCache(config.createDecodeCache());
		// schemaDesc is set only for configs that implement ISchemaDescSupport. For any other
		// config it stays null, and getSchemaDesc returns null.
		if (config instanceof ISchemaDescSupport) {
			this.schemaDesc = ((ISchemaDescSupport)config).getSchemaDesc();
		}

		// The base name expression is replaced only when the config gives a non-empty one, so the
		// default expression stays in place otherwise.
		if (!Strings.isNullOrEmpty(config.getNameExpression())) {
			this.setNameExpression(config.getNameExpression());
		}



		// The final dependency is assigned on both branches. Without a configured cache-dependency
		// plug-in it falls back to the shared NoCacheDependency instance.
		if(config.getCacheDependency()!=null) {
			this.dependency = ((ICacheDependency)config.getCacheDependency().createObject());
		} else {
			this.dependency = NoCacheDependency.Dependency;
		}

		if(config.getDataRight()!=null) {
			// The data-right plug-in is created with this table as its argument, so it can read
			// the table's settings.
			this.setDataRight( (IDataRight)config.getDataRight().createObject(this));
		}

		this.nameField = config.getNameField();
		this.valueField = config.getValueField();
		// This check runs only after the field names are stored. An empty field name skips the
		// check, but a named field that the scheme lacks throws, and the message includes the
		// register name.
		if (StringKit.isNotEmpty(this.nameField) && dataXml.getItem(nameField) == null) {
			DataSourceExceptionBuilder.throwDecoderFieldNotExistsException(DecoderType.CodeTable, this.getRegName(),
					dataXml, "名称字段", nameField);
		}
		if (StringKit.isNotEmpty(this.valueField) && dataXml.getItem(valueField) == null) {
			DataSourceExceptionBuilder.throwDecoderFieldNotExistsException(DecoderType.CodeTable, this.getRegName(),
					dataXml, "编码字段", valueField);
		}
		this.setFillLimit(config.getTopCount());

	}

	@Override
	public String getNameField() {
		// Empty or null means "not configured", so the base field is used. The scheme-only
		// constructor never sets nameField, so it always takes this path.
		if (StringKit.isEmpty(this.nameField)) {
			return super.getNameField();
		}
		return this.nameField;
	}

	@Override
	public String getValueField() {
		if (StringKit.isEmpty(this.valueField)) {
			return super.getValueField();
		}
		return this.valueField;
	}

	/**
	 * 获取模型描述。
	 *
	 * @return
	 */
	@Override
	public String getSchemaDesc() {
		return this.schemaDesc;
	}

	/**
	 * 获取依赖项
	 * 
	 * @return
	 */
	@Override
	public final ICacheDependency createCacheDependency() {
		return dependency;
	}

	@Override
	public BasePlugInAttribute getAttribute() {
		return this.attribute == null ? super.getAttribute() : this.attribute;
	}

	@Override
	protected IParamBuilder createActiveFilter(DbContext context) {

		// If both builders exist they are combined with the partition first. If one is null the
		// other is returned. If both are null, parameter1 == null leads to returning parameter2,
		// which is also null.
		IParamBuilder parameter1 = dataXml.createParamBuilder(context, dataXml);
		IParamBuilder parameter2 = dataXml.createPartition(context,dataXml);
		if(parameter1!=null&&parameter2!=null) {
			return ParamBuilder.createParamBuilder( parameter2,parameter1);
		}
		if(parameter1==null) {
			return parameter2;
		}
		return parameter1;

	}
}
