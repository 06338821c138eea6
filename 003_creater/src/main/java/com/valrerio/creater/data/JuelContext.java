/*
 * Pairs a registration name with an object instance; both are set only at construction.
 */
package com.valrerio.creater.data;

public class JuelContext {
	public final String getRegName() {
		return regName;
	}
	private String regName;
	
	public Object getInstance() {
		return instance;
	}
	private Object instance;
	
	public JuelContext(String regName, Object instance) {
		this.regName = regName;
		this.instance = instance;
	}

}
