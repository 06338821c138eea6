/*
 * Plug-in attribute describing an object-serializer plug-in. The constructor fixes the suffix,
 * getFactoryName returns a constant factory name, and setProperties copies the registration name,
 * author, creation date and description from an ObjectSerializer annotation into the base class.
 */
package com.valrerio.core.sys.impl;

import com.valrerio.core.sys.BasePlugInAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.core.sys.annotation.ObjectSerializer;

import java.lang.annotation.Annotation;

/**
 * 对象序列化处理的特性
 */
public class ObjectSerializerAttribute extends 
            BasePlugInAttribute implements IAnnotationAttribute<ObjectSerializer>{

    public ObjectSerializerAttribute() {
        setSuffix("ObjectSerializer");
    }
    
    @Override
    public String getFactoryName() {
        return "__dn_ObjectSerializer";
    }

    @Override
    public void setProperties(Annotation annotation) {
        // The cast assumes an ObjectSerializer annotation, and any other annotation type throws
        // ClassCastException.
        ObjectSerializer config = (ObjectSerializer)annotation;
        setRegName(config.regName());
        setAuthor(config.author());
        setCreateDate(config.createDate());
        setDescription(config.description());
    }
    
}
