/*
 * Parses a script text into a ScriptNode tree once, caches the tree by its text, and applies it to
 * a context to produce output.
 */
package com.valrerio.core.xml.script;

import org.springframework.util.ConcurrentReferenceHashMap;
import com.valrerio.core.toolkit.StringKit;

import java.util.Map;

public class ScriptExecutor {

    /**
     * Spring's ConcurrentReferenceHashMap holds soft references by default, so cached trees can be
     * dropped under memory pressure and rebuilt; cached nodes are shared across calls and threads.
     */
    private static Map<String, ScriptNode> buildCache = new ConcurrentReferenceHashMap<>(
            1000);

    public static String execute(String expression,
                                 IExpressionEvaluator expressionEvaluator, IContextValueBind bind) {
        return execute(expression,
                new ScriptContext(expressionEvaluator, bind));
    }

    public static String execute(String expression, ScriptContext context) {
        // Null or empty input is returned as is, without parsing.
        if (StringKit.isEmpty(expression)) {
            return expression;
        }
        ScriptNode node = buildCache.computeIfAbsent(expression,
                (e) -> new XMLScriptBuilder(e).parseScriptNode());
        node.apply(context);
        // Returns all content the context holds, including anything appended before this call.
        return context.getContent();
    }

}
