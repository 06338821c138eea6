/*
 * Marks content as a constant or as an expression.
 */
package com.valrerio.creater.right;

public enum ExpressionContentType {
    Constant, Expression
}
