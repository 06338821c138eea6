/*
 * Evaluates script expressions against a ScriptContext as text, object, boolean or iterable, as
 * the script nodes need.
 */
package com.valrerio.core.xml.script;

public interface IExpressionEvaluator {

    String parseString(String expression, ScriptContext context);

    Object evaluate(String expression, ScriptContext context);

    boolean evaluateBoolean(String expression, ScriptContext context);

    Iterable<?> evaluateIterable(String expression, ScriptContext context);

}
