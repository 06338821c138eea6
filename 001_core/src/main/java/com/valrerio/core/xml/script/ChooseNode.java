/*
 * Script node that chooses one branch: the first entry of ifNodes whose apply returns true ends
 * the search, and the optional default runs only when none did.
 */
package com.valrerio.core.xml.script;

import java.util.List;

public class ChooseNode implements ScriptNode {

    private List<ScriptNode> ifNodes;

    private ScriptNode defaultNode;

    public ChooseNode(List<ScriptNode> ifNodes, ScriptNode defaultNode) {
        this.ifNodes = ifNodes;
        this.defaultNode = defaultNode;
    }

    /**
     * Returns true when a branch or the default ran; with an empty or unmatched ifNodes list and
     * no default nothing is appended and it returns false.
     */
    @Override
    public boolean apply(ScriptContext context) {
        for (ScriptNode node : ifNodes) {
            if (node.apply(context)) {
                return true;
            }
        }

        if (defaultNode != null) {
            defaultNode.apply(context);
            return true;
        } else {
            return false;
        }
    }

    public String toString() {
        StringBuilder str = new StringBuilder("<choose>");
        for (ScriptNode n : ifNodes) {
            str.append(n.toString());
        }
        if (defaultNode != null) {
            str.append(defaultNode.toString());
        }
        str.append("</choose>");
        return str.toString();
    }

}
