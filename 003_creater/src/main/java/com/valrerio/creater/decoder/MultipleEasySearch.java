/*
 * EasySearch for multi-select fields that wraps another EasySearch. search and searchByName
 * forward to the inner search, while decode returns a MultipleDecodeItem built from the raw value
 * and the inner search. The inherited checkName therefore decodes through MultipleDecodeItem.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.creater.decoder.impl.MultipleDecodeItem;

import java.util.List;

/**
 * 多选的EasySearch<br>
 */
public class MultipleEasySearch extends EasySearch {
	private final EasySearch easySearch;

	/**
	 * 创建多选的EasySearch对象<br>
	 * 
	 * @param easySearch
	 */
	public MultipleEasySearch(EasySearch easySearch) {
		// A null inner search fails the assertion here.
		DataNewDebug.assertArgumentNull(easySearch, "easySearch", null);
		this.easySearch = easySearch;
	}

	@Override
	public IDecoderItem decode(String value, Object... decodeContext) {
		MultipleDecodeItem item = new MultipleDecodeItem(value, easySearch,
				decodeContext);
		return item;
	}

	@Override
	public Iterable<IDecoderItem> search(SearchField searchType,
			String searchText, List<EasySearchRefField> refFields) {
		return this.easySearch.search(searchType, searchText, refFields);
	}

	@Override
	public IDecoderItem[] searchByName(String name, Object... filterObj) {
		return this.easySearch.searchByName(name, filterObj);
	}
}
