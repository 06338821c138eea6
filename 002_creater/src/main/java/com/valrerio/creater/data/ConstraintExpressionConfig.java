/*
 * Config holding a list of ConstraintJavaScriptCalculationConfig elements read from the DataNew
 * namespace. Its copy starts from the base-class copy and then puts a separately built list on the
 * result.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.List;

public class ConstraintExpressionConfig extends BaseCopyConfig<ConstraintExpressionConfig> {
    /**
     * Multiple elements of this kind are collected into an ArrayList of
     * ConstraintJavaScriptCalculationConfig.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, collectionType = ArrayList.class, objectType = ConstraintJavaScriptCalculationConfig.class)
    private List<ConstraintJavaScriptCalculationConfig> javaScriptCalculation;

    public List<ConstraintJavaScriptCalculationConfig> getJavaScriptCalculation() {
        return javaScriptCalculation;
    }

    public void setJavaScriptCalculation(List<ConstraintJavaScriptCalculationConfig> javaScriptCalculation) {
        this.javaScriptCalculation = javaScriptCalculation;
    }

    /**
     * After super.copy(), the list field is reassigned to the result of CopyUtils.copyCollection,
     * so the copy does not keep the base copy's value for it.
     */
    @Override
    public ConstraintExpressionConfig copy() {
        ConstraintExpressionConfig constraintExpressions = super.copy();
        constraintExpressions.javaScriptCalculation = CopyUtils.copyCollection(javaScriptCalculation);
        return constraintExpressions;
    }
}
