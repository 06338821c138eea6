/*
 * Control attribute whose value is a Juel expression, identified by its name, which getRegName
 * also returns as its registration name.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.IRegName;
import com.valrerio.core.sys.annotation.SimpleAttribute;

import java.util.Objects;

/**
 * 控件属性，属性值为Juel表达式，如{@code <dn:ControlAttribute Name="readonly" NeedParse="true">${...}</dn:ControlAttribute>}
 */
public class JuelAttribute extends JuelConfigItem<JuelAttribute> implements IRegName {
    @SimpleAttribute
    private String name;

    /**
     * 属性名
     *
     * @return 属性名
     */
    public final String getName() {
        return name;
    }

    @Override
    public final String getRegName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && Objects.equals(name, ((JuelAttribute) o).name);
    }

    @Override
    public int hashCode() {
        // Mixes the parent hash with the name using the multiplier 31, matching equals, which
        // checks the parent state and then the name.
        return 31 * super.hashCode() + Objects.hashCode(name);
    }
}
