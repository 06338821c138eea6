/*
 * Decorates a direct code data source so that one value holding several codes decodes to a
 * multiple-decode item. Filling, comma-separated searching and the registration name are all
 * delegated to the wrapped source.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.decoder.impl.MultipleDecodeItem;

public final class MultipleCodeData  extends DirectCodeData {

    private final DirectCodeData codeData;

    public MultipleCodeData(String regName, DirectCodeData directCodeData) {
        super(regName);
        // The wrapped source must be non-null. getRegName reports the wrapped source's name rather
        // than the regName passed here.
        AssertKit.notNull(directCodeData);
        codeData = directCodeData;
    }

    @Override
    protected IDecoderItem decodeInternal(String value, Object... resolverAndContext) {
        return new MultipleDecodeItem(value, codeData, resolverAndContext);
    }

    @Override
    protected void fillInternal(Object... resolverAndContext) {
        codeData.fill(resolverAndContext);
    }


    @Override
    public IDecoderItem[] search(SearchField field, String text, int takeCount, Object... resolverAndContext) {
        return MultipleEasySearch.searchForMultipleDecoder(field, text, takeCount, resolverAndContext, codeData);
    }

    @Override
    public String getRegName() {
        return codeData.getRegName();
    }

}
