/*
 * Wraps another EasySearch so that searching works on comma-separated lists of values. A search
 * splits the text on commas, runs the wrapped searcher on each piece, and joins every hit into one
 * combined item. Decode passes the raw value to a multi-value item along with the wrapped
 * searcher. Name lookup and the field-based search pass straight through. The navigate-path flags
 * reach the wrapped searcher only when it supports them.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.ITreeNavigatePathSupport;
import com.valrerio.creater.decoder.impl.MultipleDecodeItem;

import java.util.List;

/**
 * 多项查询器
 */
public class MultipleEasySearch extends EasySearch implements ITreeNavigatePathSupport {

    private final EasySearch easySearch;
    /**
     * Holds the same object as easySearch when it implements the navigate-path interface,
     * otherwise null.
     */
    private final ITreeNavigatePathSupport delegate;

    public MultipleEasySearch(EasySearch easySearch) {
        AssertKit.notNull(easySearch);
        this.easySearch = easySearch;
        if (easySearch instanceof ITreeNavigatePathSupport) {
            this.delegate = (ITreeNavigatePathSupport) easySearch;
        } else {
            this.delegate = null;
        }
    }

    /**
     * Example: for text "a,b", if "a" finds x1 and x2 and "b" finds y, the result is one item with
     * value "x1,x2,y" whose source data holds the three hits. takeCount limits each piece's
     * search, not the total.
     */
    public static IDecoderItem[] searchForMultipleDecoder(SearchField field, String text, int takeCount, Object[] resolverAndContext, IDecoderSearch easySearch) {
        if (StringKit.isEmpty(text)) {
            return new IDecoderItem[0];
        }
        // String.split drops trailing empty pieces, so "a," searches only "a".
        String[] splits = text.split(",");
        StringBuilder data = new StringBuilder();
        MultipleDecoderData srcData = new MultipleDecoderData();
        for (int i = 0; i < splits.length; i++) {
            IDecoderItem[] searchvalues = easySearch.search(field, splits[i], takeCount, resolverAndContext);
            // A single piece with no hit makes the whole search return an empty array.
            if (searchvalues.length <= 0) {
                return new IDecoderItem[0];
            } else {
                for (IDecoderItem searchvalue : searchvalues) {
                    if (data.length() > 0) {
                        data.append(",");
                    }
                    data.append(searchvalue.getValue());
                    srcData.addItem(searchvalue);
                }
            }
        }
        return new IDecoderItem[]{new MultipleDecodeItem(data.toString(), srcData)};
    }

    @Override
    public IDecoderItem decode(String value, Object... resolverAndContext) {
        // The whole value is handed over unsplit, together with the wrapped searcher and the
        // context.
        return new MultipleDecodeItem(value, easySearch, resolverAndContext);
    }

    @Override
    public Iterable<IDecoderItem> search(SearchField field, String propertyName, List<EasySearchRefField> easySearchRefFields) {
        return easySearch.search(field, propertyName, easySearchRefFields);
    }

    @Override
    public IDecoderItem[] searchByName(String text, Object... resolverAndContext) {
        return easySearch.searchByName(text, resolverAndContext);
    }

    @Override
    public IDecoderItem[] search(SearchField field, String text, int takeCount, Object... resolverAndContext) {
        return searchForMultipleDecoder(field, text, takeCount, resolverAndContext, easySearch);
    }

    @Override
    public boolean fillNavigatePathWhenSearch() {
        // Without a supporting delegate the getters report false, and the setters below do
        // nothing.
        if (delegate != null) {
            return delegate.fillNavigatePathWhenSearch();
        }
        return false;
    }

    @Override
    public boolean fillNavigatePathWhenDecode() {
        if (delegate != null) {
            return delegate.fillNavigatePathWhenDecode();
        }
        return false;
    }

    @Override
    public void setFillNavigatePathWhenSearch(boolean value) {
        if (delegate != null) {
            delegate.setFillNavigatePathWhenSearch(value);
        }
    }

    @Override
    public void setFillNavigatePathWhenDecode(boolean value) {
        if (delegate != null) {
            delegate.setFillNavigatePathWhenDecode(value);
        }
    }

    public EasySearch getEasySearch() {
        return easySearch;
    }

    @Override
    public String getRegName() {
        return easySearch.getRegName();
    }
}
