/*
 * Represents one list grouping field identified only by its nickname attribute; that nickname also
 * serves as the registration name and replaces the base's null nickname.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.IRegName;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 列表分组的字段
 */
public class ListGroupFieldConfig extends BaseCopyConfig<ListGroupFieldConfig> implements IRegName {
    @SimpleAttribute
    private String nickName;

    public String getNickName() {
        return nickName;
    }

    /**
     * Equality and hashing use only the nickname, so two entries with the same nickname are
     * interchangeable.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ListGroupFieldConfig that = (ListGroupFieldConfig) o;
        return Objects.equals(nickName, that.nickName);
    }

    public int hashCode() {
        return Objects.hash(nickName);
    }

    @Override
    public String getRegName() {
        return this.getNickName();
    }
}
