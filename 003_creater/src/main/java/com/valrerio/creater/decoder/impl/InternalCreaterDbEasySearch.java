/*
 * Adds nothing to CreaterEasySearch and passes its config straight through.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.creater.decoder.CreaterEasySearch;

public class InternalCreaterDbEasySearch extends CreaterEasySearch {
	public InternalCreaterDbEasySearch(CreaterEasySearchConfig config) {
		super(config);
	}
}
