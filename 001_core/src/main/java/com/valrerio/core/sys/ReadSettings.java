/*
 * Describes settings for deserialization reads. It offers two shared instances (DEFAULT and
 * ELEMENT) and a create factory for others. It also holds a character set name, which is resolved
 * to a Charset on each getCharSet call.
 */
package com.valrerio.core.sys;

import com.valrerio.core.lang.CopySupport;
import com.valrerio.core.toolkit.CharsetKit;

import java.io.Serializable;
import java.nio.charset.Charset;

/**
 * 定义序列化读取行为的通用设置
 */
public final class ReadSettings extends CopySupport<ReadSettings> implements Serializable {

    /**
     * 获取默认设置
     */
    public static final ReadSettings DEFAULT = new ReadSettings(false, false);

    /**
     * 获取标签读取设置
     */
    public final static ReadSettings ELEMENT = new ReadSettings(true, false);

    /**
     * Every instance starts with the name UTF-8.
     */
    private String charSet = "UTF-8";

    /**
     * 初始化<see cref="ReadSettings"/>类的新实例
     */
    private ReadSettings(boolean checkRequiredElement, boolean readElementDefaultValue) {

    }

    /**
     * 创建一个读取配置
     *
     * @param checkRequired        是否检查必须标签或属性
     * @param readElementDefaultValue 是否读取标签或者属性的默认值
     */
    public static ReadSettings create(boolean checkRequired, boolean readElementDefaultValue) {
        return new ReadSettings(checkRequired, readElementDefaultValue);
    }


    /**
     * 获取字符集
     */
    public  final Charset getCharSet() {
        // Resolves the name through CharsetKit on every call rather than caching a Charset.
        return CharsetKit.charset(charSet);
    }

}
