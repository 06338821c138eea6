/*
 * One entry of a composite source: an input condition read as an object element, and a source
 * creator built by the named source factory from the dynamic element in the XML. copy() replaces
 * both fields with copies from CopyUtils, so a cloned item shares neither with the original.
 * Equality requires the same class plus equal condition and source, with nulls comparing equal.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.InputConditionConfig;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.valrerio.creater.sys.ISource;

import java.util.Objects;

public class CompositeSourceItemConfig extends BaseCopyConfig<CompositeSourceItemConfig> {
	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private InputConditionConfig condition;
	/**
	 * The concrete creator class depends on the element the factory receives.
	 */
	@DynamicElement(factoryName = "__dn_xml_source_factory")
	private IConfigCreator<ISource> source;

	public final InputConditionConfig getCondition() {
		return condition;
	}

	public final IConfigCreator<ISource> getSource() {
		return source;
	}

	@Override
	public CompositeSourceItemConfig copy() {
		CompositeSourceItemConfig compositeSourceItemConfig = super.copy();
		compositeSourceItemConfig.condition = CopyUtils.copyObject(condition);
		compositeSourceItemConfig.source = CopyUtils.copyObject(source);
		return compositeSourceItemConfig;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		CompositeSourceItemConfig that = (CompositeSourceItemConfig) o;
		return Objects.equals(condition, that.condition) && Objects.equals(source, that.source);
	}

	@Override
	public int hashCode() {
		return Objects.hash(condition, source);
	}
}
