/*
 * Plug-in attribute for easy-search registrations, always tagged with the EasySearch suffix. It is
 * filled from one of three sources: another configuration, a standard code table name, or an
 * EasySearch annotation.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.sys.BasePlugInAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.core.sys.IAuthor;
import com.valrerio.core.sys.IRegName;
import com.valrerio.creater.decoder.annotation.EasySearch;

import java.lang.annotation.Annotation;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EasySearchAttribute extends BasePlugInAttribute implements IAnnotationAttribute<EasySearch> {

    public EasySearchAttribute() {
        setSuffix("EasySearch");
    }

    /**
     * The config must also implement IRegName, because the cast below fails otherwise.
     */
    public EasySearchAttribute(IAuthor config) {
        this();
        setRegName(((IRegName) config).getRegName());
        setAuthor(config.getAuthor());
        setCreateDate(config.getCreateDate());
        setDescription(config.getDescription());
    }

    public EasySearchAttribute(String stdCodeTable) {
        this();
        setDefaultValue(stdCodeTable);
    }

    /**
     * Describes a standard code table. The description embeds the given name, and the create date
     * is today's date formatted as yyyy-MM-dd, so it changes from day to day.
     */
    public final void setDefaultValue(String regName) {
        setRegName(regName);
        setDescription(String.format("标准代码表（%s）", regName));
        setAuthor("SampleVendor");
        setCreateDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    public void setProperties(Annotation annotation) {
        EasySearch linstener = (EasySearch) annotation;
        setRegName(linstener.regName());
        setAuthor(linstener.author());
        setCreateDate(linstener.createDate());
        setDescription(linstener.description());
    }

    public String getFactoryName() {
        return "__dn_plugin_easysearch_plugin_factory";
    }
}
