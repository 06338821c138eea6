/*
 * Holds one field's control configuration: a required default control, an order and the set of
 * pages to show on, plus optional per-page overrides read from Page elements. After reading,
 * onReadObject indexes those overrides by page style class. getControl and getOrder then look up
 * the given page style there. They fall back to the field-level values when no entry matches or no
 * Page elements were read.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.core.sys.impl.IOrder;
import com.valrerio.creater.metadata.ControlType;
import com.valrerio.creater.metadata.IFieldControl;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.PageStyleClass;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ControlConfigItem implements IFieldControl, IReadObjectCallback, IOrder {
	/**
	 * <summary>控件, 必需配置</summary>
	 */
	@SimpleAttribute(required = true)
	private ControlType control;

	/**
	 * <summary> 顺序号, 字段序号, 如果配置了 Page, 则以各页面配置为准.
	 * </summary>
	 */
	@SimpleAttribute(required = true)
	private int order;

	public final int getOrder() {
		return order;
	}

	/**
	 * <summary>默认显示页面
	 * </summary>
	 */
	@SimpleAttribute(required = true)
	@TypeConverter(EnumSetPageStyleTypeConverter.class)
	private EnumSet<PageStyle> defaultShow;

	/**
	 * <summary> 页面的控件配置 </summary>
	 */
	@ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, localName = "Page", objectType = PageConfigItem.class, collectionType = ArrayList.class)
	private List<PageConfigItem> pageList;

	/**
	 * <summary>控件</summary>
	 */
	@Override
	public final ControlType getControl(IPageStyle pageStyle) {
		PageConfigItem item = getConfigItem(pageStyle);
		return item == null ? control : item.getControl();
	}

	/**
	 * <summary>控件, 对于Other或者String Other的自定义配置, 交给应用程序进行决断, 系统没有处理功能</summary>
	 */
	public final String getCustomControl(IPageStyle pageStyle) {
		return null;
	}

	/**
	 * <summary>默认显示页面</summary>
	 */
	@Override
	public final EnumSet<PageStyle> getDefaultShow() {
		return defaultShow;
	}

	/**
	 * <summary>顺序号</summary>
	 */
	@Override
	public final int getOrder(IPageStyle pageStyle) {
		PageConfigItem item = getConfigItem(pageStyle);
		// Example: order 10 with one Page of order 3 returns 3 for a page style whose class
		// matches that Page, and 10 for any other.
		return item == null ? this.order : item.getOrder();
	}

	private Map<PageStyleClass, PageConfigItem> dictionary;

	/**
	 * Must run after pageList is filled; until then dictionary is null and every lookup falls
	 * back. Two Page items with the same style keep the later one, since put overwrites.
	 */
	public final void onReadObject() {
		if (pageList != null) {
			dictionary = new HashMap<PageStyleClass, PageConfigItem>();
			for (PageConfigItem item : pageList) {
				dictionary.put(item.getStyle(), item);
			}
		}
	}

	private PageConfigItem getConfigItem(IPageStyle pageStyle) {
		if (dictionary == null) {
			return null;
		}
		PageStyleClass result = PageStyleClass.fromStyle(pageStyle);
		return dictionary.get(result);
	}
}
