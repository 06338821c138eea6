/*
 * Generic base for article source configurations that create IArticleSource objects. It holds the
 * cross-volume flag, the volume name, the file name and the ArticleData field set. The type
 * parameter lets copy return the concrete subclass type. copy deep-copies the field set, and
 * equality and hashing use the four values read through their getters.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 文档设置数据源处理机制
 *
 */
public abstract class BaseArticleSourceConfig<T extends BaseArticleSourceConfig>
        extends BaseCopyConfig<T>
        implements IConfigCreator<IArticleSource> {
    /**
     * 是否跨卷
     */
    @SimpleAttribute
    private boolean knCrossVolume;

    /**
     * 卷标识
     */
    @SimpleAttribute
    private String knVolumeName;

    /**
     * 引用文件名称
     */
    @SimpleAttribute
    private String fileName;

    /**
     * 字段集合
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private ArticleData data;

    /**
     * 获取是否跨卷
     *
     * @return 当前是否跨卷
     */
    public boolean isKnCrossVolume() {
        return knCrossVolume;
    }

    /**
     * 获取卷名
     *
     * @return 卷名
     */
    public String getKnVolumeName() {
        return knVolumeName;
    }

    /**
     * 获取文件名
     *
     * @return 配置的文件名
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * 设置是否跨卷（传入值被忽略）
     *
     * @param knCrossVolume 当前是否跨卷
     */
    public void setKnCrossVolume(boolean knCrossVolume) {
    }

    /**
     * 设置卷名
     *
     * @param knVolumeName 卷名
     */
    public void setKnVolumeName(String knVolumeName) {
        this.knVolumeName = knVolumeName;
    }

    /**
     * 设置文件名（传入值被忽略）
     *
     * @param fileName 配置的文件名
     */
    public void setFileName(String fileName) {
    }

    /**
     * 获取字段集合
     *
     * @return 字段集合
     */
    public ArticleData getData() {
        return data;
    }

    /**
     * 设置字段集合
     *
     * @param data 字段集合
     */
    public void setData(ArticleData data) {
        this.data = data;
    }

    @Override
    public T copy() {
        // The raw cast lets the data field of the copy be set; it holds as long as super.copy
        // returns an instance of this class.
        BaseArticleSourceConfig copy = (BaseArticleSourceConfig) super.copy();
        copy.data = CopyUtils.copyObject(this.data);
        // Unchecked cast back to the subclass type T that the caller expects.
        return (T) copy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof test lets different subclasses compare equal when their four values
        // match; a null fails this test.
        if (!(o instanceof BaseArticleSourceConfig)) {
            return false;
        }
        BaseArticleSourceConfig<?> config = (BaseArticleSourceConfig<?>) o;
        // Values are read through getters, so a subclass that overrides a getter changes what is
        // compared here and hashed below.
        return isKnCrossVolume() == config.isKnCrossVolume() &&
                Objects.equals(getKnVolumeName(), config.getKnVolumeName()) &&
                Objects.equals(getFileName(), config.getFileName()) &&
                Objects.equals(getData(), config.getData());
    }

    @Override
    public int hashCode() {
        return Objects.hash(isKnCrossVolume(), getKnVolumeName(), getFileName(), getData());
    }
}
