/*
 * A condition that combines child conditions with And or Or, and is itself the condition it
 * creates, since createObject returns this. Children are config creators resolved through the
 * condition config factory. Each check calls createObject on a child before evaluating it, and
 * evaluation stops at the first result that settles the combination.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.right.CombineTypeEnum;
import com.valrerio.creater.right.ICondition;
import com.valrerio.creater.right.annotation.ConditionConfig;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

@ConditionConfig(
        author = "author-a",
        createDate = "2020-12-23",
        namespaceType = NamespaceType.DataNew,
        description = "对条件进行And或者Or合并")
public class CombineConditionConfig extends BaseCopyConfig<CombineConditionConfig> implements IConfigCreator<ICondition>, ICondition {


    /**
     * Required; any value other than Or is evaluated as And.
     */
    @SimpleAttribute(required = true)
    private CombineTypeEnum combineType;

    /**
     * Required, repeated child elements, each resolved by the named factory.
     */
    @DynamicElement(factoryName = "__dn_xml_condition_config_factory", isMultiple = true, required = true)
    private ArrayList<IConfigCreator<ICondition>> conditions;

    @Override
    public ICondition createObject(Object... objects) {
        return this;
    }

    @Override
    public boolean checkCondition(IFieldValueProvider provider, Map<String, Object> otherContext) {
        // No children, whether null or empty, counts as true for both Or and And.
        if (CollectionKit.isEmpty(conditions)) {
            return true;
        }
        boolean currentValue;
        // fastFail is the value that ends the loop early: false for And, true for Or.
        boolean fastFail = false;
        if (combineType == CombineTypeEnum.Or) {
            fastFail = true;
        }
        int index = 0;
        // Example: Or over false, true, false evaluates two children and returns true, and And
        // over true, false returns false after two. If every child runs, the last value is
        // returned: true for And and false for Or.
        do {
            // A condition object is requested from the child on each check, not cached.
            currentValue = conditions.get(index).createObject().checkCondition(provider, otherContext);
            ++index;
        } while (currentValue != fastFail && index < conditions.size());
        return currentValue;
    }

    public CombineTypeEnum getCombineType() {
        return combineType;
    }

    public ArrayList<IConfigCreator<ICondition>> getConditions() {
        return conditions;
    }

    @Override
    public CombineConditionConfig copy() {
        CombineConditionConfig combineConditionConfig = super.copy();
        // Only conditions is reassigned here; combineType is left as super.copy() set it.
        combineConditionConfig.conditions = CopyUtils.copyCollection(conditions);
        return combineConditionConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CombineConditionConfig that = (CombineConditionConfig) o;
        return combineType == that.combineType &&
                Objects.equals(conditions, that.conditions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(combineType, conditions);
    }
}
