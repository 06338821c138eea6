/*
 * Resolves a table from a data configuration loaded at run time rather than from generated code,
 * handing the wrapped configuration and the data source to MetaDataTableResolver. Each constructor
 * copies the configuration's fake-delete settings into the resolver. For list pages it fills only
 * the code tables used by searchable fields, and it leaves other page styles to the base class.
 * Upload processors are built from each field's upload configuration.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.creater.decoder.CodeTable;
import com.valrerio.creater.metadata.DecoderType;
import com.valrerio.creater.metadata.FieldSearchMethod;
import com.valrerio.creater.metadata.IFieldInfoEx;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.PageStyle;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;

/**
 * 未经代码生成的表解释.
 */
public class CreaterTableResolver extends MetaDataTableResolver {

	/**
	 * 初始化未经代码生成的表解释实例.
	 * <p>
	 * 默认的表名称为主表的名称.
	 * </p>
	 * 
	 * @param config
	 *            配置文件的名称.
	 * @param source
	 *            数据源.
	 */
	public CreaterTableResolver(String config, IDbDataSource source) {
		this(CreaterDataXml.create(config), source);
	}

	/**
	 * 初始化未经代码生成的表解释实例.
	 * 
	 * @param config
	 *            配置文件的名称.
	 * @param tableName
	 *            表名称.
	 * @param source
	 *            数据源.
	 */
	public CreaterTableResolver(String config, String tableName,
			IDbDataSource source) {
		this(CreaterDataXml.create(config, tableName), source);
		// Reads the fake-delete settings back from the current scheme, which must be a
		// CreaterDataXml.
		setFakeDeleteInfo();
	}

	/**
	 * 初始化未经代码生成的表解释实例.
	 * 
	 * @param dataXml
	 *            dataXml对象.
	 * @param source
	 *            数据源.
	 */
	public CreaterTableResolver(CreaterDataXml dataXml, IDbDataSource source) {
		super(dataXml, source);
		// 设置FakeDeleteInfo
		setFakeDelete(dataXml.getFakeDeleteInfo());
	}

	private void setFakeDeleteInfo() {
		CreaterDataXml dataXml = null;
		if (getCurrentSchemeEx() instanceof CreaterDataXml) {
			dataXml = (CreaterDataXml) getCurrentSchemeEx();
		}
		// dataXml stays null when the current scheme is of any other type, and this assertion
		// checks for exactly that case.
		DataNewDebug.assertArgumentNull(dataXml, "CurrentSchemeEx 必须是CreaterDataXml类型", this);
		setFakeDelete(dataXml.getFakeDeleteInfo());
	}

	private static boolean isQueryField(IFieldInfoEx tk5Field) {
		// A field qualifies only if it has list settings, is searchable and decodes through a code
		// table; a null at any step gives false.
		return (tk5Field != null && tk5Field.getListDetail() != null
				&& tk5Field.getListDetail().getSearch() != FieldSearchMethod.False
				&& tk5Field.getDecoder() != null && tk5Field.getDecoder()
				.getType() == DecoderType.CodeTable);
	}

	@Override
	public void fillCodeTable(IPageStyle style) {
		DataNewDebug.assertArgumentNull(style, "style", this);

		if (style.getStyle() == PageStyle.List) {
			Iterable<String> codeTables = Iterables.transform(
					Iterables.filter(getCurrentSchemeEx().getExFields(),
							new Predicate<IFieldInfoEx>() {
								@Override
								public boolean apply(IFieldInfoEx input) {
									return isQueryField(input);
								}
							}), new Function<IFieldInfoEx, String>() {
						@Override
						public String apply(IFieldInfoEx input) {
							return input.getDecoder().getRegName();
						}
					});

			// The set drops duplicate registration names, so a code table shared by several search
			// fields is filled once.
			String[] queryCodeTables = Iterables.toArray(
					Sets.newHashSet(codeTables), String.class);
			// With no qualifying fields, the method returns before any code table is initialized.
			if (queryCodeTables.length == 0) {
				return;
			}

			initializeCodeTable(style);

			// The code tables are initialized before these lookups; a name that getFilledCodeTable
			// does not find gives null and is skipped.
			for (String regName : queryCodeTables) {
				CodeTable code = getCodeTables().getFilledCodeTable(regName);
				if (code != null) {
					code.fill(getHostDataSet(), getContext());
				}
			}

			return;
		}

		// Every page style other than List is filled by the base class.
		super.fillCodeTable(style);
	}

	@Override
	protected IUploadProcessor createUploadProcessor(IFieldInfoEx info,
			UpdateKind status) {
		// assertUpload takes the field's upload configuration, and the processor is created from
		// that configuration.
		DefaultUploadConfig upload = UploadUtil.assertUpload(info);
		return UploadUtil.createUploadProcessor(upload);
	}
}
