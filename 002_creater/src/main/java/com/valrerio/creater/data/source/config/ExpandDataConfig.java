/*
 * Holds one named set of string values: a required nickName attribute and a list filled from
 * repeated Value elements into an ArrayList. copy() deep-copies the list. Equality and hashing
 * combine the nick name with the list contents, so two configs holding the same values in a
 * different order are not equal.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ExpandDataConfig extends BaseCopyConfig<ExpandDataConfig> {
	@SimpleAttribute(required = true)
	private String nickName;
	@SimpleElement(namespaceType = NamespaceType.DataNew, isMultiple = true, collectionType = ArrayList.class, objectType = String.class, localName = "Value")
	private List<String> values;

	@Override
	public String getNickName() {
		return nickName;
	}

	public List<String> getValues() {
		return values;
	}

	@Override
	public ExpandDataConfig copy() {
		ExpandDataConfig expandDataConfig = super.copy();
		// nickName is a String and keeps what the base copy set; only the list is replaced.
		expandDataConfig.values = CopyUtils.copyCollection(this.values);
		return expandDataConfig;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		ExpandDataConfig that = (ExpandDataConfig) o;
		return Objects.equals(nickName, that.nickName) && Objects.equals(values, that.values);
	}

	@Override
	public int hashCode() {
		return Objects.hash(nickName, values);
	}
}
