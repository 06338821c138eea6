/*
 * Extends the single-table list config with a statistics item and builds a DbStatTempListSource
 * instead of a DbListSource. copy, equals and hashCode reuse the parent's results and then add the
 * stat field, so stat takes part in both comparison and cloning.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.annotation.SourceConfig;
import com.valrerio.creater.data.source.DbStatTempListSource;
import com.valrerio.creater.data.source.StatConfigItem;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.right.impl.EmptyOperatorsConfig;
import com.valrerio.creater.sys.ISource;

@SourceConfig(namespaceType = NamespaceType.DataNew, author = "AuthorC", createDate = "2017-04-19", description = "提供统计功能的单表数据源")
public class DbStatListSourceConfig extends DbListSourceConfig<DbStatListSourceConfig> implements IStatListDbConfig {
	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private StatConfigItem stat;

	@Override
	public final StatConfigItem getStat() {
		return stat;
	}
	
	@Override
	public void onReadObject() {
		// The parent's default is replaced rather than extended: without an operators element this
		// config gets an EmptyOperatorsConfig, not every UpdateKind.
		if (operators == null) {
			operators = new EmptyOperatorsConfig();
		}
	}

	@Override
	public ISource createObject(Object... args) {
		return new DbStatTempListSource(this);
	}

	@Override
	public DbStatListSourceConfig copy() {
		// The parent's copy already returns this class through its type parameter, so no cast is
		// needed here.
		DbStatListSourceConfig config = super.copy();
		config.stat = CopyUtils.copyObject(stat);
		return config;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		if (!super.equals(o))
			return false;

		DbStatListSourceConfig that = (DbStatListSourceConfig) o;

		return stat != null ? stat.equals(that.stat) : that.stat == null;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (stat != null ? stat.hashCode() : 0);
		return result;
	}
}
