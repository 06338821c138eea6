/*
 * Holds the attributes of a code tab sheet read from XML: the code registration name, a nick name
 * and the needAllTab flag, which defaults to true. Equality demands the exact same runtime class
 * and matching values of all three fields.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class CodeTabSheetConfig extends BaseCopyConfig<CodeTabSheetConfig> {

	@SimpleAttribute
	private String codeRegName;
	@SimpleAttribute
	private String nickName;
	@SimpleAttribute(defaultValue = "true")
	private boolean needAllTab;

	public final String getCodeRegName() {
		return codeRegName;
	}

	@Override
	public final String getNickName() {
		return nickName;
	}

	public final boolean isNeedAllTab() {
		return needAllTab;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		CodeTabSheetConfig that = (CodeTabSheetConfig) o;
		return needAllTab == that.needAllTab
				&& Objects.equals(codeRegName, that.codeRegName)
				&& Objects.equals(nickName, that.nickName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(codeRegName, nickName, needAllTab);
	}
}
