/*
 * Describes one annotated field so it can be read and written by reflection. The constructor
 * derives camel and Pascal forms of the field name, chooses direct field access or getter/setter
 * access from the attribute's access mode, and attaches a type converter when the attribute asks
 * for one. getLocalName turns the field name into an XML name by the attribute's naming rule
 * unless an explicit local name is set. getValue and setValue dispatch on the access mode fixed at
 * construction.
 */
package com.valrerio.core.sys.impl;

import com.valrerio.core.sys.AccessMode;
import com.valrerio.core.sys.BaseObjectAttribute;
import com.valrerio.core.sys.NamedAttribute;
import com.valrerio.core.sys.ObjectPropertyInfo;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.TypeDescriptor;
import com.valrerio.core.toolkit.AssertKit;
import com.google.common.base.Strings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 在类中定义的成员信息对象(类中用Field成员定义的对象)
 */
public final class ReflectorObjectPropertyInfo extends ObjectPropertyInfo {

    //Field对象
    private final Field field;
    //数据类型
    private final Class<?> dataType;
    //Pascal格式的字段名称
    private final String pascalName;
    //骆驼格式的字段名称
    private final String camelName;
    //访问模式方式
    private final AccessMode accessMode;
    //是属性方式的情况下，get, set方法
    private Method getMethod, setMethod;

    /**
     * 创建一个数据成员访问器，这个是指类中的成员变量
     *
     * @param field     字段对象
     * @param attribute 字段对应的特性
     */
    public ReflectorObjectPropertyInfo(Field field, BaseObjectAttribute<?> attribute,
            String modelName) {
        super(attribute, modelName);
        AssertKit.notNull(field);
        this.field = field;
        camelName = field.getName();
        // The Pascal form upper-cases only the first character, so userName becomes UserName.
        pascalName = Character.toUpperCase(camelName.charAt(0)) + camelName.substring(1);
        dataType = field.getType();
        // Opened for reflection so private fields can be read and written in Field mode.
        field.setAccessible(true);
        accessMode = attribute.getAccessMode();
        //属性模式的话，需要定义set, get属性方法
        if (accessMode == AccessMode.Method) {
            Class<?> clazz = field.getDeclaringClass();
            // Primitive and boxed boolean fields both use the is prefix; e.g. a Boolean field
            // active needs isActive and setActive(Boolean).
            if (boolean.class.equals(dataType) || Boolean.class.equals(dataType)) {
                // Accessors are looked up on the field's declaring class, and the setter's
                // parameter type must be exactly the field's type.
                getMethod = ObjectUtil.getMethod(clazz, "is" + pascalName, (Class[]) null);
            } else {
                getMethod = ObjectUtil.getMethod(clazz, "get" + pascalName, (Class[]) null);
            }
            getMethod.setAccessible(true);
            setMethod = ObjectUtil.getMethod(clazz, "set" + pascalName, dataType);
            setMethod.setAccessible(true);
        }
        if (attribute.useTypeConverter()) {
            // The converter is built from the field and from the object type the attribute
            // resolves for it.
            setConverter(TypeDescriptor.getConverter(field,
                    attribute.getObjType(field)));
        }
    }
    
    /**
     * 获取一个驼峰命名的字段名称转换为下划线小写方式
     * @param fieldName 要转换的字段名称
     * @return 转换后的字段名称
     */
    public static String getUnderlineLowerName(String fieldName) {
        // Null and empty names are returned unchanged.
        if(Strings.isNullOrEmpty(fieldName)) {
            return fieldName;
        }
        StringBuilder result = new StringBuilder();
        char[] charArr = fieldName.toCharArray();
        for(char c : charArr) {
            // Each uppercase letter is lowered and preceded by an underscore unless nothing has
            // been written yet, so UserName gives user_name and HTTPCode gives h_t_t_p_code.
            if(Character.isUpperCase(c)) {
                if(result.length() > 0) {
                    result.append("_");
                }
                result.append(Character.toLowerCase(c));
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }

    /**
     * 获取值的数据类型
     *
     * @return 数据类型
     */
    @Override
    public Class<?> getDataType() {
        return dataType;
    }

    @Override
    public Class<?> getObjectType() {
        BaseObjectAttribute<?> attr = getAttribute();
        // The object type is resolved from the field by the attribute on every call rather than
        // stored.
        return attr.getObjType(field);
    }

    @Override
    public Field getDefineField() {
        return field;
    }

    @Override
    public String getPropertyName() {
        return field.getName();
    }

    /**
     * 获取节点的LocalName 这是根据当前字段名称和指示进行转换后的字段名称，而不是真正的XML属性名或元素名
     *
     * @return
     */
    @Override
    public String getLocalName() {
        // The cast succeeds only when the attribute is a NamedAttribute.
        NamedAttribute<?> attr = (NamedAttribute) getAttribute();
        AssertKit.notNull(attr, "\u5f53\u524d\u7684Attribute(%s)\u4e0d\u652f\u6301LocalName", attr);
        // An explicit local name wins. Otherwise the field userName maps to UserName (Pascal),
        // userName (Camel), USERNAME (Upper), username (Lower) or user_name (UnderLineLower).
        if (Strings.isNullOrEmpty(attr.getLocalName())) {
            switch (attr.getNamingRule()) {
                case Pascal:
                    return pascalName;
                case Camel:
                    return camelName;
                case Upper:
                    return pascalName.toUpperCase();
                case Lower:
                    return pascalName.toLowerCase();
                case UnderLineLower:
                    return getUnderlineLowerName(pascalName);
                default:
                    // A naming rule with no case here throws UnsupportedOperationException.
                    throw new UnsupportedOperationException();
            }

        } else {
            return attr.getLocalName();
        }
    }

    /**
     * 设置当前字段的值
     *
     * @param target 所属的对象
     * @param value  要设置的值
     */
    @Override
    public void setValue(Object target, Object value) {
        AssertKit.notNull(target);
        // Method mode calls the setter found at construction; Field mode passes the field and its
        // declared type to SerializerUtil.
        switch (accessMode) {
            case Method:
                ObjectUtil.invokeMethod(setMethod, target, value);
                break;
            case Field:
                SerializerUtil.setValue(target, field, dataType, value);
                break;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public Object getValue(Object target) {
        AssertKit.notNull(target);
        switch (accessMode) {
            case Method:
                // The getter is invoked with no arguments.
                return ObjectUtil.invokeMethod(getMethod, target, (Object[]) null);
            case Field:
                return SerializerUtil.getValue(target, field, dataType);
            default:
                throw new UnsupportedOperationException();
        }
    }
}
