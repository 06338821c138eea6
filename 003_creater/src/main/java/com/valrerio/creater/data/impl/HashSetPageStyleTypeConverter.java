/*
 * Converts between a comma- or space-separated text and a HashSet of PageStyleClass values for the
 * configuration reader and writer. Reading splits the text and parses each item into the enum, and
 * writing joins the set back with commas.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.ObjectTypeConverter;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.ReadSettings;
import com.valrerio.core.sys.WriteSettings;
import com.valrerio.creater.metadata.PageStyleClass;
import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.base.Strings;

import java.util.HashSet;

/**
 * HashSet<PageStyleClass>类型转换，读取时将字符串转换成一次HashSet对象，写入时将HashSet转成逗号分隔的字符串
 *
 */
public class HashSetPageStyleTypeConverter extends ObjectTypeConverter {
    public final Object convertFromString(String text, ReadSettings settings) {
        try {
            // Null or empty text yields null, not an empty set.
            if (Strings.isNullOrEmpty(text)) {
                return null;
            }

            HashSet<PageStyleClass> result = new HashSet<PageStyleClass>();

            // 先直接替换
            text = text.replace(',', ' ');
            // 分割时先清空掉前后的空格,并删除空字符串
            Splitter splitter = Splitter.on(' ').trimResults().omitEmptyStrings();
            // Commas are first turned into spaces so that one splitter handles both separators;
            // for example, " X, Y,,Z" becomes the items X, Y and Z, since empty pieces are
            // dropped.
            Iterable<String> items = splitter.split(text);

            for (String item : items) {
                // 解析tag到枚举
                PageStyleClass itemValue = (PageStyleClass) ObjectUtil.value(item, PageStyleClass.class);
                result.add(itemValue);
            }

            return result;
        } catch (Exception ex) {
            // If parsing any item throws, the whole result is null rather than a partial set.
            return null;
        }
    }

    public final String convertToString(Object value, WriteSettings settings) {
        // Anything other than a HashSet, including null, is written as an empty string.
        if (value instanceof HashSet) {

            HashSet<PageStyleClass> data = (HashSet<PageStyleClass>) value;
            if (data != null) {
                Joiner joiner = Joiner.on(",").skipNulls();
                // Null entries are skipped, and the output order follows HashSet iteration, not
                // the order in which the items were read.
                return joiner.join(data);
            }
        }

        return "";
    }
}
