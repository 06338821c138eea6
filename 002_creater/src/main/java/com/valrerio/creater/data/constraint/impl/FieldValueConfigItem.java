/*
 * Holds one field nickname and value pair read from XML, with the nickname as a required attribute
 * and the value as element text, and compares instances by both.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TextContent;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 条件中字段的值，如{@code <dn:FieldValue NickName="Type">1</dn:FieldValue>}
 */
public class FieldValueConfigItem extends BaseCopyConfig<FieldValueConfigItem> {
    /**
     * 字段昵称
     */
    @SimpleAttribute(required = true)
    private String nickName;

    /**
     * 字段的值
     */
    @TextContent
    private String content;

    public FieldValueConfigItem() {
    }

    /**
     * @param nickName 字段昵称
     * @param content  字段的值
     */
    public FieldValueConfigItem(String nickName, String content) {
        this.nickName = nickName;
        this.content = content;
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }

    /**
     * Requires an exact class match, so a subclass instance never equals this one; hashCode uses
     * the same two fields to stay consistent with equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FieldValueConfigItem that = (FieldValueConfigItem) o;
        return Objects.equals(nickName, that.nickName) && Objects.equals(content, that.content);
    }

    @Override
    public int hashCode() {
        return Objects.hash(nickName, content);
    }
}
