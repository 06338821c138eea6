/*
 * Leaf node that expands a text fragment through the evaluator's parseString and appends a
 * non-empty result.
 */
package com.valrerio.core.xml.script;

import com.valrerio.core.toolkit.StringKit;

public class TextNode implements ScriptNode {

    private String text;

    public TextNode(String text) {
        this.text = text;
    }

    public boolean apply(ScriptContext context) {
        String content = text;
        // In trim mode the fragment is trimmed and stripped of line breaks before evaluation.
        if(context.isTrim()){
            content = StringKit.removeAllLineBreaks(StringKit.trim(text));
        }
        String res = context.parseString(content,context);
        if (StringKit.isNotEmpty(res)) {
            context.append(res);
        }
        return true;
    }

    public String toString() {
        return text;
    }

}
