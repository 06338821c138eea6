/*
 * Applies its contents only when the test expression evaluates to true, and returns that outcome
 * so ChooseNode can stop at the first true branch.
 */
package com.valrerio.core.xml.script;

public class IfNode implements ScriptNode {

    private String test;

    private ScriptNode contents;

    public IfNode(ScriptNode contents, String test) {
        this.test = test;
        this.contents = contents;
    }

    public boolean apply(ScriptContext context) {
        if (context.getExpressionEvaluator()
                .evaluateBoolean(test, context)) {
            contents.apply(context);
            return true;
        } else {
            return false;
        }
    }

    public String toString() {
        return "<if test=\"" + test + "\">" + contents.toString()
                + "</if>";
    }

}
