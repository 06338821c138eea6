/*
 * Extends multi-language text with a hint position, a prefix and a suffix, all mapped as simple
 * attributes; prefix and suffix have no setters, so only mapping fills them.
 */
package com.valrerio.creater.data;

import com.valrerio.core.data.MultiLanguageText;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.metadata.impl.HintPosition;

public class HintData extends MultiLanguageText {
	public final HintPosition getPosition() {
		return position;
	}

	public final void setPosition(HintPosition position) {
		this.position = position;
	}

	/** 前缀 */
	public final String getPrefix() {
		return prefix;
	}

	/** 后缀 */
	public final String getSuffix() {
		return suffix;
	}

	@SimpleAttribute
	private HintPosition position;

	@SimpleAttribute
	private String prefix;

	@SimpleAttribute
	private String suffix;
}
