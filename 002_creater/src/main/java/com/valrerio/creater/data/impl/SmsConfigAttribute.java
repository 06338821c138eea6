/*
 * Turns an SmsConfig annotation into element attributes. setProperties copies eight annotation
 * values into the inherited setters, and getFactoryName returns a fixed SMS message config factory
 * name.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.BaseObjectElementAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.creater.data.annotation.SmsConfig;

import java.lang.annotation.Annotation;

/**
 * 操作短信配置后的拦截属性配置类
 */
public class SmsConfigAttribute extends BaseObjectElementAttribute implements IAnnotationAttribute<SmsConfig> {

    /**
     * {@inheritDoc}
     *
     * @param annotation {@link IAnnotationAttribute#setProperties(Annotation)}
     */
    public void setProperties(Annotation annotation) {
        // The cast requires the caller to pass an SmsConfig; any other annotation type throws
        // ClassCastException.
        SmsConfig config = (SmsConfig) annotation;
        this.setRegName(config.regName());
        this.setAuthor(config.author());
        this.setCreateDate(config.createDate());
        this.setDescription(config.description());
        // The annotation's namespaceUri value is stored through setNamespace.
        this.setNamespace(config.namespaceUri());
        this.setNamespaceType(config.namespaceType());
        this.setNamingRule(config.namingRule());
        this.setUseConstructor(config.useConstructor());
    }

    public String getFactoryName() {
        // The same constant is returned regardless of the annotation values.
        return "__dn_xml_sms_message_config_factory";
    }
}
