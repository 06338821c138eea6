/*
 * Holds raw XML text and an optional table name, and turns them into a CreaterDataXml on demand by
 * parsing the UTF-8 bytes of the text. Equality and hashing cover both fields.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.CreaterDataXml;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.google.common.base.Strings;

import java.io.ByteArrayInputStream;
import java.util.Objects;

/**
 * 基于原始数据的DataXml配置基类。
 *
 */
public class BaseContentDataXmlConfig<T extends BaseContentDataXmlConfig>
        extends BaseCopyConfig<T> {
    /**
     * Text handed to createDataXml; the public constructors reject null here.
     */
    @SimpleElement(namespaceType = NamespaceType.DataNew)
    private String content;
    /**
     * Optional; null or empty makes createDataXml use the one-argument CreaterDataXml.create.
     */
    @SimpleAttribute
    private String tableName;

    /**
     * 创建实例。
     *
     * @param content
     */
    /**
     * 从 XML 读取配置时使用
     */
    protected BaseContentDataXmlConfig() {
    }

    /**
     * Leaves tableName null, which createDataXml treats the same as empty.
     */
    public BaseContentDataXmlConfig(String content) {
        this(content, null);
    }

    /**
     * 创建实例。
     *
     * @param content
     * @param tableName
     */
    public BaseContentDataXmlConfig(String content, String tableName) {
        // content must be non-null; tableName is not checked.
        AssertKit.notNull(content);

        this.content = content;
        this.tableName = tableName;
    }

    /**
     * 将内容转换成DataXml对象。
     *
     * @return
     */
    CreaterDataXml createDataXml() {
        // Builds a new stream and a new parse on every call; nothing is cached. E.g. tableName ""
        // takes the first branch, while "T" passes "T" on to create.
        return Strings.isNullOrEmpty(this.tableName) ?
                CreaterDataXml.create(new ByteArrayInputStream(StringKit.utf8Bytes(this.content)))
                :
                CreaterDataXml.create(new ByteArrayInputStream(StringKit.utf8Bytes(this.content)), this.tableName);
    }

    /**
     * 直接内容。
     *
     * @return
     */
    public String getContent() {
        return content;
    }

    /**
     * 指定的Xml对应的表名称。
     *
     * @return
     */
    public String getTableName() {
        return tableName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BaseContentDataXmlConfig<?> that = (BaseContentDataXmlConfig<?>) o;
        // Both fields are compared null-safely via Objects.equals; inherited state is not
        // compared.
        return Objects.equals(content, that.content) &&
                Objects.equals(tableName, that.tableName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(content, tableName);
    }
}
