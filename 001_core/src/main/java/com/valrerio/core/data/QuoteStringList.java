/*
 * Parses a comma-separated string into a list in one pass, handling quoted items character by
 * character. The list is given out as a fresh copy or as a read-only view.
 */
package com.valrerio.core.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 以逗号分隔的字符串列表，项可以用双引号括起(引号内可含逗号，两个双引号表示一个双引号)，
 * 如{@code "a","b,c",d}；未括起的项去掉首尾空白，空项忽略
 */
public final class QuoteStringList {
    private final List<String> items;

    private QuoteStringList(List<String> items) {
        this.items = items;
    }

    /**
     * 解析字符串
     *
     * @param text 以逗号分隔的字符串，可以为null
     * @return 字符串列表
     */
    public static QuoteStringList fromString(String text) {
        List<String> items = new ArrayList<>();
        if (text != null) {
            int i = 0;
            int length = text.length();
            while (i < length) {
                // Leading whitespace is skipped, so a quote after spaces still opens a quoted
                // item.
                while (i < length && Character.isWhitespace(text.charAt(i))) {
                    i++;
                }
                StringBuilder item = new StringBuilder();
                // Quoted item: commas inside it are kept, e.g. "b,c" yields b,c. An unclosed quote
                // takes the rest of the text.
                if (i < length && text.charAt(i) == '"') {
                    i++;
                    while (i < length) {
                        char c = text.charAt(i++);
                        if (c != '"') {
                            item.append(c);
                        } else if (i < length && text.charAt(i) == '"') {
                            item.append('"');
                            i++;
                        } else {
                            break;
                        }
                    }
                    // Text after the closing quote, up to the next comma, is dropped, e.g. "ab"x,c
                    // gives ab and c.
                    while (i < length && text.charAt(i) != ',') {
                        i++;
                    }
                } else {
                    // An unquoted item runs to the next comma or the end and is trimmed. A quote
                    // inside it stays literal.
                    int end = text.indexOf(',', i);
                    end = end < 0 ? length : end;
                    item.append(text.substring(i, end).trim());
                    i = end;
                }
                // Steps past the comma; at the end of the text this just ends the loop.
                i++;
                // Empty items, including a quoted "", are skipped, so a,,b gives a and b.
                if (item.length() > 0) {
                    items.add(item.toString());
                }
            }
        }
        return new QuoteStringList(items);
    }

    /**
     * 转换为新的列表
     *
     * @return 项的列表
     */
    public ArrayList<String> convertToList() {
        return new ArrayList<>(items);
    }

    /**
     * 获取可遍历各项的只读对象
     *
     * @return 可遍历的项
     */
    public Iterable<String> createEnumerable() {
        return Collections.unmodifiableList(items);
    }
}
