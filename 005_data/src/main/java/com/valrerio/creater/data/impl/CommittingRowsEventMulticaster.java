package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.EventMulticaster;
import com.valrerio.creater.data.CommittingEventArgs;
import com.valrerio.creater.data.CommittingRowsListener;

import java.util.EventListener;

/**
 * Chains two CommittingRowsListener instances so one field can hold any number of them. Longer
 * chains nest multicasters inside a or b.
 */
public class CommittingRowsEventMulticaster extends EventMulticaster implements CommittingRowsListener {
	  
    /** 
     * Creates an event multicaster instance which chains listener-a 
     * with listener-b. Input parameters <code>a</code> and <code>b</code> 
     * should not be <code>null</code>, however the code doesn't check 
     * explicitly for those. 
     * 
     * @param a listener-a 
     * @param b listener-b 
     */  
    public CommittingRowsEventMulticaster(EventListener a, EventListener b) {  
        super(a, b);  
    }  
  
    /** 
     * Handles the committingRows event by invoking this method on each of 
     * the chained listeners. 
     * 
     * @param args committing event arguments 
     */  
    @Override  
    public void committingRows(CommittingEventArgs args) {  
        // a always runs before b, and either one may itself be a multicaster.
        if (a != null)  
            ((CommittingRowsListener) a).committingRows(args);  
  
        if (b != null)  
            ((CommittingRowsListener) b).committingRows(args);  
    }  
  
    /** 
     * Adds listener-a with listener-b and returns the resulting 
     * multicast listener. 
     * 
     * @param a listener-a 
     * @param b listener-b 
     */  
    public static CommittingRowsListener add(CommittingRowsListener a, CommittingRowsListener b) {  
        return addInternal(a, b);  
    }  
  
    /** 
     * Removes the old listener from the listener-l and returns the 
     * resulting multicast listener. 
     * 
     * @param l          listener-l 
     * @param oldl       the listener being removed 
     */  
    public static CommittingRowsListener remove(CommittingRowsListener l, CommittingRowsListener oldl) {  
        return (CommittingRowsListener) removeInternal(l, oldl);  
    }  
      
    /** 
     * Adds listener-a with listener-b and returns the resulting 
     * multicast listener. 
     * 
     * @param a listener-a 
     * @param b listener-b 
     */  
    protected static CommittingRowsListener addInternal(CommittingRowsListener a, CommittingRowsListener b) {  
        // Adding to null returns the other listener unchanged, so a single listener needs no
        // wrapper. Null plus null gives null.
        if (a == null)  
            return b;  
        if (b == null)   
            return a;  
          
        return new CommittingRowsEventMulticaster(a, b);  
    }  
  
    /**
     * Bridges the untyped base hook to the typed version. A listener that is not a
     * CommittingRowsListener fails here with ClassCastException.
     */
    protected EventListener addInternal(EventListener a, EventListener b) {  
        return addInternal((CommittingRowsListener) a, (CommittingRowsListener) b);  
    }
}
