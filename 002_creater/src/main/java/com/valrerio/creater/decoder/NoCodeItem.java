/*
 * Code item marking an unmatched value, which JuelDataRow reports while tracing; its text form is
 * the bare value.
 */
package com.valrerio.creater.decoder;

/**
 * 没有代码项。
 */
public class NoCodeItem extends CodeItem {
    public NoCodeItem() {
    }

    public NoCodeItem(String value, String name) {
        super(value, name);
    }

    public NoCodeItem(IDecoderItem decodeItem) {
        super(decodeItem);
    }

    @Override
    public String toString() {
        return this.getValue();
    }
}
