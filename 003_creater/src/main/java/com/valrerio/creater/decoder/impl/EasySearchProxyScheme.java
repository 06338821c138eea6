/*
 * Wraps a table scheme so that the display object's id and name columns appear under the fixed
 * nick names Value and Name, while the table name and the other fields pass through. The
 * constructor builds the two renamed field items once, and getFields and getItem substitute them.
 * The wrapped scheme's cache dependency, or an always-cache dependency, is captured at
 * construction and handed out later.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.cache.ICacheDependency;
import com.valrerio.core.cache.ICacheDependencyCreator;
import com.valrerio.core.cache.impl.AlwaysCacheDependency;
import com.valrerio.creater.metadata.FieldItem;
import com.valrerio.creater.metadata.IDisplayObject;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.ITableScheme;
import com.valrerio.creater.metadata.KeyFieldItem;

import java.util.ArrayList;
import java.util.List;

public class EasySearchProxyScheme implements ITableScheme, ICacheDependencyCreator {
	private final ITableScheme scheme;
	private final IDisplayObject displayObject;
	private final KeyFieldItem keyField;
	private final FieldItem nameField;
	private ICacheDependency cacheDependency;

	public EasySearchProxyScheme(ITableScheme scheme, IDisplayObject displayObject) {
		if (scheme instanceof ICacheDependencyCreator) {
			this.cacheDependency = ((ICacheDependencyCreator) scheme).createCacheDependency();
		} else {
			this.cacheDependency = AlwaysCacheDependency.Dependency;
		}
		this.scheme = scheme;
		this.displayObject = displayObject;
		IFieldInfo info = displayObject.getId();
		this.keyField = new KeyFieldItem(info.getFieldName(), "Value", info.getDataType());
		info = displayObject.getName();
		this.nameField = new FieldItem(info.getFieldName(), "Name", info.getDataType());
	}

	@Override
	public final String getTableName() {
		return this.scheme.getTableName();
	}

	/**
	 * Walks the wrapped fields in order and replaces the id and name columns in place. Any other
	 * field already nicknamed Value or Name is dropped, so each of those nick names appears only
	 * once.
	 */
	@Override
	public final Iterable<IFieldInfo> getFields() {
		List<IFieldInfo> res = new ArrayList<IFieldInfo>();
		for (IFieldInfo item : this.scheme.getFields()) {
			String nickName = item.getNickName();
			if (nickName.equals(this.displayObject.getId().getNickName())) {
				res.add(this.keyField);
			} else if (nickName.equals(this.displayObject.getName().getNickName())) {
				res.add(this.nameField);
			} else {
				if ("Value".equals(nickName)
				|| "Name".equals(nickName)) {
					continue;
				}
				res.add(item);
			}
		}
		return res;
	}

	@Override
	public final IFieldInfo getItem(String nickName) {
		if(nickName.equals("Value")) {
			return this.keyField;
		} else if(nickName.equals("Name")) {
			return this.nameField;
		} else {
			return this.scheme.getItem(nickName);
		}
	}

	public final KeyFieldItem getKeyField() {
		return this.keyField;
	}

	@Override
	public ICacheDependency createCacheDependency() {
		return this.cacheDependency;
	}
}
