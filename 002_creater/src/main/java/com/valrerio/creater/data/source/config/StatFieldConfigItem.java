/*
 * One statistic entry: a required nickName and a method whose declared default is Sum. It is
 * compared and hashed on just those two values, and equals demands the exact same class.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.source.StatMethod;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class StatFieldConfigItem extends BaseCopyConfig<StatFieldConfigItem> {
    @SimpleAttribute(required = true)
    private String nickName;

    @SimpleAttribute(defaultValue = "Sum")
    private StatMethod method;

    @Override
    public final String getNickName() {
        return nickName;
    }

    public final StatMethod getMethod() {
        return method;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StatFieldConfigItem that = (StatFieldConfigItem) o;
        // nickName is compared null-safely, and method by reference through ==.
        return Objects.equals(nickName, that.nickName) &&
                method == that.method;
    }

    @Override
    public int hashCode() {
        return Objects.hash(nickName, method);
    }
}
