/*
 * Wraps a string map in a field marked with the Dictionary annotation; the constructor keeps the
 * given map reference without copying it.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.annotation.Dictionary;

import java.util.HashMap;

public class TempDictionaryObject {

	@Dictionary
	private HashMap<String, String> temp;

	public TempDictionaryObject(HashMap<String, String> dt) {
		this.temp = dt;
	}

	public final HashMap<String, String> getTemp() {
		return temp;
	}

}
