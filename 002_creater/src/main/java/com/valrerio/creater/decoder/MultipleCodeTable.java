/*
 * Wraps a code table so that a value holding several codes decodes to one multiple-decode item.
 * Filling, comma-separated searching and the registration name all go to the wrapped table.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.decoder.impl.MultipleDecodeItem;

/**
 * 多项解码器
 */
public final class MultipleCodeTable extends CodeTable {

    private final CodeTable codeTable;

    public MultipleCodeTable(CodeTable codeTable) {
        // The wrapped table must be non-null; fill passes the same context straight through to it.
        AssertKit.notNull(codeTable);
        this.codeTable = codeTable;
    }

    @Override
    protected IDecoderItem decodeInternal(String value, Object... resolverAndContext) {
        return new MultipleDecodeItem(value, codeTable, resolverAndContext);
    }

    @Override
    protected void fillInternal(Object... resolverAndContext) {
        codeTable.fill(resolverAndContext);
    }

    @Override
    public IDecoderItem[] search(SearchField field, String text, int takeCount, Object... resolverAndContext) {
        return MultipleEasySearch.searchForMultipleDecoder(field, text, takeCount, resolverAndContext, codeTable);
    }

    @Override
    public String getRegName() {
        return codeTable.getRegName();
    }
}
