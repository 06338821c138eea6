/*
 * Names the title and content fields of article data; two instances are equal when both names
 * match, with null equal to null.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class ArticleData extends BaseCopyConfig<ArticleData> {
    /**
     * 标题字段
     */
    @SimpleAttribute
    private String titleField;

    /**
     * 内容字段
     */
    @SimpleAttribute
    private String contentField;

    public String getTitleField() {
        return titleField;
    }

    public void setTitleField(String titleField) {
        this.titleField = titleField;
    }

    public String getContentField() {
        return contentField;
    }

    public void setContentField(String contentField) {
        this.contentField = contentField;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses an instanceof test rather than an exact class test, so a subclass instance with the
        // same two names counts as equal; a null fails here too.
        if (!(o instanceof ArticleData)) {
            return false;
        }
        ArticleData that = (ArticleData) o;
        return Objects.equals(this.titleField, that.titleField) &&
                Objects.equals(this.contentField, that.contentField);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares.
        return Objects.hash(this.titleField, this.contentField);
    }
}
