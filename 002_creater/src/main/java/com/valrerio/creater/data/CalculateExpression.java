/*
 * Copyable calculation expression that holds an execute type and required content text. Through
 * ICalculateExpression, getExpression returns the content. Equality and hash code use both the
 * execute type and the content.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.creater.metadata.CalculateExecuteType;
import com.valrerio.creater.metadata.ICalculateExpression;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 计算表达式
 */
public class CalculateExpression extends BaseCopyConfig<CalculateExpression> implements ICalculateExpression {
    /**
     * The declared default None applies when the attribute is absent on read; the constructors
     * store whatever they are given, including null.
     */
    @SimpleAttribute(defaultValue = "None")
    private CalculateExecuteType executeType;

    @SimpleElement(namespaceType = NamespaceType.DataNew,required = true)
    private String content;
    public CalculateExpression(){

    }

    /**
     * 自定义构造函数
     * @param executeType
     * @param content
     */
    public CalculateExpression(CalculateExecuteType executeType,String content){
        this.executeType=executeType;
        this.content=content;
    }
    /**
     * Copies both values out of another ICalculateExpression, so a null argument throws
     * NullPointerException.
     */
    public CalculateExpression(ICalculateExpression expression){
        this.executeType=expression.getExecuteType();
        this.content=expression.getExpression();
    }

    public final String getContent(){
        return content;
    }

    @Override
    public String getExpression() {
        return getContent();
    }

    @Override
    public final CalculateExecuteType getExecuteType() {
        return executeType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CalculateExpression that = (CalculateExpression) o;
        return executeType == that.executeType &&
                Objects.equals(content, that.content);
    }

    @Override
    public int hashCode() {
        return Objects.hash(executeType, content);
    }
}
