/*
 * Pairs one EasySearch with a MultipleEasySearch built around it on first need. It returns that
 * wrapper only for ControlType.MultipleEasySearch and the plain search for every other control
 * type.
 */
package com.valrerio.creater.data;

import com.valrerio.creater.decoder.EasySearch;
import com.valrerio.creater.decoder.MultipleEasySearch;
import com.valrerio.creater.metadata.ControlType;

class EasySearchContainer {
	private final EasySearch easySearch;

	private MultipleEasySearch multiEasySearch;

	public EasySearchContainer(EasySearch easySearch) {
		this.easySearch = easySearch;
	}

	public EasySearch getEasySearch(final ControlType ctrlType) {
		if (ctrlType == ControlType.MultipleEasySearch) {
			// The wrapper is built once on first request and reused afterwards.
			if (multiEasySearch == null) {
				multiEasySearch = new MultipleEasySearch(easySearch);
			}
			return multiEasySearch;
		} else {
			return easySearch;
		}
	}

}
