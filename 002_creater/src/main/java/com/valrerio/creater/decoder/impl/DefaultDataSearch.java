/*
 * In-memory matcher that decides whether one data value fits a search text for a given search
 * field. It is shared through the single searchMethod instance.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.creater.decoder.EasySearch;
import com.valrerio.creater.decoder.IDataSearch;
import com.valrerio.creater.decoder.SearchField;
import com.google.common.base.Strings;

public class DefaultDataSearch implements IDataSearch {
    public static final IDataSearch searchMethod = new DefaultDataSearch();

    private DefaultDataSearch() {
    }

    @Override
    public boolean search(EasySearch easySearch, SearchField searchType, String dataValue, String searchValue) {
        // An empty or null search text matches every value, whatever the search field.
        if (Strings.isNullOrEmpty(searchValue)) {
            return true;
        }
        switch (searchType) {
            case DefaultValue:
                return true;
            case Value:
                return dataValue.startsWith(searchValue);
            case Name:
                return dataValue.indexOf(searchValue) >= 0;
            // Only the search text is upper-cased, so the data value must already hold upper-case
            // pinyin initials to match.
            case Pinyin:
                return dataValue.startsWith(searchValue.toUpperCase());
            default:
                return false;
        }
    }
}
