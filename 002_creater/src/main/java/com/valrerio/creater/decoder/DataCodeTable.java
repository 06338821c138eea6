/*
 * Code table whose items live in memory in a registration list keyed by each item's value, filled
 * by subclasses through add. Decoding is a lookup in that list. Filling copies the items into a
 * DataSet table and a CodeTableContainer when the context supplies them. Searching filters the
 * list by exact name or value, and the cache dependency never expires.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.cache.ICacheDependency;
import com.valrerio.core.cache.ICacheDependencyCreator;
import com.valrerio.core.cache.impl.AlwaysCacheDependency;
import cn.hutool.core.lang.Filter;
import cn.hutool.core.lang.Holder;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.RegNameList;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.DataColumn;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataTable;

import java.util.Iterator;

/**
 * 有数据的代码表
 * 
 * 
 */
public abstract class DataCodeTable extends CodeTable implements Iterable<CodeItem>, ICacheDependencyCreator {

	/**
	 * 注册列表
	 */
	private RegNameList<CodeItem> regList;

	/**
	 * 创建一个新的对象
	 */
	protected DataCodeTable() {
		this.regList = new RegNameList<CodeItem>();
	}

	public final Iterator<CodeItem> getEnumerator() {
		return this.regList.iterator();
	}

	@Override
	public ICacheDependency createCacheDependency() {
		// The shared always-valid dependency means time never invalidates cached results of this
		// table.
		return AlwaysCacheDependency.Dependency;
	}

	/**
	 * 添加一个新的类型
	 * 
	 * @param item
	 *            项信息
	 */
	protected final void add(CodeItem item) {
		AssertKit.notNull(item);
		this.regList.add(item);
	}

	@Override
	protected IDecoderItem decodeInternal(String value, Object... context) {
		// CodeItem registers under its value, so this is an exact match on the code.
		return (IDecoderItem) this.regList.getItem(value);
	}

	@Override
	protected void fillInternal(Object... context) {
		DataSet ds = (DataSet) ObjectUtil.queryObject(DataSet.class, context);

		// 添加信息
		if (null != ds) {
			// The table is named after the registration name and built only once per DataSet; a
			// DataSet that already holds that name is left alone.
			String tableName = this.getRegName();
			if (!ds.getTables().contains(tableName)) {
				DataTable table = new DataTable(tableName);
				// Columns are added in the order @Name, @Value, SubName, DisplayName; for a plain
				// CodeItem the DisplayName cell repeats the name.
				DataColumn name = table.getColumns().add("@Name");
				DataColumn code = table.getColumns().add("@Value");
				DataColumn subName = table.getColumns().add("SubName");
				DataColumn displayName = table.getColumns().add("DisplayName");
				for (CodeItem item : this.regList) {
					DataRow dataRow = table.newRow();
					dataRow.beginEdit();
					dataRow.setItem(name, item.getName());
					dataRow.setItem(code, item.getValue());
					dataRow.setItem(subName, item.getSubName());
					dataRow.setItem(displayName, item.getDisplayName());
					dataRow.endEdit();
					table.getRows().add(dataRow);
				}
				// Commits the added rows, so the table holds them as unchanged rows before it
				// joins the DataSet.
				table.acceptChanges();
				ds.getTables().add(table);
			}
		}

		CodeTableContainer container = (CodeTableContainer) ObjectUtil.queryObject(CodeTableContainer.class, context);
		if (container != null) {
			// The live list is passed; the container wraps it read-only and keeps only the first
			// table registered under a name.
			container.add(this.getRegName(), this.regList);
		}
	}

	@Override
	public IDecoderItem[] search(final SearchField searchField, final String searchValue, final int limit, Object... context) {
		// Null search text finds nothing.
		if (searchValue == null) {
			return new IDecoderItem[0];
		}

		// 创建一个专用的过滤器
		final Holder<Integer> count = new Holder<>(0);

		// The count lives in a Holder because the anonymous filter can only capture final
		// variables but has to update it.
		return this.findDecoderItems(new Filter<CodeItem>() {
			@Override
			public boolean accept(CodeItem codeItem) {
				// Matches are counted as they are accepted, and any item seen while the count is
				// above limit is rejected; with a negative limit nothing passes, since 0 > -1.
				if (count.get() > limit) {
					return false;
				}
				boolean flag = false;
				switch (searchField) {
				case Name:
					flag = StringKit.equals(codeItem.getName(), searchValue);
					break;
				case Value:
				// Pinyin and DefaultValue compare against the code value, the same as Value; any
				// other SearchField matches nothing.
				case Pinyin:
				case DefaultValue:
					flag = StringKit.equals(codeItem.getValue(), searchValue);
					break;
				default:
					break;
				}
				if (flag) {
					count.set(count.get() + 1);
				}
				return flag;
			}
		});
	}

	/**
	 * 通过过滤器的方式组成一个数据数组
	 * 
	 * @param filter
	 *            过滤器
	 * @return 数据数组
	 */
	protected IDecoderItem[] findDecoderItems(Filter<CodeItem> filter) {
		// Keeps the list order and returns a new array of the matching items.
		return CollectionKit.filter(this.regList, filter).toArray(new IDecoderItem[0]);
	}
}
