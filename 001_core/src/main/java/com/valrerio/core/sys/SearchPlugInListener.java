/*
 * Listener called with search event data to look for further plug-ins.
 */
package com.valrerio.core.sys;

import java.util.EventListener;

public interface SearchPlugInListener extends EventListener {

    void searchOtherPlugIn( SearchPlugInEventArgs args);
}
