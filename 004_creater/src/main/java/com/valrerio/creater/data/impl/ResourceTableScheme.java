/*
 * Presents a resource table configuration as a table scheme, passing field lookup and iteration to
 * the wrapped ResourceTableConfig's field list. After reading, onReadObject picks the single key
 * field as id and chooses a name field. Display support is turned on only when both are found.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.DataNewConfig;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.RegNameList;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.metadata.IDisplayObject;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.ITableScheme;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;

public class ResourceTableScheme extends DataNewConfig implements ITableScheme, IDisplayObject {
	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private ResourceTableConfig table;

	private boolean supportDisplay;
	private IFieldInfo id;
	private IFieldInfo name;

	@Override
	public IFieldInfo getItem(String regName) {
		// Delegates to the configured field list's lookup; table must already be read, otherwise
		// the dereference throws NullPointerException.
		return (IFieldInfo) this.table.getFieldList().getItem(regName);
	}

	@Override
	public IFieldInfo getId() {
		return this.id;
	}

	@Override
	public IFieldInfo getName() {
		return this.name;
	}

	@Override
	public boolean getSupportDisplay() {
		return this.supportDisplay;
	}

	@Override
	public Iterable<IFieldInfo> getFields() {
		// 以Iterable方式对外提供字段集合
		RegNameList data = this.table.getFieldList();
		// The raw RegNameList type lets the list of ResourceFieldInfo be returned directly as
		// Iterable<IFieldInfo> without building a copy.
		return data;
	}

	@Override
	public String getTableName() {
		return this.table.getTableName();
	}

	@Override
	public String getTableAlias() {
		return null;
	}

	@Override
	public void onReadObject() {
		super.onReadObject();
		// 实现接口IDisplayObject
		this.supportDisplay = false;
		// Collects the fields flagged as key; with zero or with two or more keys, id and name stay
		// null and supportDisplay stays false.
		ResourceFieldInfo[] keyFieldList = Iterables.toArray(Iterables.filter(this.table.getFieldList(), new Predicate<ResourceFieldInfo>() {
			@Override
			public boolean apply(ResourceFieldInfo input) {
				return input.isKey();
			}
		}), ResourceFieldInfo.class);
		if (keyFieldList.length == 1) {
			this.id = keyFieldList[0];
			if (Strings.isNullOrEmpty(this.table.getNameField())) // 如果NameField属性为空，则检测是否存在名称字段，匹配规则为以Name结尾
			{
				for (IFieldInfo info : this.table.getFieldList()) {
					// Matching ignores case on the nick name and the first match in list order
					// wins, so userName or NAME both qualify.
					if (info.getNickName().toLowerCase().endsWith("name")) {
						this.name = info;
						break;
					}
				}
				if (this.name != null)
					this.supportDisplay = true;
			} else {
				// An explicit NameField is looked up by registration name; if the lookup yields
				// null, name stays null and display support stays off.
				this.name = (IFieldInfo) this.table.getFieldList().getItem(this.table.getNameField());
				if (this.name != null)
					this.supportDisplay = true;
			}
		}
	}

	public final ResourceTableConfig getTable() {
		return this.table;
	}
}
