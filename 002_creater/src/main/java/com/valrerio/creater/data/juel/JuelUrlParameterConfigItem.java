/*
 * Represents one URL parameter from XML: a name attribute, a needParse flag and a text value.
 * Executing it optionally evaluates the value against the given contexts, then returns
 * name=encoded-value.
 */
package com.valrerio.creater.data.juel;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TextContent;
import com.valrerio.creater.data.CommonJuelFunction;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.JuelExpression;
import com.valrerio.creater.metadata.IExpression;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.google.common.base.Strings;

import java.util.Objects;

/**
 * Restful链接的一个参数，执行后得到 {@code 参数名=编码后的参数值}
 */
public class JuelUrlParameterConfigItem extends BaseCopyConfig<JuelUrlParameterConfigItem>
        implements ICustomExpression, IExpression {
    @SimpleAttribute(required = true)
    private String name;

    @SimpleAttribute
    private boolean needParse;

    @TextContent
    private String value;

    @Override
    public String execute(JuelContext... contexts) {
        // Evaluation runs only when needParse is set and the text is non-empty; otherwise the raw
        // text, which may be null, is encoded as it stands. For example, name id with value 7 and
        // no parsing gives id=7.
        String res = needParse && !Strings.isNullOrEmpty(value) ? JuelExpression.execute(value, contexts) : value;
        return name + "=" + CommonJuelFunction.urlencode(res);
    }

    /**
     * Returns null rather than an empty array for the empty-macro list, and isSqlInject always
     * reports false for this expression.
     */
    @Override
    public String[] getEmptyMarcoes() {
        return null;
    }

    @Override
    public boolean isNeedParse() {
        return needParse;
    }

    @Override
    public boolean isSqlInject() {
        return false;
    }

    @Override
    public String getExpression() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        JuelUrlParameterConfigItem that = (JuelUrlParameterConfigItem) o;
        return needParse == that.needParse && Objects.equals(name, that.name) && Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, needParse, value);
    }
}
