/*
 * State for one script run: the expression evaluator, a name-to-value store for variables, the
 * output text built up by append, and a trim flag that TextNode reads. Nodes write into content as
 * they apply, so one context gathers a run's output and getContent returns all of it.
 */
package com.valrerio.core.xml.script;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;

public class ScriptContext {

    private IExpressionEvaluator expressionEvaluator;

    private IContextValueBind bind;

    private StringBuilder content = new StringBuilder();

    private boolean trim;

    /**
     * Only the evaluator is checked; bind may be null, but get, bind and remove then throw
     * NullPointerException.
     */
    public ScriptContext(IExpressionEvaluator expressionEvaluator,
                         IContextValueBind bind) {
        AssertKit.notNull(expressionEvaluator);
        this.expressionEvaluator = expressionEvaluator;
        this.bind = bind;
    }

    IExpressionEvaluator getExpressionEvaluator() {
        return this.expressionEvaluator;
    }

    public IContextValueBind getBind() {
        return bind;
    }

    /**
     * The context argument is passed on to the evaluator, so a wrapping context, such as the
     * prefixed one used during a loop, can be the one expressions see.
     */
    public String parseString(String expression, ScriptContext context) {
        return this.expressionEvaluator.parseString(expression, context);
    }

    public Object evaluate(String expression, ScriptContext context) {
        return this.expressionEvaluator.evaluate(expression, context);
    }

    public boolean evaluateBoolean(String expression, ScriptContext context) {
        return this.expressionEvaluator.evaluateBoolean(expression, context);
    }

    public Iterable<?> evaluateIterable(String expression, ScriptContext context) {
        return this.expressionEvaluator.evaluateIterable(expression, context);
    }

    public boolean isTrim() {
        return trim;
    }

    public void setTrim(boolean trim) {
        this.trim = trim;
    }

    public Object get(String name) {
        return bind.get(name);
    }

    public void bind(String name, Object value) {
        bind.bind(name, value);
    }

    public boolean remove(String name) {
        return bind.remove(name);
    }

    /**
     * Null and empty text are dropped.
     */
    public void append(String text) {
        if (StringKit.isNotEmpty(text)) {
            content.append(text);
        }
    }

    public String getContent() {
        return content.toString();
    }

}
