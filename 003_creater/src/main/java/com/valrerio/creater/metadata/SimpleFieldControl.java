/*
 * Holds a field's control for one page style: the source ControlType, its display order, and a
 * control name string that MetaDataField.setControl fills in later. The IFieldControl methods
 * ignore their style argument and return the stored values, and getDefaultShow reports only the
 * style the control was built with.
 */
package com.valrerio.creater.metadata;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.impl.IOrder;

import java.util.EnumSet;

public class SimpleFieldControl implements IFieldControl, IOrder {
	@SimpleAttribute
	private ControlType srcControl;
	@SimpleAttribute
	private int order;
	@SimpleAttribute
	private String control;

	public SimpleFieldControl(ControlType controlType, int order, PageStyle style) {
		this.srcControl = controlType;
		this.order = order;
		this.style = style;
	}

	/**
	 * Final and set by both constructors even though it is declared after the first one.
	 */
	private final PageStyle style;

	/**
	 * Resolves order and control type once, for the given style.
	 */
	public SimpleFieldControl(IFieldControl control, IPageStyle style) {
		this.style = style.getStyle();
		this.order = control.getOrder(style);
		this.srcControl = control.getControl(style);
	}

	public final ControlType getSrcControl() {
		return srcControl;
	}

	public final void setSrcControl(ControlType srcControl) {
		this.srcControl = srcControl;
	}

	public final String getControl() {
		return control;
	}

	public final void setControl(String control) {
		this.control = control;
	}

	public final void setOrder(int order) {
		this.order = order;
	}

	public final int getOrder() {
		return order;
	}

	@Override
	public final ControlType getControl(IPageStyle style) {
		return srcControl;
	}

	public final String getCustomControl(IPageStyle style) {
		return null;
	}

	@Override
	public final EnumSet<PageStyle> getDefaultShow() {
		// EnumSet.of throws NullPointerException if the stored style is null.
		EnumSet<PageStyle> enumSet = EnumSet.of(style);
		return enumSet;
	}

	@Override
	public final int getOrder(IPageStyle style) {
		return order;
	}

	@Override
	public final String toString() {
		return String.format("[%s, %s]", srcControl, order);
	}
}
