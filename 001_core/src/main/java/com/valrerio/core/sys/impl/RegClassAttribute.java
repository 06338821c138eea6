/*
 * Plug-in attribute for class-registration plug-ins. setProperties copies the registration name,
 * author, creation date and description from a RegClass annotation into the base attribute, and
 * getFactoryName reports a fixed factory name.
 */
package com.valrerio.core.sys.impl;

import com.valrerio.core.sys.BasePlugInAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.core.sys.annotation.RegClass;

import java.lang.annotation.Annotation;

/**
 * 注册类的特性
 */
public class RegClassAttribute extends
        BasePlugInAttribute implements IAnnotationAttribute<RegClass> {

    @Override
    public void setProperties(Annotation annotation) {
        // Assumes the annotation is a RegClass, and any other type throws ClassCastException.
        RegClass linstener = (RegClass) annotation;
        setRegName(linstener.regName());
        setAuthor(linstener.author());
        setCreateDate(linstener.createDate());
        setDescription(linstener.description());
    }

    @Override
    public String getFactoryName() {
        return "__dn_plugin_reg_class_plugin_factory";
    }
}
