/*
 * Wraps one function argument that is either a literal value or an expression evaluated against
 * the caller's contexts when needParse is set. Equality adds the value to the inherited
 * comparison.
 */
package com.valrerio.creater.data.juel;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.JuelExpression;

import java.util.Objects;

/**
 * 表达式条件辅助对象
 */
public class JuelFunctionArgsConfigItem extends JuelConfigItem<JuelFunctionArgsConfigItem> implements ICustomExpression {
    @SimpleAttribute
    private String value;

    public JuelFunctionArgsConfigItem() {
    }

    public JuelFunctionArgsConfigItem(String value, boolean needParse) {
        this.value = value;
        this.needParse = needParse;
        // Only parsed arguments also hand the value to the inherited setValue; execute later reads
        // the expression through the inherited getExpression.
        if (this.needParse) {
            setValue(value);
        }
    }

    @Override
    public String execute(JuelContext... contexts) {
        String pValue = value;
        // With needParse off, the stored value is returned as-is and nothing is evaluated.
        // Otherwise a fresh JuelConfigItem around getExpression() is evaluated on each call.
        if (needParse) {
            pValue = JuelExpression.execute(new JuelConfigItem(true, false, getExpression()), contexts);
        }
        return pValue;
    }

    @Override
    public JuelFunctionArgsConfigItem copy() {
        return super.copy();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        JuelFunctionArgsConfigItem that = (JuelFunctionArgsConfigItem) o;
        return Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), value);
    }
}
