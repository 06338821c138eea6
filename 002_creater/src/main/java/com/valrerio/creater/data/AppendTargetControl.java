/*
 * Copyable configuration that names a target control by nickname. Equality and hash code depend
 * only on nickName, so two instances with the same nickname match as map keys or set entries.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * Copy控目标控件配置
 */
public class AppendTargetControl extends BaseCopyConfig<AppendTargetControl> {
    @SimpleAttribute
    private String nickName;

    @Override
    public final String getNickName() {
        return nickName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AppendTargetControl that = (AppendTargetControl) o;
        return Objects.equals(nickName, that.nickName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(nickName);
    }
}
