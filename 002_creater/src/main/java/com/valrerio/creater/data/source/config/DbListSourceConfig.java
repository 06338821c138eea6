/*
 * Configures a single-table list source read from XML: page size, ordering, sort and metadata
 * flags, a filter expression item, tab sheets and an operators creator. The self-typed parameter T
 * lets subclasses inherit copy() and get their own type back. After the reader fills the fields,
 * onReadObject supplies default operators when none were given, and createObject hands this config
 * to a new DbListSource. Equality and hashing build on the base resolver config's results and then
 * add every field declared here.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.UpdateKind;
import com.valrerio.creater.data.annotation.SourceConfig;
import com.valrerio.creater.data.source.DbListSource;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.right.IOperatorsConfig;
import com.valrerio.creater.right.impl.SimpleListOperatorsConfig;
import com.valrerio.creater.sys.ISource;

import java.util.EnumSet;

@SourceConfig(namespaceType = NamespaceType.DataNew, author = "AuthorB", createDate = "2013-10-29", description = "单表的列表数据源")
public class DbListSourceConfig<T extends DbListSourceConfig> extends
		BaseResolverConfig<T> implements IListDbConfig, IReadObjectCallback {
	// region 固有属性
	@SimpleAttribute
	protected int pageSize;
	@SimpleAttribute
	protected String orderBy;
	@SimpleAttribute(defaultValue = "true")
	protected boolean sortQuery;
	@SimpleAttribute(defaultValue = "true")
	protected boolean useMetaData;
	// endregion

	// region 固有配置
	@ObjectElement(namespaceType = NamespaceType.DataNew)
	protected JuelConfigItem filterSql;
	@ObjectElement(namespaceType = NamespaceType.DataNew)
	protected TabSheetsConfig tabSheets;

	@DynamicElement(factoryName = "__dn_xml_operators_config_factory")
	@TagElement(namespaceType = NamespaceType.DataNew)
	protected IConfigCreator<IOperatorsConfig> operators;
	// endregion

	@Override
	public void onReadObject() {
		// Without an operators element, every UpdateKind is allowed through a
		// SimpleListOperatorsConfig built from EnumSet.allOf.
		if (operators == null) {
			SimpleListOperatorsConfig config = new SimpleListOperatorsConfig();
			config.setOperators(EnumSet.allOf(UpdateKind.class));
			operators = config;
		}

	}

	@Override
	public ISource createObject(Object... args) {
		// The source receives this config instance itself, and each call makes a new source.
		return new DbListSource(this);
	}

	@Override
	public final int getPageSize() {
		return pageSize;
	}

	@Override
	public final String getOrderBy() {
		return orderBy;
	}

	@Override
	public final boolean getSortQuery() {
		return sortQuery;
	}

	@Override
	public final boolean isUseMetaData() {
		return useMetaData;
	}

	@Override
	public TableDataConstraintConfig getTableDataConstraint() {
		// This list config always reports no table data constraint.
		return null;
	}

	@Override
	public final JuelConfigItem getFilterSql() {
		return filterSql;
	}

	@Override
	public final TabSheetsConfig getTabSheets() {
		return tabSheets;
	}

	@Override
	public IConfigCreator<IOperatorsConfig> getOperators() {
		return operators;
	}

	@Override
	public T copy() {
		// The unchecked cast relies on super.copy() returning an instance of the runtime class.
		// Primitives and orderBy keep the values the base copy gave, while the three object fields
		// are replaced by copies.
		T clone = (T) super.copy();
		clone.filterSql = CopyUtils.copyObject(filterSql);
		clone.tabSheets = CopyUtils.copyObject(tabSheets);
		clone.operators = CopyUtils.copyObject(operators);
		return clone;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		// Base-class state is compared first, so a mismatch there ends the check before any field
		// declared here is read.
		if (!super.equals(o))
			return false;

		DbListSourceConfig<?> that = (DbListSourceConfig<?>) o;

		if (pageSize != that.pageSize)
			return false;
		if (sortQuery != that.sortQuery)
			return false;
		if (useMetaData != that.useMetaData)
			return false;
		if (orderBy != null ? !orderBy.equals(that.orderBy) : that.orderBy != null)
			return false;
		if (filterSql != null ? !filterSql.equals(that.filterSql) : that.filterSql != null)
			return false;
		if (tabSheets != null ? !tabSheets.equals(that.tabSheets) : that.tabSheets != null)
			return false;
		return operators != null ? operators.equals(that.operators) : that.operators == null;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		// Each step multiplies by 31 and adds the next field. For example, with a base hash of 0,
		// pageSize 20, no orderBy and sortQuery true, the result runs 20, then 620, then 19221.
		result = 31 * result + pageSize;
		result = 31 * result + (orderBy != null ? orderBy.hashCode() : 0);
		result = 31 * result + (sortQuery ? 1 : 0);
		result = 31 * result + (useMetaData ? 1 : 0);
		result = 31 * result + (filterSql != null ? filterSql.hashCode() : 0);
		result = 31 * result + (tabSheets != null ? tabSheets.hashCode() : 0);
		result = 31 * result + (operators != null ? operators.hashCode() : 0);
		return result;
	}
}
