package com.valrerio.creater.data;

import com.valrerio.core.data.MultiLanguageText;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.metadata.HintPosition;

public class HintData extends MultiLanguageText {
	public final HintPosition getPosition() {
		return position;
	}

	public final void setPosition(HintPosition position) {
		this.position = position;
	}

	@SimpleAttribute
	private HintPosition position;
}
