/*
 * Plug-in attribute filled from a @Log annotation. The constructor fixes the suffix to "Log",
 * setProperties copies the annotation's four values, and getFactoryName names the factory that
 * LogAction queries.
 */
package com.valrerio.creater.log.impl;

import com.valrerio.core.sys.BasePlugInAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.creater.log.annotation.Log;

import java.lang.annotation.Annotation;

public class LogAttribute extends BasePlugInAttribute implements IAnnotationAttribute<Log> {

    public LogAttribute() {
        this.setSuffix("Log");
    }

    public void setProperties(Annotation annotation) {
        // The cast assumes the caller passes a Log annotation; any other annotation type throws
        // ClassCastException here.
        Log config = (Log) annotation;
        this.setRegName(config.regName());
        this.setAuthor(config.author());
        this.setCreateDate(config.createDate());
        this.setDescription(config.description());
    }

    public String getFactoryName() {
        return "__dn_plugin_log_plugin_config_factory";
    }
}
