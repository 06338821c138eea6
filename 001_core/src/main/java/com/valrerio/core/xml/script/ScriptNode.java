/*
 * A step of a parsed script; apply reports whether it ran, which ChooseNode checks.
 */
package com.valrerio.core.xml.script;

public interface ScriptNode {

    boolean apply(ScriptContext context);
    
}
