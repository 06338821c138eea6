/*
 * Holds the options for writing an entity object as an XML document or file. These are the
 * charset, kept by name, a flag to omit the head node, and two nullable Boolean flags for empty
 * and default values, where null means not set. The flag setters return this so calls can be
 * chained, as SKIP does. copy delegates to clone, and equals and hashCode cover the same four
 * fields.
 */
package com.valrerio.core.sys;

import cn.hutool.core.clone.CloneRuntimeException;
import com.valrerio.core.lang.CopySupport;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.CharsetKit;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.Objects;

/**
 * MicroServices平台基于实体对象的写入设置类，用于描述实体对象如何写为XML文档或文件。
 * 默认字符集是UTF-8。
 */
public final class WriteSettings extends CopySupport<WriteSettings> implements Serializable,
        com.valrerio.core.lang.Cloneable<WriteSettings> {
    /**
     * 默认情况下的写入设置。
     */
    public static final WriteSettings DEFAULT = new WriteSettings();

    /**
     * 写入XML文档时使用的写入设置。
     */
    public static final WriteSettings WRITE_XML = new WriteSettings();

    /**
     * 不处理默认值与忽略值的写入设置。单纯根据属性、字段等值进行写入操作。
     */
    public static final WriteSettings SKIP = new WriteSettings().setIgnoreDefault(true).setIgnoreEmpty(false);

    //region Fields
    private String charSet = "UTF-8";
    private boolean omitHead;
    /**
     * Null means not set, which differs from false; equals treats two nulls as equal.
     */
    private Boolean ignoreEmpty;
    private Boolean ignoreDefault;
    //endregion

    /**
     * 创建 {@link WriteSettings} 的实例。
     *
     * @return {@link WriteSettings}
     */
    public static WriteSettings create() {
        return new WriteSettings();
    }

    /**
     * 获取字符集对象，默认字符集是UTF-8。
     */
    public final Charset getCharSet() {
        // The stored name is turned back into a Charset on each call; keeping the name rather than
        // the Charset keeps the class serializable, since Charset does not implement Serializable.
        return CharsetKit.charset(this.charSet);
    }

    /**
     * 设置字符集，默认字符编码是UTF-8。
     *
     * @param charSet 字符集
     */
    public final void setCharSet(Charset charSet) {
        AssertKit.notNull(charSet);
        // name() gives the canonical name, so charsets reached through aliases compare equal:
        // setCharSetName("utf8") stores "UTF-8".
        this.charSet = charSet.name();
    }

    /**
     * 获取是否在写入XML文档时不写入头部结点。
     */
    public final boolean isOmitHead() {
        return this.omitHead;
    }

    /**
     * 设置写入XML文档时是否取消头部结点的写入。
     *
     * @param value 是否取消头部结点的写入
     */
    public final void setOmitHead(boolean value) {
        this.omitHead = value;
    }

    /**
     * 设置字符集名称，默认字符编码是UTF-8。
     *
     * @param charSetName 字符集名称
     */
    public final void setCharSetName(String charSetName) {
        Charset charSet = null;
        // Charset.forName throws for a null, illegal or unsupported name, so in those cases the
        // stored charset is left unchanged and the exception reaches the caller.
        charSet = Charset.forName(charSetName);

        if (charSet != null) {
            this.setCharSet(charSet);
        }
    }

    /**
     * 获取在写入Xml对象时是否忽略空节点。
     *
     * @return true=忽略；否则反之。
     */
    public Boolean getIgnoreEmpty() {
        return this.ignoreEmpty;
    }

    /**
     * 设置在写入Xml对象时是否忽略空节点。
     *
     * @param ignoreEmpty true=忽略；false=写入。
     * @return {@link WriteSettings}
     */
    public WriteSettings setIgnoreEmpty(Boolean ignoreEmpty) {
        this.ignoreEmpty = ignoreEmpty;
        return this;
    }

    /**
     * 获取是否忽略对象Xml中的默认值处理信息。
     *
     * @return true=忽略；否则反之。
     */
    public Boolean getIgnoreDefault() {
        return this.ignoreDefault;
    }

    /**
     * 设置是否忽略对象Xml中的默认值处理信息。
     *
     * @param ignoreDefault true=忽略；否则反之。
     * @return {@link WriteSettings}
     */
    public WriteSettings setIgnoreDefault(Boolean ignoreDefault) {
        this.ignoreDefault = ignoreDefault;
        return this;
    }

    @Override
    public WriteSettings copy() {
        return this.clone();
    }

    @Override
    public WriteSettings clone() {
        try {
            // All four fields hold immutable values (String, boolean, Boolean), so a shallow copy
            // already yields an independent instance.
            return (WriteSettings) super.clone();
        } catch (CloneNotSupportedException e) {
            // Wraps the checked exception in an unchecked one, so callers of clone and copy need
            // no try block.
            throw new CloneRuntimeException(e);
        }


    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        WriteSettings that = (WriteSettings) o;

        return this.omitHead == that.omitHead &&
                Objects.equals(this.charSet, that.charSet) &&
                Objects.equals(this.ignoreEmpty, that.ignoreEmpty) &&
                Objects.equals(this.ignoreDefault, that.ignoreDefault);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares; a field added to one must be added to both to
        // keep them consistent.
        return Objects.hash(this.charSet, this.omitHead, this.ignoreEmpty, this.ignoreDefault);
    }
}
