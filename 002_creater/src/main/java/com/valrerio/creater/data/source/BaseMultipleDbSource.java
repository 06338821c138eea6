/*
 * Holds the child tables of a source that also has a main resolver. The config constructor builds
 * one ChildTableInfo for each configured child entry. Accessors expose the entries themselves or
 * only their resolvers, optionally filtered.
 */
package com.valrerio.creater.data.source;

import cn.hutool.core.lang.Filter;
import com.valrerio.core.sys.RegNameList;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.source.config.ChildTableInfoConfig;
import com.valrerio.creater.data.source.config.IBaseDbConfig;
import com.valrerio.creater.data.source.config.IMultipleResolverConfig;

import java.util.stream.Collectors;

public abstract class BaseMultipleDbSource extends BaseSingleDbSource {

	/**
	 * Each entry pairs a child resolver with its settings; entries are added through
	 * addChildTable, including by the constructor.
	 */
	private final RegNameList<ChildTableInfo> _childTables = new RegNameList<ChildTableInfo>();

	protected BaseMultipleDbSource() {
		super();
	}

	protected BaseMultipleDbSource(IBaseDbConfig config) {
		super(config);

		// The config must also implement IMultipleResolverConfig, or the cast throws
		// ClassCastException. A null child list simply yields no children.
		IMultipleResolverConfig multiple = (IMultipleResolverConfig) config;
		if (multiple.getChildResolvers() != null) {
			for (ChildTableInfoConfig item : multiple.getChildResolvers()) {
				ChildTableInfo info = new ChildTableInfo(this, item);
				addChildTable(info);
			}
		}
	}

	protected Iterable<ChildTableInfo> getChildTables() {
		return this._childTables;
	};

	/**
	 * Builds a new list on each call, so child tables added later do not appear in a list already
	 * returned.
	 */
	protected Iterable<TableResolver> getChildResolvers() {
		return (Iterable<TableResolver>) _childTables.stream().map(ChildTableInfo::getResolver).collect(Collectors.toList()); 
	}
	
	/**
	 * Only entries the hutool Filter accepts keep their resolver; the result is again a fresh
	 * list.
	 */
	protected Iterable<TableResolver> getChildResolvers(Filter<ChildTableInfo> filter) { 
		return (Iterable<TableResolver>) _childTables.stream()
                .filter(filter::accept)
                .map(ChildTableInfo::getResolver)
                .collect(Collectors.toList()); 
	}
	
	public void addChildTable(ChildTableInfo childTable) {
		// A null entry is refused by AssertKit.notNull before it reaches the list.
		AssertKit.notNull(childTable);
		this._childTables.add(childTable);
	}

}
