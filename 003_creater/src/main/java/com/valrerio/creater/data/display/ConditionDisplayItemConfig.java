/*
 * One branch of a conditional display: a Juel condition paired with the display to use when it
 * holds. isFitFor evaluates the condition with the field value bound to the name value and the row
 * provider bound to row. toString shows the condition text so that branches can be told apart.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.JuelExpression;

@ObjectContext
public class ConditionDisplayItemConfig {
	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private JuelConfigItem condition;

	public final JuelConfigItem getCondition() {
		return condition;
	}

	@DynamicElement(factoryName = "__dn_xml_core_display_config_factory")
	private IConfigCreator<IDisplay> display;

	public final IConfigCreator<IDisplay> getDisplay() {
		return display;
	}

	public boolean isFitFor(Object value, IFieldValueProvider rowValue) {
		// The result comes from JuelExpression.executeForBoolean, which is given the condition and
		// both named contexts.
		return JuelExpression.executeForBoolean(getCondition(), new JuelContext("value", value),
				new JuelContext("row", rowValue));
	}

	@Override
	public String toString() {
		// Falls back to Object.toString when no condition is configured.
		return condition == null ? super.toString() : condition.toString();
	}
}
