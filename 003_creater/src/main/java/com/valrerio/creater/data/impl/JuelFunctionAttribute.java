/*
 * Carries the plug-in metadata for a JUEL function container, read from its JuelContainer
 * annotation, together with the function prefix. The constructor fixes the name suffix, and
 * getFactoryName names the factory through which these plug-ins are created.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.BasePlugInAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.creater.data.annotation.JuelContainer;

import java.lang.annotation.Annotation;

/**
 * 定义IJuelFunction的扩展属性，增加juel的前缀内容，读取默认使用字符串
 *
 */
public class JuelFunctionAttribute extends BasePlugInAttribute implements IAnnotationAttribute<JuelContainer> {
    private String prefix;

    /**
     * 实例化
     */
    public JuelFunctionAttribute() {
        this.setSuffix("JuelFunction");
    }

    /*
     * (non-Javadoc)
     * @see com.valrerio.core.sys.IAnnotationAttribute#setProperties(java.lang.annotation.Annotation)
     */
    public void setProperties(Annotation annotation) {
        // The annotation must be a JuelContainer; any other type fails here with a
        // ClassCastException.
        JuelContainer linstener = (JuelContainer) annotation;

        this.setRegName(linstener.regName());
        this.setAuthor(linstener.author());
        this.setCreateDate(linstener.createDate());
        this.setDescription(linstener.description());
        // The prefix is the one value this class stores itself; the other values go to the base
        // plug-in attributes.
        this.setPrefix(linstener.prefix());
    }

    public String getFactoryName() {
        return "__juel_function_factory";
    }

    /**
     * 返回函数的前缀
     *
     * @return 函数前缀
     */
    public final String getPrefix() {
        return this.prefix;
    }

    /**
     * 设置函数前缀
     *
     * @param prefix 函数前缀
     */
    public final void setPrefix(final String prefix) {
        this.prefix = prefix;
    }
}
