/*
 * Mutable holder pairing a value expression with its encoded-value expression. Both are set in the
 * constructor without checks, so either may be null, and both can later be replaced through the
 * setters.
 */
package com.valrerio.creater.data.source;

public class FieldValue {
    private String valueExpression;
    private String encodeValueExpression;

    public FieldValue(String valueExpression, String encodeValueExpression) {
        this.valueExpression = valueExpression;
        this.encodeValueExpression = encodeValueExpression;
    }

    public String getValueExpression() {
        return this.valueExpression;
    }

    public void setValueExpression(String valueExpression) {
        this.valueExpression = valueExpression;
    }

    public String getEncodeValueExpression() {
        return this.encodeValueExpression;
    }

    public void setEncodeValueExpression(String encodeValueExpression) {
        this.encodeValueExpression = encodeValueExpression;
    }
}
