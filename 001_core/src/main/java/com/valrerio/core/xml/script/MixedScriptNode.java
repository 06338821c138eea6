/*
 * Sequence node that applies each child in list order, ignoring their results, and always returns
 * true, so inside a choose it counts as a taken branch.
 */
package com.valrerio.core.xml.script;

import java.util.List;

public class MixedScriptNode implements ScriptNode {
    private List<ScriptNode> contents;

    public MixedScriptNode(List<ScriptNode> contents) {
        this.contents = contents;
    }

    public boolean apply(ScriptContext context) {
        for (ScriptNode sqlNode : contents) {
            sqlNode.apply(context);
        }
        return true;
    }

    public String toString() {
        StringBuilder str = new StringBuilder();
        for (ScriptNode s : contents) {
            str.append(s.toString());
        }
        return str.toString();
    }
}
