/*
 * Decoder item for a code that holds several values. The constructor splits the code with
 * QuoteStringList and decodes each part with the given decoder and the same args. It collects the
 * results in a MultipleDecoderData, whose JSON form becomes both name and display name. The raw
 * code is kept as the value.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.data.QuoteStringList;
import com.valrerio.creater.decoder.IDecoder;
import com.valrerio.creater.decoder.IDecoderItem;
import com.valrerio.creater.decoder.MultipleDecoderData;

public class MultipleDecodeItem implements IDecoderItem {

	private final MultipleDecoderData decodeData;

	private String value;

	private String name;

	private String displayName;

	/**
	 * All three strings are set here and nothing changes them afterwards.
	 */
	public MultipleDecodeItem(String code, IDecoder decoder, Object... args) {
		decodeData = new MultipleDecoderData();

		QuoteStringList list = QuoteStringList.fromString(code);
		Iterable<String> items = list.createEnumerable();
		for (String item : items) {
			IDecoderItem dItem = decoder.decode(item, args);
			decodeData.addItem(dItem);
		}

		this.value = code;
		this.name = decodeData.toJson();
		this.displayName = this.name;
	}

	@Override
	public final String getItem(String name) {
		// No sub-item is looked up by name, so any name yields null.
		return null;
	}

	@Override
	public final String getValue() {
		return value;
	}

	@Override
	public final String getName() {
		return name;
	}

	@Override
	public final String getDisplayName() {
		return displayName;
	}

}
