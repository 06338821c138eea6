/*
 * Describes a database-provider plug-in by copying the name, author, creation date and description
 * from a DbProvider annotation into the inherited plug-in attribute fields.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.BasePlugInAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.creater.data.annotation.DbProvider;

import java.lang.annotation.Annotation;

public class DbProviderAttribute extends BasePlugInAttribute implements
        IAnnotationAttribute<DbProvider> {

    public DbProviderAttribute() {
        setSuffix("DbProvider");
    }

    public void setProperties(Annotation annotation) {
        // The caller must pass a DbProvider annotation, or this cast throws ClassCastException.
        DbProvider linstener = (DbProvider) annotation;
        setRegName(linstener.regName());
        setAuthor(linstener.author());
        setCreateDate(linstener.createDate());
        setDescription(linstener.description());
    }

    public String getFactoryName() {
        // A fixed factory name, the same for every instance.
        return "__dn_plugin_db_provider_factory";
    }
}
