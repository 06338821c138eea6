package com.valrerio.creater.metadata;

import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.RegNameList;
import com.valrerio.core.sys.WriteSettings;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.creater.metadata.impl.JsonField;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.util.Collection;

/**
 * json 字段列表
 *
 */
public class JsonFieldList {

	@SimpleElement(order = 10)
	private String table;
	
	@SimpleElement(order = 20)
	private SearchControlMethod searchMethod;
	
	@SimpleElement(order = 30)
	private JsonObjectType jsonType;

	@ObjectElement(isMultiple = true, order = 40, objectType = JsonField.class)
	private Collection<JsonField> fields;

	/**
	 * Without an edit key, no OLD_ entries are added.
	 */
	public JsonFieldList(String tableName, Iterable<MetaDataField> fields) {
		this(tableName, fields, false);
	}

	/**
	 * 初始化
	 * 
	 * @param tableName
	 *            表名
	 * @param fields
	 *            字段清单
	 * @param hasEditKey
	 *            是否包含编辑的主键（如果包含编辑主键，则在编辑时生成编辑原值）
	 */
	public JsonFieldList(String tableName, Iterable<MetaDataField> fields, boolean hasEditKey) {
		this.table = tableName;
		RegNameList<JsonField> regList = new RegNameList<JsonField>();
		// fields and regList are the same object, so removeItem below edits the collection that
		// getFields returns.
		this.fields = regList;

		for (MetaDataField f : fields) {
			// Each key field is preceded by a hidden copy: key Id yields OLD_Id, then Id.
			if (hasEditKey && f.isKey()) {
				// 添加编辑原行
				this.fields.add(new JsonField("OLD_" + f.getNickName(), "Hidden"));
			}
			this.fields.add(new JsonField(f));

			// 连续字段，需要添加附加字段
			if (f.getListDetail() != null && f.getListDetail().isSpan()) {
				// Span fields get a second entry right after them: Date yields Date, then DateEND.
				this.fields.add(new JsonField(f.getNickName() + "END", f));
			}
		}

		// 删除上传控件的附加字段
		Iterable<MetaDataField> uploadFields = Iterables.filter(fields, new Predicate<MetaDataField>() {
			@Override
			public boolean apply(MetaDataField item) {
				// Every field needs a non-null internal control, or this throws
				// NullPointerException.
				if (item.getInternalControl().getSrcControl() == ControlType.Upload && item.getUpload() != null) {
					return true;
				}

				return false;
			}
		});

		// The filter is lazy and re-reads fields, so fields must be iterable twice.
		for (MetaDataField f : uploadFields) {
			IFieldUpload upl = f.getUpload();

			// 删除内容
			removeItem(regList, upl.getSizeField());
			removeItem(regList, upl.getContentField());
			removeItem(regList, upl.getMimeTypeField());
			removeItem(regList, upl.getServerPathField());
		}
	}

	public final SearchControlMethod getSearchMethod() {
		return searchMethod;
	}

	public final void setSearchMethod(SearchControlMethod searchMethod) {
		this.searchMethod = searchMethod;
	}

	public final JsonObjectType getJsonType() {
		return jsonType;
	}

	public final void setJsonType(JsonObjectType jsonType) {
		this.jsonType = jsonType;
	}

	public final String getTable() {
		return table;
	}

	public final Collection<JsonField> getFields() {
		return fields;
	}

	/**
	 * 删除字段
	 * 
	 * @param regList
	 *            字段列表
	 * @param name
	 *            字段名称
	 */
	private static void removeItem(RegNameList<JsonField> regList, String name) {
		// Names with no registered entry are ignored.
		JsonField item = regList.getItem(name);

		if (item != null) {
			regList.remove(item);
		}
	}

	/**
	 * 转换为Json 字符串
	 * 
	 * @return
	 */
	public String toJsonString() {
		WriteSettings writeSetting = new WriteSettings();
		// Output is written with the GBK charset setting.
		writeSetting.setCharSetName("GBK");
		return ObjectUtil.writeJson(this, writeSetting);
	}
}
