/*
 * Holds a list of JavaScriptCalculationConfig entries as a copyable config, read as repeated child
 * elements into an ArrayList. copy starts from the base copy and replaces the list with the result
 * of CopyUtils.copyCollection, while equals and hashCode depend only on that list, with a null
 * list compared through Objects.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PropertyExpressionsConfig extends BaseCopyConfig<PropertyExpressionsConfig> {
    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, collectionType = ArrayList.class, objectType = JavaScriptCalculationConfig.class)
    private List<JavaScriptCalculationConfig> javaScriptCalculation;

    public List<JavaScriptCalculationConfig> getJavaScriptCalculation() {
        return javaScriptCalculation;
    }

    public void setJavaScriptCalculation(List<JavaScriptCalculationConfig> javaScriptCalculation) {
        this.javaScriptCalculation = javaScriptCalculation;
    }

    @Override
    public PropertyExpressionsConfig copy() {
        PropertyExpressionsConfig propertyExpressionsConfig = super.copy();
        propertyExpressionsConfig.javaScriptCalculation = CopyUtils.copyCollection(javaScriptCalculation);
        return propertyExpressionsConfig;
    }

    /**
     * Requires the exact same class, so an instance of a subclass is never equal to this one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PropertyExpressionsConfig that = (PropertyExpressionsConfig) o;
        return Objects.equals(javaScriptCalculation, that.javaScriptCalculation);
    }

    @Override
    public int hashCode() {

        return Objects.hash(javaScriptCalculation);
    }
}
