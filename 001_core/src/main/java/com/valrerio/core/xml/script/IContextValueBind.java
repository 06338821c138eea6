/*
 * Name-keyed store for script variables that a ScriptContext reads and writes.
 */
package com.valrerio.core.xml.script;

public interface IContextValueBind {

    Object get(String name);

    void bind(String name, Object value);

    boolean remove(String name);

}
