/*
 * Describes one list tab: an id, a caption, a selected flag that starts as false, and that tab's
 * parameter builder. It registers under its id through getRegName.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.IRegName;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.IParamBuilder;

public final class ListTabSheet implements IRegName{

	@SimpleAttribute
	private String id;
	@SimpleAttribute
	private String caption;

	@SimpleAttribute
	private boolean selected;
	
    public IParamBuilder paramBuilder;

	public ListTabSheet(String id, String caption, 
			IParamBuilder paramBuilder) {
		super();
		this.id = id;
		this.caption = caption;
		this.paramBuilder = paramBuilder;
		this.selected = false;
	}
	
	@Override
	public String getRegName() {
		return id;
	}

	public final String getId() {
		return id;
	}

	public final String getCaption() {
		return caption;
	}

	public final boolean isSelected() {
		return selected;
	}

	
	public final IParamBuilder getParamBuilder() {
		return paramBuilder;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}
}
