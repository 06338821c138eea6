/*
 * One field entry of a block, identified by its nickname. The nickname alone decides equality and
 * hash code, so two lists of entries compare equal when they hold the same nicknames in the same
 * order.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class BlockFieldInfo extends BaseCopyConfig<BlockFieldInfo> {
    @SimpleAttribute
    private String nickName;

    @Override
    public String getNickName() {
        return nickName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BlockFieldInfo fieldInfo = (BlockFieldInfo) o;
        return Objects.equals(nickName, fieldInfo.nickName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(nickName);
    }
}
