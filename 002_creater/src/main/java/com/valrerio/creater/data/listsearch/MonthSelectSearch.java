/*
 * Builds list-search conditions for a month field stored as text in a configurable month format.
 * Range comparators wrap the column in the SQL provider's month-to-date function and compare it
 * with the search text. On SQL Server that text goes through the field's data handler, and
 * elsewhere it is also parsed and rendered as yyyy-MM-dd. Equals and NotEquals are handed to the
 * default equal searches, which fillBasicData sets up from this search.
 */
package com.valrerio.creater.data.listsearch;

import cn.hutool.core.date.DateTime;
import com.valrerio.core.toolkit.DateKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ISqlProvider;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.data.handler.EditDataHandlerItem;
import com.valrerio.creater.data.handler.FieldHandleUtil;
import com.valrerio.creater.data.handler.impl.MonthFormatHandlerConfig;
import com.valrerio.creater.data.provider.SqlServerSqlProvider;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoEx;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.right.ComparatorEnum;

// 搜索时,包括编辑模式下类型为month的字段
public class MonthSelectSearch extends BaseListSearch {
	/**
	 * Supplies the column name for the SQL function and the month format, while range conditions
	 * name their parameters after the field passed to getCondition.
	 */
	private IFieldInfoEx fieldInfo;
	private ComparatorEnum comparator;

	public MonthSelectSearch(IFieldInfoEx fieldInfo, ComparatorEnum comparator) {
		this.fieldInfo = fieldInfo;
		this.comparator = comparator;
	}

	@Override
	public IParamBuilder getCondition(IFieldInfo field, String fieldValue) {
		boolean sqlServer = getContext().getContextConfig().getInternalSqlProvider() instanceof SqlServerSqlProvider;

		String functionByFormatName = getFormatName();
		// NotBetween reuses the Between code with flipped operators: below the start or above the
		// end, joined by OR.
		boolean not = ComparatorEnum.NotBetween == comparator;
		switch (comparator) {
			case Between:
			case NotBetween:
				// A two-part split is a range whose sides may each be empty, e.g. an empty start
				// with end 202306 yields only a <= bound (> for NotBetween).
				String[] split = DefaultSpanSearch.spanSplit(fieldValue);

				if (split.length == 2) {
					IParamBuilder start = null;
					IParamBuilder end = null;

					if (StringKit.isNotEmpty(split[0])) {
						start = ParamBuilder.createFunctionSql(getContext(), functionByFormatName, DbDataType.String, not ? "<" : ">=", field.getNickName(),
								sqlServer ? getFormatValue(split[0]) : getFormatDate(split[0]));
					}
					if (StringKit.isNotEmpty(split[1])) {
						// The END suffix keeps the upper bound's parameter name apart from the
						// lower bound's, which uses the bare nick name.
						end = ParamBuilder.createFunctionSql(getContext(), functionByFormatName, DbDataType.String, not ? ">" : "<=", field.getNickName() + "END",
								sqlServer ? getFormatValue(split[1]) : getFormatDate(split[1]));
					}
					// With one side empty the other bound is returned alone, and with both empty
					// the result is null.
					if (start == null) {
						return end;
					} else if (end == null) {
						return start;
					}

					if (not) {
						return com.valrerio.creater.data.ParamBuilder.createParamBuilderWithOr(new IParamBuilder[]{start, end});
					}
					return ParamBuilder.createParamBuilder(new IParamBuilder[]{start, end});

				}
				// Any split length other than two treats the whole text as an open range start: >=
				// for Between, < for NotBetween.
				return ParamBuilder.createFunctionSql(getContext(), functionByFormatName, DbDataType.String, not ? "<" : ">=",
						field.getNickName(), sqlServer ? getFormatValue(fieldValue) : getFormatDate(fieldValue));
		}

		String formatValue = getFormatValue(fieldValue);
		String formatDate = getFormatDate(fieldValue);
		switch (comparator) {
			case Equals:
				// Equality compares the raw column with the handled value, without the month
				// function or date conversion.
				return fillBasicData(new DefaultEqualSearch()).getCondition(field, formatValue);
			case NotEquals:
				return fillBasicData(new DefaultNotEqualSearch()).getCondition(field, formatValue);
			case GreatThan:
				return ParamBuilder.createFunctionSql(getContext(), functionByFormatName, DbDataType.String, ">", field.getNickName(), sqlServer ? formatValue : formatDate);
			case GreatEqualThan:
				return ParamBuilder.createFunctionSql(getContext(), functionByFormatName, DbDataType.String, ">=", field.getNickName(), sqlServer ? formatValue : formatDate);
			case LessThan:
				return ParamBuilder.createFunctionSql(getContext(), functionByFormatName, DbDataType.String, "<", field.getNickName(), sqlServer ? formatValue : formatDate);
			case LessEqualThan:
				return ParamBuilder.createFunctionSql(getContext(), functionByFormatName, DbDataType.String, "<=", field.getNickName(), sqlServer ? formatValue : formatDate);
		}
		return null;
	}

	/**
	 * Copies context, field name, condition data and the empty and equal flags so the delegate
	 * builds its condition as this search is configured.
	 */
	private BaseListSearch fillBasicData(BaseListSearch defaultNotEqualSearch) {
		defaultNotEqualSearch.setContext(this.getContext());
		defaultNotEqualSearch.setFieldName(this.getFieldName());
		defaultNotEqualSearch.setConditionData(this.getConditionData());
		defaultNotEqualSearch.setEmpty(this.isEmpty());
		defaultNotEqualSearch.setEqual(this.isEqual());
		return defaultNotEqualSearch;
	}

	private String getFormatName() {
		ISqlProvider internalSqlProvider = getContext().getContextConfig().getInternalSqlProvider();
		String format = getFormat();
		return internalSqlProvider.monthStrToDate(fieldInfo.getFieldName(), format);
	}

	/**
	 * Defaults to yyyyMM; for a MetaDataField each MonthFormatHandlerConfig among its edit
	 * handlers overrides it, so the last one wins.
	 */
	private String getFormat() {
		String format = "yyyyMM";
		if (fieldInfo instanceof MetaDataField) {
			MetaDataField metaDataField = (MetaDataField) fieldInfo;
			for (EditDataHandlerItem editDataHandler : metaDataField.getEdit().getEditDataHandlers()) {
				if (editDataHandler.getDataHandler() instanceof MonthFormatHandlerConfig) {
					format = ((MonthFormatHandlerConfig) editDataHandler.getDataHandler()).getFormat().getContent();
				}
			}
		}
		return format;
	}

	/**
	 * Empty input is returned unchanged instead of going through the field's data handler.
	 */
	private String getFormatValue(String value) {
		if (StringKit.isEmpty(value)) {
			return value;
		}
		return FieldHandleUtil.handleData(null, fieldInfo, value).toString();
	}

	/**
	 * Parses the handled text with the month format and reformats it as yyyy-MM-dd, the form
	 * compared on databases other than SQL Server.
	 */
	private String getFormatDate(String fieldValue) {
		String format = getFormat();
		DateTime parse = DateKit.parse(getFormatValue(fieldValue), format);
		return DateKit.format(parse, "yyyy-MM-dd");
	}
}
