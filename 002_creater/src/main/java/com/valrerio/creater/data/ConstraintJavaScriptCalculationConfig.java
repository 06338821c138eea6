/*
 * JavaScript calculation config for a constraint, adding a referenced table name and an error
 * message to what the base calculation config holds.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;

public class ConstraintJavaScriptCalculationConfig extends JavaScriptCalculationConfig<ConstraintJavaScriptCalculationConfig> {
    @SimpleAttribute
    private String refTableName;
    /**
     * The error message is read as a nested DataNew element, not as a plain attribute.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private ErrorMessage errorMessage;

    public String getRefTableName() {
        return refTableName;
    }

    public void setRefTableName(String refTableName) {
        this.refTableName = refTableName;
    }

    public ErrorMessage getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(ErrorMessage errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Only narrows the return type; no field is copied beyond what the base copy does.
     */
    @Override
    public ConstraintJavaScriptCalculationConfig copy() {
        return super.copy();
    }
}
