/*
 * Names the field behind the next dropdown level of a cascade by its nick name, the only state.
 * getNickName overrides a parent method, and equality and hashing use nickName alone with an exact
 * class check.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 多级联动中下一级下拉对应的字段
 */
public class RefFieldInfo extends BaseCopyConfig<RefFieldInfo> {
    @SimpleAttribute
    private String nickName;

    /**
     * 字段的元数据名称
     *
     * @return 字段昵称
     */
    @Override
    public String getNickName() {
        return nickName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return Objects.equals(nickName, ((RefFieldInfo) o).nickName);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(nickName);
    }
}
