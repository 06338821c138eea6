/*
 * Declares one action, with no arguments or result, run through doAction.
 */
package com.valrerio.creater.data.impl;

public interface IDbAction {
	public void doAction();
}
