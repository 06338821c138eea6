/*
 * Chains SearchPlugInListener instances into a tree of multicasters, so that one listener
 * reference can fan a searchOtherPlugIn event out to several listeners. add combines two
 * listeners. It returns the other argument unchanged when either one is null, and a new
 * multicaster otherwise. remove casts the result of the inherited removeInternal back to a
 * SearchPlugInListener.
 */
package com.valrerio.core.sys.impl;

import com.valrerio.core.sys.EventMulticaster;
import com.valrerio.core.sys.SearchPlugInEventArgs;
import com.valrerio.core.sys.SearchPlugInListener;

import java.util.EventListener;

public class SearchPlugInEventMulticaster extends EventMulticaster implements SearchPlugInListener {

    public SearchPlugInEventMulticaster(EventListener a, EventListener b) {
        super(a, b);
    }

    @Override
    public void searchOtherPlugIn(SearchPlugInEventArgs e) {
        // Forwards the same event object to a and then to b, skipping whichever is null; a nested
        // multicaster repeats this for its own pair.
        if (a != null) {
            ((SearchPlugInListener) a).searchOtherPlugIn(e);
        }
        if (b != null) {
            ((SearchPlugInListener) b).searchOtherPlugIn(e);
        }
    }
    
    /**
     * 侦听器调用处理器所需的static方法
     *
     * @param a A listener
     * @param b Another listener
     * @return 一个组合的监听器
     */
    public static SearchPlugInListener add(SearchPlugInListener a, SearchPlugInListener b) {
        return addInternal(a, b);
    }

    public static SearchPlugInListener remove(SearchPlugInListener l, SearchPlugInListener oldl) {
        return (SearchPlugInListener) removeInternal(l, oldl);
    }


    @Override
    protected EventListener addInternal(EventListener a, EventListener b) {
        // Casts both generic listeners and delegates to the typed static overload, so an argument
        // that is not a SearchPlugInListener throws ClassCastException.
        return addInternal((SearchPlugInListener) a, (SearchPlugInListener) b);
    }

    protected static SearchPlugInListener addInternal(SearchPlugInListener a, SearchPlugInListener b) {
        // e.g. add(null, x) returns x itself, add(x, null) returns x, and add(x, y) wraps both in
        // a new multicaster.
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        return new SearchPlugInEventMulticaster(a, b);
    }
}
