/*
 * Turns a LogDataPickerConfig annotation into attribute state. setProperties copies every
 * annotation element through the inherited setters, and getFactoryName returns a fixed string key.
 */
package com.valrerio.creater.log.impl;

import com.valrerio.core.sys.BaseObjectElementAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.creater.log.annotation.LogDataPickerConfig;

import java.lang.annotation.Annotation;

public class LogDataPickerConfigAttribute extends BaseObjectElementAttribute implements IAnnotationAttribute<LogDataPickerConfig> {

    @Override
    public void setProperties(Annotation an) {
        // The cast assumes the caller passes a LogDataPickerConfig; any other annotation type
        // throws ClassCastException here.
        LogDataPickerConfig config = (LogDataPickerConfig) an;
        this.setRegName(config.regName());
        this.setAuthor(config.author());
        this.setCreateDate(config.createDate());
        this.setDescription(config.description());
        // The namespaceUri element is stored through setNamespace.
        this.setNamespace(config.namespaceUri());
        this.setNamespaceType(config.namespaceType());
        this.setNamingRule(config.namingRule());
        this.setUseConstructor(config.useConstructor());
    }

	@Override
	public String getFactoryName() {
		return "__dn_xml_log_data_picker_config_factory";
	}
}
