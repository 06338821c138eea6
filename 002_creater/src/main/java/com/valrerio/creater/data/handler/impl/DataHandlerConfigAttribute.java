/*
 * Turns a DataHandlerConfig annotation into element attribute settings by copying each annotation
 * value into the inherited setters, and names the factory used for such configurations.
 */
package com.valrerio.creater.data.handler.impl;

import com.valrerio.core.sys.BaseObjectElementAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.creater.data.handler.annotation.DataHandlerConfig;

import java.lang.annotation.Annotation;

/**
 * 数据处理器设置
 *
 */
public class DataHandlerConfigAttribute extends BaseObjectElementAttribute implements IAnnotationAttribute<DataHandlerConfig> {
    @Override
    public void setProperties(Annotation annotation) {
        // The cast throws ClassCastException if any other annotation type is passed in.
        DataHandlerConfig attr = (DataHandlerConfig)annotation;
        setRegName(attr.regName());
        setAuthor(attr.author());
        setCreateDate(attr.createDate());
        setDescription(attr.description());
        setNamespace(attr.namespaceUri());
        setNamespaceType(attr.namespaceType());
        setNamingRule(attr.namingRule());
        setUseConstructor(attr.useConstructor());
    }

    @Override
    public String getFactoryName() {
        // A fixed key, the same for every data handler configuration.
        return "__dn_xml_data_handler_config_factory";
    }
}
