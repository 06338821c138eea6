/*
 * Wraps a fixed expression string as an IExpression that always asks to be parsed, returns false
 * from isSqlInject and null from getEmptyMarcoes. It compares equal to another SimpleExpression by
 * expression text only.
 */
package com.valrerio.creater.data.juel;

import com.valrerio.creater.metadata.IExpression;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class SimpleExpression extends BaseCopyConfig<SimpleExpression> implements IExpression {


    /**
     * May be null; equals and hashCode accept a null expression.
     */
    private String expression;

    public SimpleExpression(String expression) {
        this.expression = expression;
    }

    @Override
    public String[] getEmptyMarcoes() {
        return null;
    }

    @Override
    public boolean isNeedParse() {
        return true;
    }

    @Override
    public boolean isSqlInject() {
        return false;
    }

    @Override
    public String getExpression() {
        return expression;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SimpleExpression that = (SimpleExpression) o;
        return Objects.equals(expression, that.expression);
    }

    @Override
    public int hashCode() {
        return Objects.hash(expression);
    }
}
