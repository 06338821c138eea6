/*
 * XML-read config that builds a FieldOperateRight from a field name attribute, a string list of
 * rights for empty rows, and repeated Item elements; createObject copies all three into a new
 * right object on each call.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.IterableUtil;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.StringArrayConverter;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.creater.right.FieldOperateRight;
import com.valrerio.creater.right.FieldOperateRightItem;
import com.valrerio.creater.right.IOperateRight;
import com.valrerio.creater.right.annotation.OperateRightConfig;

import java.util.ArrayList;

/**
 * 对应{@link FieldOperateRight}配置
 *
 */
@OperateRightConfig(namespaceType = NamespaceType.DataNew,
					author = "developer",
					createDate = "2016-11-08",
					description = "根据Field的值配置的操作权限")
public class FieldOperateRightConfig implements IConfigCreator<IOperateRight> {
	
	/**
	 * Read as an XML attribute and passed unchanged to the FieldOperateRight constructor.
	 */
	@SimpleAttribute
	private String fieldName;
	
	/**
	 * One element whose text StringArrayConverter turns into a string array; it becomes the
	 * empty-row rights of the created right.
	 */
	@SimpleElement(namespaceType = NamespaceType.DataNew)
	@TypeConverter(StringArrayConverter.class)
	private String[] empty;
	
	/**
	 * Each Item element is built as a FieldOperateRightItem through its constructor and gathered
	 * into this list.
	 */
	@ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true,
						localName = "Item", useConstructor = true,
						objectType = FieldOperateRightItem.class)
	private ArrayList<FieldOperateRightItem> items;

	public final String getFieldName() {
		return fieldName;
	}



	public final String[] getEmpty() {
		return empty;
	}



	public final ArrayList<FieldOperateRightItem> getItems() {
		return items;
	}

	protected final void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}



	protected final void setEmpty(String[] empty) {
		this.empty = empty;
	}



	protected final void setItems(ArrayList<FieldOperateRightItem> items) {
		this.items = items;
	}



	@Override
	public IOperateRight createObject(Object... args) {
		FieldOperateRight right = new FieldOperateRight(fieldName);
		right.setEmptyRowRights(IterableUtil.convert(empty));
		// A null list adds no items; both branches return the same right.
		if(items != null){
			for(FieldOperateRightItem item : items)
				right.addItem(item);
			return right;
		}else
			return right;
	}
	

}
