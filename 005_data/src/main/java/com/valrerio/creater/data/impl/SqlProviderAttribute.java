/*
 * Registers the SqlProvider annotation as a plug-in attribute. The constructor fixes the name
 * suffix, setProperties copies the annotation's registration data into the inherited fields, and
 * getFactoryName ties the plug-in to the SQL provider factory.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.BasePlugInAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.creater.data.SqlProviderFactory;
import com.valrerio.creater.data.annotation.SqlProvider;

import java.lang.annotation.Annotation;

/**
 * SqlProvider注解的插件属性，插件注册到SQL语句提供者的插件工厂
 */
public class SqlProviderAttribute extends BasePlugInAttribute implements IAnnotationAttribute<SqlProvider> {

    public SqlProviderAttribute() {
        setSuffix("SqlProvider");
    }

    @Override
    public void setProperties(Annotation annotation) {
        // The cast assumes the caller passes a SqlProvider; any other annotation throws
        // ClassCastException.
        SqlProvider provider = (SqlProvider) annotation;
        setRegName(provider.regName());
        setAuthor(provider.author());
        setCreateDate(provider.createDate());
        setDescription(provider.description());
    }

    @Override
    public String getFactoryName() {
        return SqlProviderFactory.NAME;
    }
}
