/*
 * Builds a CompositeSource from a list of Item elements, each pairing an input condition with a
 * source creator. createObject walks the items in list order and registers each pair on a new
 * composite. copy() deep-copies the list, and equality and hashing depend on the items alone.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.annotation.SourceConfig;
import com.valrerio.creater.data.source.CompositeSource;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.valrerio.creater.sys.ISource;

import java.util.ArrayList;
import java.util.Objects;

@SourceConfig(description = "根据具体条件来选择相应配置的数据源", namespaceType = NamespaceType.DataNew, author = "AuthorA", createDate = "2016-10-27")
public class CompositeSourceConfig extends BaseCopyConfig<CompositeSourceConfig> implements IConfigCreator<ISource> {

	@ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, localName = "Item", objectType = CompositeSourceItemConfig.class)
	private ArrayList<CompositeSourceItemConfig> items;

	public final ArrayList<CompositeSourceItemConfig> getItems() {
		return items;
	}

	@Override
	public ISource createObject(Object... args) {
		CompositeSource source = new CompositeSource();
		// With no Item elements the list stays null and an empty composite is returned.
		if (items != null) {
			for (CompositeSourceItemConfig item : items) {
				// The item's source creator is passed as is, not an ISource built from it.
				source.add(item.getCondition(), item.getSource());
			}
		}
		return source;
	}

	@Override
	public CompositeSourceConfig copy() {
		CompositeSourceConfig compositeSourceConfig = super.copy();
		compositeSourceConfig.items = CopyUtils.copyCollection(items);
		return compositeSourceConfig;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		CompositeSourceConfig that = (CompositeSourceConfig) o;
		return Objects.equals(items, that.items);
	}

	@Override
	public int hashCode() {
		return Objects.hash(items);
	}

}
