/*
 * Field layout made of a layout kind and a unit count, with PerUnit and 1 as the defaults. It can
 * be read from configuration, copied from another layout (null gives the defaults), or made by
 * createDefault; override applies only the non-null parts of an OverrideLayoutConfig.
 */
package com.valrerio.creater.metadata;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.metadata.impl.OverrideLayoutConfig;

/**
 * 简单字段布局实现类
 */
public class SimpleFieldLayout implements IFieldLayout {

	@SimpleAttribute(defaultValue = "PerUnit")
	private FieldLayout layout;

	@SimpleAttribute(defaultValue = "1")
	private int unitNum;


	/**
	 * Fields keep Java defaults (null layout, 0 units) until they are set, which is why
	 * createDefault calls both setters.
	 */
	public SimpleFieldLayout() {
	}

	public SimpleFieldLayout(IFieldLayout layout) {
		if (layout == null) {
			this.layout = FieldLayout.PerUnit;
			this.unitNum = 1;
		}
		else {
			this.layout = layout.getLayout();
			this.unitNum = layout.getUnitNum();
		}
	}
	

	public final void setLayout(FieldLayout layout) {
		this.layout = layout;
	}

	public final void setUnitNum(int unitNum) {
		this.unitNum = unitNum;
	}

	@Override
	public final FieldLayout getLayout() {
		return this.layout;
	}

	@Override
	public final int getUnitNum() {
		return this.unitNum;
	}
	
	/**
	 * For example, a config with a null layout and unitNum 3 keeps the current layout and sets the
	 * unit count to 3.
	 */
	public void override(OverrideLayoutConfig config) {
		if (config.getLayout() != null) {
			this.layout = config.getLayout();
		}
		if (config.getUnitNum() != null) {
			this.unitNum = config.getUnitNum();
		}
	}

	@Override
	public final String toString() {
		// PerLine omits the unit count from the text, while PerUnit with 2 units gives "[PerUnit,
		// 2]".
		return this.layout == FieldLayout.PerLine 
				? "[PerLine]" 
				: String.format("[%s, %s]", this.layout, this.unitNum);
	}

	public static IFieldLayout createDefault() {
		SimpleFieldLayout fieldLayout = new SimpleFieldLayout();
		fieldLayout.setLayout(FieldLayout.PerUnit);
		fieldLayout.setUnitNum(1);
		return fieldLayout;
	}
}
