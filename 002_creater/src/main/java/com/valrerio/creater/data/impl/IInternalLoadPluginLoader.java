/*
 * Gives access to an InternalLoadPlugin, plus a call that loads the plugin.
 */
package com.valrerio.creater.data.impl;

public interface IInternalLoadPluginLoader {
    InternalLoadPlugin getInternalLoadPlugin();
    void loadPlugin();
}
