/*
 * Decorates text that an earlier display already rendered, passed in as linkedValue, by adding the
 * field's hint to it. With Head position the hint goes first; any other position puts it last. The
 * configured separator always sits between the two parts. createObject returns this instance.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.IDecorateDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.annotation.DecorateDisplayConfig;
import com.valrerio.creater.metadata.MetaDataField;
import com.google.common.base.Strings;

@ObjectContext
@DecorateDisplayConfig(createDate = "2016-12-06", namespaceType = NamespaceType.DataNew, author = "dev-b", description = "在显示的内容添加配置的Hint")
public class AppendHintDisplayConfig implements IDecorateDisplay, IConfigCreator<IDecorateDisplay> {
	@SimpleAttribute(defaultValue="End")
	private DisplayPosition position;

	public final DisplayPosition getPosition() {
		return position;
	}

	@SimpleAttribute(defaultValue=" ")
	private String seperator;

	public final String getSeperator() {
		return seperator;
	}

	@Override
	public IDecorateDisplay createObject(Object... args) {
		return this;
	}

	@Override
	public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue, String linkedValue) {
		String r = linkedValue;
		String hint = field.getHint();
		// A null or empty hint leaves the rendered text unchanged.
		if (Strings.isNullOrEmpty(hint))
			return r;
		switch (position) {
		case Head:
			// For example, hint "kg", separator " " and linkedValue "12" give "kg 12" here and "12
			// kg" in the default branch.
			r = String.format("%s%s%s", hint, this.seperator, r);
			break;
		default:
			r = r + this.seperator + hint;
			break;
		}
		return r;
	}
}
