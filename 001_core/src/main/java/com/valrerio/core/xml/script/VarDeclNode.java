/*
 * Evaluates an expression and binds the result under a name; the binding is not removed
 * afterwards, so later nodes in the same context can read it.
 */
package com.valrerio.core.xml.script;

public class VarDeclNode implements ScriptNode {
    private final String name;
    private final String expression;

    public VarDeclNode(String name, String expression) {
        this.name = name;
        this.expression = expression;
    }

    public boolean apply(ScriptContext context) {
        Object obj = context.evaluate(expression, context);
        context.bind(name, obj);
        return true;
    }

    public String toString() {
        return "<var name=\"" + name + "\" value=\"" + expression + "\"/>";
    }

}
