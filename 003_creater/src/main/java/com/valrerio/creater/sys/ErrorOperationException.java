/*
 * Subclass of DataNewException that carries a message, an optional inner exception and the object
 * the error relates to.
 */
package com.valrerio.creater.sys;

import com.valrerio.core.sys.DataNewException;

public class ErrorOperationException extends DataNewException{
	private static final long serialVersionUID = -5882563797787124667L;
	
	/**
	 * Passes a null message and a null error object.
	 */
	protected ErrorOperationException() {
		super(null, null);
	}
	
	public ErrorOperationException(String message, Object errorObject) {
		super(message, errorObject);
	}
	
	public ErrorOperationException(String message, Exception innerException, Object errorObject) {
		super(message, innerException, errorObject);
	}

}
