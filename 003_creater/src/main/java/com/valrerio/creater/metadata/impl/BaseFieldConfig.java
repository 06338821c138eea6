package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.IRegName;
import com.valrerio.core.sys.annotation.SimpleAttribute;

public class BaseFieldConfig implements IRegName {

	@SimpleAttribute
	protected String nickName;

	public final String getNickName() {
		return this.nickName;
	}

	public String getRegName() {
		return this.nickName;
	}

	public final void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
