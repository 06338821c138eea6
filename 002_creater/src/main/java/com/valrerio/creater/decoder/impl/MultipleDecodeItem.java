/*
 * Decoder item for a field that holds several codes at once. Either the raw code list is decoded
 * piece by piece, or the decoded data is passed in ready-made. The collection is then serialised
 * to JSON, which becomes both the name and the display name, while the raw value is kept as given.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.data.QuoteStringList;
import cn.hutool.core.lang.Filter;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.decoder.IDecoder;
import com.valrerio.creater.decoder.IDecoderItem;
import com.valrerio.creater.decoder.MultipleDecoderData;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

/**
 * <b>功能描述</b> 支持多值字段的解码项<br>
 */
public class MultipleDecodeItem implements IDecoderItem {
    private final MultipleDecoderData decodeData;
    private String value;
    private String name;
    private String displayName;

    public MultipleDecodeItem(String code, IDecoder decoder, Object... args) {
        value = code;
        decodeData = new MultipleDecoderData();
        // The code string is parsed as a quoted string list. Each piece is decoded with the same
        // extra args and added in order.
        QuoteStringList list = QuoteStringList.fromString(code);
        Iterable<String> items = list.createEnumerable();
        IDecoderItem dItem;
        for (String item : items) {
            dItem = decoder.decode(item, args);
            decodeData.addItem(dItem);
        }
        // The name and display name are fixed here, so later changes to decodeData do not update
        // them.
        name = decodeData.toJson();
        displayName = name;
    }

    public MultipleDecodeItem(String value, MultipleDecoderData decodeData) {
        AssertKit.notNull(decodeData);
        this.value = value;
        this.decodeData = decodeData;
        name = decodeData.toJson();
        displayName = name;
    }

    /**
     * Multi-value items have no sub-items and no sub name, so this lookup and getSubName return
     * null for any input.
     */
    @Override
    public final String getItem(String name) {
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

    public List<IDecoderItem> find(Filter<IDecoderItem> filter) {
        if (decodeData != null) {
            return StreamSupport.stream(decodeData.spliterator(), false)
                    .filter(filter::accept)
                    .collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    @Override
    public String getSubName() {
        return null;
    }

    @Override
    public final String getDisplayName() {
        return displayName;
    }
}
