/*
 * Describes a function call as a function name plus argument items, and renders it into call text
 * such as name('a','b'), evaluating each argument against the given contexts. As an
 * IJsonReadContent, an added key query string becomes one more parsed argument, and the whole item
 * can be written out as JSON. Copies get their own argument collection through CopyUtils.
 */
package com.valrerio.creater.data.juel;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.JuelExpression;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.IExpression;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 方法执行
 */
public class JuelFunctionConfigItem extends BaseCopyConfig<JuelFunctionConfigItem> implements ICustomExpression, IExpression, IJsonReadContent {

    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, collectionType = ArrayList.class, objectType = JuelFunctionArgsConfigItem.class)
    protected List<JuelFunctionArgsConfigItem> args;

    @SimpleAttribute
    protected boolean needParse;

    @SimpleElement(namespaceType = NamespaceType.DataNew)
    protected String functionName;


    public JuelFunctionConfigItem() {
    }

    public JuelFunctionConfigItem(String functionName) {
        AssertKit.notEmpty(functionName);
        this.functionName = functionName;
    }


    /**
     * Creates the list on first access, so after this call args is an empty list rather than null.
     * That changes equals and hashCode against an item whose args stayed null.
     */
    public final List<JuelFunctionArgsConfigItem> getArgs() {
        if (args == null) {
            args = new ArrayList<>();
        }
        return args;
    }

    @Override
    public String execute(JuelContext... contexts) {
        // functionName must be set, since new StringBuilder(null) throws NullPointerException.
        // With no arguments the result is just name().
        StringBuilder baseUrl = new StringBuilder(getExpression());

        int count = 0;
        baseUrl.append("(");
        for (JuelFunctionArgsConfigItem item : getArgs()) {
            if (count > 0) {
                baseUrl.append(",");
            }
            baseUrl.append("'");
            // Backslashes are doubled before quotes are escaped, so the backslash added for a
            // quote is not doubled again. For example, it's becomes 'it\'s', a\b becomes 'a\\b',
            // and a null result becomes 'null'.
            baseUrl.append(String.valueOf(JuelExpression.execute(item, contexts)).replace("\\", "\\\\").replace("'", "\\'"));
            baseUrl.append("'");
            count++;
        }
        baseUrl.append(")");
        return baseUrl.toString();
    }

    /**
     * 设置方法名
     *
     * @param functionName 方法名
     */
    public void setFunctionName(String functionName, boolean needParse) {
        this.functionName = functionName;
        this.needParse = needParse;
    }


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
        return functionName;
    }

    @Override
    public boolean isNeedWrite() {
        // Reads the field directly so the check does not create the list.
        return args != null && args.size() > 0;
    }

    @Override
    public void setKeyQueryString(String keyQueryString, String sendField, boolean needParse) {
        // sendField and needParse are not used here; the key query string always becomes a parsed
        // argument appended after the existing ones.
        getArgs().add(new JuelFunctionArgsConfigItem(keyQueryString, true));
    }

    @Override
    public String getReadContentType() {
        return this.getClass().getName();
    }

    @Override
    public String getReadContent() {
        return ObjectUtil.writeJson(this);
    }

    @Override
    public JuelFunctionConfigItem copy() {

        JuelFunctionConfigItem t = super.copy();
        t.args = CopyUtils.copyCollection(args);
        return t;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        JuelFunctionConfigItem that = (JuelFunctionConfigItem) o;
        return needParse == that.needParse && Objects.equals(args, that.args) && Objects.equals(functionName, that.functionName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(args, needParse, functionName);
    }
}
