/*
 * Carries a single refNickName attribute; two RadioColumns are equal exactly when their runtime
 * classes match and their refNickName values are equal, both null included.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class RadioColumn extends BaseCopyConfig<RadioColumn>
{

	@SimpleAttribute
	private String refNickName;

	public final String getRefNickName()
	{
		return refNickName;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		RadioColumn that = (RadioColumn) o;
		return Objects.equals(refNickName, that.refNickName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(refNickName);
	}
}
