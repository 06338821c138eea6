/*
 * Holds the base class name, registered type and default flag of an XmlBaseClass annotation, used
 * to tell related types apart during XML serialization and deserialization. Values come either
 * from a constructor, which rejects a null name or type, or from setProperties, which copies them
 * from an annotation instance.
 */
package com.valrerio.core.sys;

import com.valrerio.core.sys.annotation.XmlBaseClass;
import com.valrerio.core.toolkit.AssertKit;

import java.lang.annotation.Annotation;

/**
 * MicroServices平台注册类基类注解属性的实现类。
 * 使用注解方式实现对类继承关系的描述，主要用于在进行Xml串行化与反串行化操作时区分类型之间的继承关系描述。
 */
public class XmlBaseClassAttribute implements IAnnotationAttribute<XmlBaseClass> {
    /**
     * 派生类的基类名称。
     */
    public String baseClass;
    /**
     * 基类的注册类型。
     */
    public Class<?> regType;
    /**
     * 指示该基类是否是应用缺省基类。
     */
    public boolean isDefault;

    /**
     * 初始化MicroServices平台注册类基类注解属性{@link XmlBaseClassAttribute}的新实例。
     */
    public XmlBaseClassAttribute() {
    }

    /**
     * 初始化MicroServices平台注册类基类注解属性{@link XmlBaseClassAttribute}的新实例。
     *
     * @param baseClass 派生类的基类名称。
     * @param regType   基类的注册类型。
     */
    public XmlBaseClassAttribute(String baseClass, Class<?> regType) {
        // Sets isDefault to false, the same default the annotation declares.
        this(baseClass, regType, false);
    }

    /**
     * 初始化MicroServices平台注册类基类注解属性{@link XmlBaseClassAttribute}的新实例。
     *
     * @param baseClass 派生类的基类名称。
     * @param regType   基类的注册类型。
     * @param isDefault 指示该基类是否是应用缺省基类。
     */
    public XmlBaseClassAttribute(String baseClass, Class<?> regType, boolean isDefault) {
        AssertKit.notNull(baseClass);
        AssertKit.notNull(regType);

        this.baseClass = baseClass;
        this.regType = regType;
        this.isDefault = isDefault;
    }

    @Override
    public void setProperties(Annotation annotation) {
        // The cast throws ClassCastException if any other annotation type is passed.
        XmlBaseClass attrData = (XmlBaseClass) annotation;
        // No null checks are needed here, as Java annotation elements cannot be null.
        this.baseClass = attrData.baseClass();
        this.regType = attrData.regType();
        this.isDefault = attrData.isDefault();
    }

    /**
     * 获取派生类的基类名称。
     */
    public final String getBaseClass() {
        return this.baseClass;
    }

    /**
     * 获取基类的注册类型。
     */
    public final Class<?> getRegType() {
        return this.regType;
    }

    /**
     * 获取指示该基类是否是应用缺省基类。
     */
    public final boolean isDefault() {
        return this.isDefault;
    }
}
