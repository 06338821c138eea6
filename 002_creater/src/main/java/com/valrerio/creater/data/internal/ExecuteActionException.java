/*
 * Gathers several action failures into one exception. Its getMessage joins the base message and
 * every appended message with HTML line breaks.
 */
package com.valrerio.creater.data.internal;

import com.valrerio.core.exception.BasicException;

import java.util.HashSet;
import java.util.Set;

public class ExecuteActionException extends BasicException {

    private static final long serialVersionUID = -8367519776747162013L;

    /**
     * ex must not be null. Its message is appended directly to basicMessage with no separator.
     */
    public ExecuteActionException(String basicMessage, Exception ex) {
        super(basicMessage+ex.getMessage(),ex);
    }

    public ExecuteActionException(String basicMessage) {
        super(basicMessage);
    }

    public void appendMessage(String basicMessage,Throwable ex){
        String message=basicMessage+ex.getMessage();
        errorMessages.add(message);
    }

    public void appendMessage(Throwable ex){
        errorMessages.add(ex.getMessage());
    }

    private static final String BR="<br/>";

    /**
     * A HashSet, so a repeated message appears once, and the order in getMessage need not match
     * the order in which messages were added.
     */
    private Set<String> errorMessages=new HashSet<>();

    @Override
    public String getMessage() {
        return getStringFormatedErrorMessages();
    }

    @Override
    public String getMessageFormat() {
        return null;
    }

    private String getStringFormatedErrorMessages(){
        // Example: base "Save failed" with the appended messages "x" and "y" gives "Save
        // failed<br/>x<br/>y", with x and y in set order.
        StringBuilder builder  = new StringBuilder(super.getMessage());
        for(String errorMessage:errorMessages){
            builder.append(BR);
            builder.append(errorMessage);
        }
        return builder.toString();
    }
}
