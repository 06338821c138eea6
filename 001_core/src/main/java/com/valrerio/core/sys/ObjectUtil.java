package com.valrerio.core.sys;

import com.valrerio.core.data.DbNull;
import com.valrerio.core.exception.BasicException;
import com.valrerio.core.exception.CommonCoreException;
import com.valrerio.core.sys.impl.ConvertResult;
import com.valrerio.core.sys.impl.DictionaryBuilder;
import com.valrerio.core.sys.impl.InternalObjectUtil;
import com.valrerio.core.sys.impl.ToolkitDynObject;
import com.valrerio.core.sys.impl.ToolkitXmlObject;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.xml.XName;
import com.google.common.base.Defaults;
import com.google.common.primitives.Primitives;
import com.google.common.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.HashMap;

/**
 * java对象工具类
 */
public final class ObjectUtil {
    
    /**
     * Xml方法名
     */
    private static final String XML_METHOD = "Xml"; //$NON-NLS-1$
    
    /**
     * Json方法名
     */
    private static final String JSON_METHOD = "Json"; //$NON-NLS-1$
    
    /**
     * HashMap方法名
     */
    private static final String MAP_METHOD = "HashMap"; //$NON-NLS-1$
    
    /**
     * Creates a new instance
     */
    private ObjectUtil() {
        
    }
    
    /**
     * 关闭对象
     * 
     * @param object 需要关闭的对象
     */
    public static void closeObject(Object object) {
        // Null and non-Closeable values are ignored. An IOException from close is not reported, so
        // this can sit in finally blocks without replacing an exception already in flight.
        if (object instanceof Closeable) {
            Closeable cls = (Closeable)object;
            try {
                cls.close();
            }
            catch (IOException e) {
            }
        }
    }
    
    /**
     * 获取对象的字段值
     * 
     * @param receiver 接收者
     * @param field 字段
     * @return 值
     */
    public static Object getFieldValue(Object receiver, Field field) {
        AssertKit.notNull(receiver);
        AssertKit.notNull(field);
        Object value;
        try {
            // No setAccessible call is made here, so private fields fail with
            // IllegalAccessException unless the caller has already opened the field.
            value = field.get(receiver);
        }
        catch (IllegalArgumentException e) {
            throw new CommonCoreException(e,
                MessageFormat.format("类型{0}的字段{1}的与调用方法不匹配", receiver.getClass(),
                    field.getName()));
        }
        catch (IllegalAccessException e) {
            throw new CommonCoreException(e,
                MessageFormat.format("类型{0}的字段{1}的访问权限出错", receiver.getClass(), field.getName()));
        }
        return value;
    }
    
    /**
     * 获取静态字段的值
     * 
     * @param field 字段
     * @return 值
     */
    public static Object getStaticValue(Field field) {
        AssertKit.notNull(field);
        Object value;
        try {
            // A null receiver is only valid for static fields. An instance field passed here makes
            // Field.get throw NullPointerException, which is not caught.
            value = field.get(null);
        }
        catch (IllegalArgumentException e) {
            throw new CommonCoreException(e,
                MessageFormat.format("类型{0}的字段{1}的与调用方法不匹配", field.getDeclaringClass(),
                    field.getName()));
        }
        catch (IllegalAccessException e) {
            throw new CommonCoreException(e,
                MessageFormat.format("类型{0}的字段{1}的访问权限出错", field.getDeclaringClass(),
                    field.getName()));
        }
        return value;
    }
    
    /**
     * 获取对象方法
     * 
     * @param type 声明对象类型
     * @param methodName 方法名
     * @param parameterTypes 方法参数类型列表
     * @return 对象方法
     */
    public static Method getMethod(Class<?> type, String methodName, Class<?>... parameterTypes) {
        AssertKit.notNull(type);
        AssertKit.notNull(methodName);
        Method method;
        try {
            // getDeclaredMethod finds only methods declared on this exact type, including
            // non-public ones. Inherited methods are not found and end in the "not found"
            // exception.
            method = type.getDeclaredMethod(methodName, parameterTypes);
        }
        catch (NoSuchMethodException e) {
            throw new CommonCoreException(e, MessageFormat.format("类型{0}没有找到方法{1}", type, methodName));
        }
        catch (SecurityException e) {
            throw new CommonCoreException(e, MessageFormat
                .format("类型{0}拒绝访问已声明方法{1}", type, methodName));
        }
        return method;
    }
    
    /**
     * 调用方法
     * 
     * @param method 对象方法
     * @param receiver 调用方法的对象
     * @param parameters 参数
     * @return 方法返回的值
     */
    public static Object invokeMethod(Method method, Object receiver, Object... parameters) {
        AssertKit.notNull(method);
        // A non-null receiver is required, so static methods cannot be invoked through this
        // helper.
        AssertKit.notNull(receiver);
        Object value;
        try {
            value = method.invoke(receiver, parameters);
        }
        catch (IllegalAccessException e) {
            throw new CommonCoreException(e, MessageFormat
                .format("方法{0}访问权限不够", method.getName()));
        }
        catch (IllegalArgumentException e) {
            throw new CommonCoreException(e, MessageFormat.format("方法{0}的参数不匹配", method.getName()));
        }
        catch (InvocationTargetException e) {
            // The underlying exception thrown by the method stays reachable as the cause of the
            // wrapped InvocationTargetException.
            throw new CommonCoreException(e, "基础方法抛出异常");
        }
        return value;
    }
    
    /**
     * 判断两个类是否是继承关系
     * 
     * @param baseClass 基类
     * @param extendClass 可能为子类的类
     * @return 是否相对应
     */
    public static boolean isSubclassOf(Class<?> baseClass, Class<?> extendClass) {
        AssertKit.notNull(baseClass);
        AssertKit.notNull(extendClass);
        // The argument order is base first. isSubclassOf(Object.class, String.class) is true and
        // the reverse is false. Interfaces count, and a primitive class is assignable only from
        // itself.
        return baseClass.isAssignableFrom(extendClass);
    }
    
    /**
     * 用默认构造函数创建类的实例对象
     * 
     * @param type 类信息
     * @return 实例对象
     */
    public static <T> T newInstance(Class<T> type) {
        AssertKit.notNull(type);
        T value;
        try {
            // Unlike newInstance2, accessibility is not forced here, so a private no-arg
            // constructor ends in IllegalAccessException.
            value = type.newInstance();
        }
        catch (InstantiationException e) {
            throw new CommonCoreException(e, MessageFormat.format(
                "{0}可能是一个抽象类、接口、数组类、基本类型或 void；" + " 或者该类没有默认构造函数；" + "或者由于某种其他原因导致实例化过程失败",
                type));
        }
        catch (IllegalAccessException e) {
            throw new CommonCoreException(e, MessageFormat.format("{0}的默认构造函数是不可访问的", type));
        }
        return value;
    }
    
    /**
     * 用默认构造函数创建类的实例对象
     * 
     * @param type 类信息
     * @return 实例对象
     */
    public static <T> T newInstance2(Class<T> type) {
        AssertKit.notNull(type);
        Constructor<T> defaultCtor;
        try {
            // A null parameter-type array selects the no-arg constructor. It may be non-public,
            // because the private overload makes it accessible.
            defaultCtor = type.getDeclaredConstructor((Class<?>[])null);
            return newInstance(defaultCtor, (Object[])null);
        }
        catch (NoSuchMethodException e) {
            throw new CommonCoreException(e, MessageFormat.format("类型{0}没有找到默认构造函数", type));
        }
        catch (SecurityException e) {
            throw new CommonCoreException(e, MessageFormat.format("类型{0}拒绝访问默认构造函数", type));
        }
    }
    
    /**
     * 用指定构造函数创建类的实例对象
     * 
     * @param constructor 构造函数
     * @param args 构造函数的参数
     * @return 实例对象
     */
    private static <T> T newInstance(Constructor<T> constructor, Object[] args) {
        Class<?> type = constructor.getDeclaringClass();
        T instance;
        try {
            // Forced accessible so that private and package-private constructors can be used.
            constructor.setAccessible(true);
            instance = (T)constructor.newInstance(args);
        }
        catch (BasicException e) {
            throw e;
        }
        catch (InstantiationException e) {
            throw new CommonCoreException(e, MessageFormat.format("类型{0}可能是抽象类", type));
        }
        catch (IllegalAccessException e) {
            throw new CommonCoreException(e, MessageFormat.format("类型{0}默认构造函数是不可访问的", type));
        }
        catch (IllegalArgumentException e) {
            throw new CommonCoreException(e, MessageFormat.format("类型{0}默认构造函数的调用参数不对", type));
        }
        catch (InvocationTargetException e) {
            // If the constructor itself threw a framework exception, it is unwrapped from
            // InvocationTargetException and rethrown as is. Anything else is wrapped.
            if (e.getTargetException() instanceof BasicException) {
                throw (BasicException)e.getTargetException();
            }
            else {
                throw new CommonCoreException(e, MessageFormat.format("类型{0}默认构造函数抛出异常", type));
            }
        }
        return instance;
    }
    
    /**
     * 用指定构造函数创建类型的实例对象
     * 
     * @param type 类信息
     * @param args 构造函数的参数
     * @return 实例对象
     */
    public static <T> T newInstance(Class<T> type, Object... args) {
        AssertKit.notNull(type);
        // With no arguments the declared no-arg constructor is used, even a non-public one. With
        // arguments only public constructors are searched.
        if ((args == null) || (args.length == 0)) {
            return newInstance2(type);
        }
        Constructor<?>[] anyCtors = type.getConstructors();
        Constructor<T> bestCtor = (Constructor<T>)findConstructor(anyCtors, args);
        // No constructor fitting the arguments gives null here, not an exception.
        if (bestCtor == null) {
            return null;
        }
        return newInstance(bestCtor, args);
    }
    
    /**
     * 找到适合的构造函数
     * 
     * @param ctors 构造函数列表
     * @param args 参数列表
     * @return 合适的构造函数，如果没有则返回null
     */
    private static Constructor<?> findConstructor(Constructor<?>[] ctors, Object[] args) {
        // The first constructor in getConstructors order whose parameter count matches and whose
        // parameters accept every non-null argument wins. That order is not defined by reflection,
        // so overloads that both fit may resolve either way.
        int argLength = args.length;
        for (Constructor<?> ctor : ctors) {
            Class<?>[] paramTypes = ctor.getParameterTypes();
            if (paramTypes.length == argLength) {
                boolean matched = true;
                for (int i = 0; i < argLength; i++) {
                    Object arg = args[i];
                    // A null argument matches any parameter type, even a primitive one. Invoking
                    // with null for a primitive then fails with IllegalArgumentException, reported
                    // as a CommonCoreException.
                    if (arg == null) {
                        continue;
                    }
                    // Parameter types are boxed because arguments always arrive boxed. For
                    // example, 5 arrives as Integer, and wrap(int) is Integer, so a (int, String)
                    // constructor accepts (5, "a").
                    if (!isSubclassOf(Primitives.wrap(paramTypes[i]), arg.getClass())) {
                        matched = false;
                        break;
                    }
                }
                if (matched) {
                    return ctor;
                }
            }
        }
        return null;
    }
    
    /**
     * 设置字段的值
     * 
     * @param receiver 对的对象
     * @param field 字段
     * @param value 值
     */
    public static void setFieldValue(Object receiver, Field field, Object value) {
        AssertKit.notNull(receiver);
        AssertKit.notNull(field);
        try {
            // No setAccessible call is made, and a value of the wrong type, or null for a
            // primitive field, ends in the mismatch exception.
            field.set(receiver, value);
        }
        catch (IllegalArgumentException e) {
            throw new CommonCoreException(e, MessageFormat.format("类型{0}的字段{1}的与设置的值{2}不匹配",
                receiver.getClass(), field.getName(), value));
        }
        catch (IllegalAccessException e) {
            throw new CommonCoreException(e, MessageFormat.format("类型{0}的字段{1}的访问权限出错",
                receiver.getClass(), field.getName()));
        }
    }
    
    /**
     * 判断两个类型是否为子类型，请注意:父类型的范畴要大于子类型，既泛的概念超类，专的概念为子类，而子类的范畴也包括接口子类型和继承子类型
     * 
     * @param baseType 基础类型
     * @param type 待判断的类型
     * @return 是否为子类型
     */
    public static boolean isSubtypeOf(Class<?> baseType, Class<?> type) {
        AssertKit.notNull(baseType);
        AssertKit.notNull(type);
        // TypeToken answers for raw classes just as isAssignableFrom does. Note that the argument
        // order is base type first, as in isSubclassOf.
        TypeToken<?> token = TypeToken.of(type);
        return token.isSubtypeOf(baseType);
    }
    
    /**
     * 获取类型的默认值。
     * 
     * @param strValue 字符串值
     * @param destType 目标类型
     * @return 默认值
     */
    public static <T> T getDefaultValue(String strValue, Class<T> destType) {
        // Guava's Defaults gives null for enums, so the first declared constant is used as the
        // fallback instead.
        if (destType.isEnum()) {
            return getDefaultValue(strValue, destType,
                (T) InternalObjectUtil.getFirstEnumValue(destType));
        }
        return getDefaultValue(strValue, destType, Defaults.defaultValue(destType));
    }
    
    /**
     * 获取类型的默认值
     * 
     * @param strValue 字符串值
     * @param destType 目标类型
     * @param defaultValue 默认值
     * @return 默认值
     */
    public static <T> T getDefaultValue(String strValue, Class<T> destType, T defaultValue) {
        return InternalObjectUtil.internalGetDefaultValue(strValue, defaultValue, destType,
            ReadSettings.DEFAULT, true);
    }
    
    /**
     * 获取值(值为空或者不可转换则返回类型的默认值)
     * 
     * @param objValue 对象值
     * @param destType 目标类型
     * @return 值
     */
    public static <T> T value(Object objValue, Class<T> destType) {
        // Null and DbNull behave alike. Guava's Defaults yields zero values only for primitives,
        // so value(null, int.class) is 0 while value(null, Integer.class) is null.
        if ((objValue == null) || (objValue == DbNull.value)) {
            return Defaults.defaultValue(destType);
        }
        // Only an exact class match skips conversion. A subclass of destType still goes through
        // changeType.
        if (objValue.getClass() == destType) {
            return (T)objValue;
        }
        ConvertResult result;
        try {
            result = InternalObjectUtil.changeType(destType, objValue);
            if (result.isSuccess()) {
                return (T)result.getValue();
            }
            // When conversion fails, the string form is parsed instead. For example, value("abc",
            // Integer.class) falls to parsing "abc", and if that fails the result is the default
            // for Integer.
            return ObjectUtil.getDefaultValue(objValue.toString(), destType);
        }
        catch (Exception ex) {
            return ObjectUtil.getDefaultValue(objValue.toString(), destType);
        }
    }
    
    /**
     * 获取值(值为空或者不可转换则返回默认值)
     * 
     * @param objValue 对象值
     * @param destType 目标类型
     * @param defaultValue 默认值
     * @return 值
     */
    public static <T> T value(Object objValue, Class<T> destType, T defaultValue) {
        // Same flow as the two-argument overload, but the caller's default replaces the type's
        // default on every fallback path.
        if ((objValue == null) || (objValue == DbNull.value)) {
            return defaultValue;
        }
        if (objValue.getClass() == destType) {
            return (T)objValue;
        }
        ConvertResult result;
        try {
            result = InternalObjectUtil.changeType(destType, objValue);
            if (result.isSuccess()) {
                return (T)result.getValue();
            }
            return ObjectUtil.getDefaultValue(objValue.toString(), destType, defaultValue);
        }
        catch (Exception ex) {
            return ObjectUtil.getDefaultValue(objValue.toString(), destType, defaultValue);
        }
        
    }
    
    /**
     * 获取值
     * 
     * @param receiver 接收者
     * @param field 字段
     * @param type 类型
     * @return 值
     */
    static Object getValue(Object receiver, Field field, Class<?> type) {
        // Types with an internal converter read the field through it. All other types read the raw
        // field value.
        ITypeConverter converter = TypeDescriptor.getInternalTypeConverter(type);
        if (converter == null) {
            return ObjectUtil.getFieldValue(receiver, field);
        }
        return converter.getValue(receiver, field);
    }
    
    /**
     * 获取类型的默认值。 1.尝试使用defaultValue进行类型转换(TypeConverter.convertFromString)，如果没有指定defaultValue则转2 2.判断类型是否枚举，如果是枚举返回其第一个枚举字段，否则转3
     * 3.判断如果类型是原生类型(int/byte等)，则返回其默认值，否则返回null
     * 
     * @param type 类型
     * @param defaultValue 默认值
     * @param converter 类型转换器
     * @param settings 读取设置
     * @return 默认值
     */
    private static Object getDefaultValue(Class<?> type, Object defaultValue,
        ITypeConverter converter, ReadSettings settings) {
        // A given default is used directly when it already fits the type. Otherwise its string
        // form is converted, and if that fails the result is null. The enum and primitive
        // fallbacks apply only when no default is given.
        if (defaultValue != null) {
            if (isSubtypeOf(type, defaultValue.getClass())) {
                return defaultValue;
            }
            try {
                String value = defaultValue.toString();
                return converter.convertFromString(value, settings);
            }
            catch (Exception ex) {
                return null;
            }
        }
        if (type.isEnum()) {
            return InternalObjectUtil.getFirstEnumValue(type);
        }
        if (type.isPrimitive()) {
            return Defaults.defaultValue(type);
        }
        return null;
    }
    
    /**
     * 内部获取值
     * 
     * @param type 类型
     * @param strValue 字符串值
     * @param defaultValue 默认值
     * @param settings 读取设置
     * @param converter 类型转换器
     * @return 值
     */
    private static Object internalGetValue(Class<?> type, String strValue, Object defaultValue,
        ReadSettings settings, ITypeConverter converter) {
        try {
            // A null string goes straight to the default. A conversion exception also ends in the
            // default, so converter failures on strValue do not reach the caller.
            return strValue == null ? getDefaultValue(type, defaultValue, converter, settings)
                : converter.convertFromString(strValue, settings);
        }
        catch (Exception ex) {
            return getDefaultValue(type, defaultValue, converter, settings);
        }
    }
    
    /**
     * 获取类型的值
     * 
     * @param sender 发送者
     * @param type 类型
     * @param strValue 字符串值
     * @param defaultValue 默认值
     * @param settings 读取设置
     * @return 目标对象
     */
    public static Object getValue(Object sender, Class<?> type, String strValue, Object defaultValue,
        ReadSettings settings) {
        AssertKit.notNull(type);
        ITypeConverter converter = TypeDescriptor.getConverter(type);
        // Every type read this way must have a converter. A missing one fails here, before any
        // parsing is attempted.
        AssertKit.notNull(converter, String
            .format("无法获取类型%s的TypeConverter，请确认是否为其配置@TypeConverter", type));
        return internalGetValue(type, strValue, defaultValue, settings, converter);
    }
    
    /**
     * 对象转换为字符串
     * 
     * @param obj 对象
     * @return 字符串值
     */
    public static String toString(Object obj) {
        return obj == null ? "" : obj.toString(); //$NON-NLS-1$
    }
    
    /**
     * 对象转换为字符串
     * 
     * @param obj 对象
     * @param settings 写入设置
     * @return 字符串值
     */
    public static String toString(Object obj, WriteSettings settings) {
        // DbNull is written as an empty string, just like null. Types without a converter fall
        // back to Object.toString.
        if ((obj == null) || (obj == DbNull.value)) {
            return ""; //$NON-NLS-1$
        }
        ITypeConverter converter = TypeDescriptor.getConverter(obj.getClass());
        if (converter != null) {
            return converter.convertToString(obj, settings);
        }
        return obj.toString();
    }
    
    /**
     * 从Json流读取值
     * 
     * @param receiver 接收者
     * @param stream json流
     * @param settings 读取设置
     */
    public static void readJson(Object receiver, InputStream stream, ReadSettings settings) {
        // JSON reads use the fixed root node. Only the XML variants let the caller choose the
        // root.
        readFromStream(receiver, JSON_METHOD, null, stream, settings, DataNewConst.ROOT_NODE);
    }
    
    /**
     * 从Json流读取值
     * 
     * @param receiver 接收者
     * @param stream json流
     */
    public static void readJson(Object receiver, InputStream stream) {
        readJson(receiver, stream, ReadSettings.DEFAULT);
    }
    
    /**
     * 从Json字符串读取值
     * 
     * @param receiver 接收者
     * @param json json字符串
     * @param settings 读取设置
     */
    public static void readJson(Object receiver, String json, ReadSettings settings) {
        readFromString(receiver, JSON_METHOD, null, json, settings, DataNewConst.ROOT_NODE);
    }
    
    /**
     * 从Json字符串读取值
     * 
     * @param receiver 接收者
     * @param json json字符串
     */
    public static void readJson(Object receiver, String json) {
        readJson(receiver, json, ReadSettings.DEFAULT);
    }
    
    /**
     * 从xml字符串读取值
     * 
     * @param receiver 接收者
     * @param xml xml字符串
     * @param settings 读取设置
     * @param root 根节点名称
     */
    public static void readXml(Object receiver, String xml, ReadSettings settings, XName root) {
        // The root must be given explicitly. The convenience overload supplies the fixed root
        // node.
        AssertKit.notNull(root);
        readFromString(receiver, XML_METHOD, null, xml, settings, root);
    }
    
    /**
     * 从xml字符串读取值
     * 
     * @param receiver 接收者
     * @param xml xml字符串
     */
    public static void readXml(Object receiver, String xml) {
        readXml(receiver, xml, ReadSettings.DEFAULT, DataNewConst.ROOT_NODE);
    }
    
    /**
     * 从xml流读取值
     * 
     * @param receiver 接收者
     * @param stream xml流
     * @param settings 读取设置
     * @param root 根节点名称
     */
    public static void readXml(Object receiver, InputStream stream, ReadSettings settings,
        XName root) {
        AssertKit.notNull(root);
        readFromStream(receiver, XML_METHOD, null, stream, settings, root);
    }
    
    /**
     * 从xml流读取值
     * 
     * @param receiver 接收者
     * @param stream xml流
     */
    public static void readXml(Object receiver, InputStream stream) {
        readXml(receiver, stream, ReadSettings.DEFAULT, DataNewConst.ROOT_NODE);
    }
    
    /**
     * 写入Json字符串
     * 
     * @param receiver 接收者
     * @param settings 写入设置
     * @return json字符串
     */
    public static String writeJson(Object receiver, WriteSettings settings) {
        return writeToString(receiver, JSON_METHOD, null, settings, DataNewConst.ROOT_NODE);
    }
    
    /**
     * 写入Json字符串
     * 
     * @param receiver 接收者
     * @return json字符串
     */
    public static String writeJson(Object receiver) {
        return writeJson(receiver, WriteSettings.DEFAULT);
    }
    
    /**
     * 写入xml字符串
     * 
     * @param receiver 接收者
     * @param settings 写入设置
     * @param root 根节点名称
     * @return xml字符串
     */
    public static String writeXml(Object receiver, WriteSettings settings, XName root) {
        AssertKit.notNull(root);
        return writeToString(receiver, XML_METHOD, null, settings, root);
    }
    
    /**
     * 写入xml字符串
     * 
     * @param receiver 接收者
     * @return xml字符串
     */
    public static String writeXml(Object receiver) {
        return writeXml(receiver, WriteSettings.DEFAULT, DataNewConst.ROOT_NODE);
    }
    
    /**
     * 从参数列表中查找指定类型的对象
     * 
     * @param clazz 类型
     * @param args 参数列表
     * @return 所需的对象
     */
    public static <T> T queryObject(Class<T> clazz, Object... args) {
        if (args == null) {
            return null;
        }
        for (Object item : args) {
            if (clazz.isInstance(item)) {
                return (T)item;
            }
        }
        return null;
    }
    
    /**
     * 确认是否能查询到指定类型的对象(如果没有查到则抛出异常)
     * 
     * @param <T> 泛型类型
     * @param owner 引用者
     * @param clazz 类型
     * @param args 参数列表
     * @return 所需的对象
     */
    public static <T> T confirmQueryObject(Object owner, Class<T> clazz, Object... args) {
        T result = queryObject(clazz, args);
        AssertKit.notNull(result, String.format("参数中没有包含类型为%s的对象，请确认", clazz));
        return result;
    }
    
    /**
     * 获取对象属性值 如果值为空则new出实例，并赋值
     * 
     * @param receiver 接收者
     * @param ObjectType 实例类型，为空时使用属性的数据类型
     * @param info 属性信息
     * @return 属性值
     */
    static Object getPropertyValue(Object receiver, Class<?> ObjectType, ObjectPropertyInfo info) {
        Object value = info.getValue(receiver);
        if (value == null) {
            Class<?> type = (ObjectType == null) ? info.getDataType() : ObjectType;
            value = newInstance(type);
            info.setValue(receiver, value);
        }
        return value;
    }
    
    /**
     * 创建序列化对象
     * 
     * @param method 方法名
     * @return 序列化对象
     */
    private static IObjectSerializer createSerializer(String method) {
        return (IObjectSerializer)PlugInFactoryManager.createInstance("__dn_ObjectSerializer", //$NON-NLS-1$
            method);
    }
    
    /**
     * 从流中读取数据
     * 
     * @param receiver 接收者
     * @param method 方法名
     * @param modelName 数据格式名称
     * @param data 数据流
     * @param settings 读取设置
     * @param root 根节点属性信息
     */
    public static void readFromStream(Object receiver, String method, String modelName,
        InputStream data, ReadSettings settings, XName root) {
        AssertKit.notNull(receiver);
        AssertKit.notEmpty(method);
        AssertKit.notNull(data);
        AssertKit.notNull(settings);
        IObjectSerializer serializer = createSerializer(method);
        ReadContext readContext = new ReadContext(settings);
        // The delegate wrapper must be chosen before setSerializer and createReader, so that the
        // context and the reader both use the same serializer instance.
        if (readContext.isDelegate()) {
            serializer = new ContextDelegateObjectSerializer(serializer);
        }
        readContext.setSerializer(serializer);
        Object reader = serializer.createReader(data, readContext);
        readFromReader(receiver, readContext, root, serializer, reader, modelName);
    }
    
    /**
     * 读取读取器读进接收者中
     * 
     * @param receiver 接收者
     * @param readContext 读取上下文
     * @param root 根节点
     * @param serializer 序列化对象
     * @param reader 读取器
     * @param modelName 模型名称
     */
    private static void readFromReader(Object receiver, ReadContext readContext, XName root,
        IObjectSerializer serializer, Object reader, String modelName) {
        try {
            // If the root is not found, nothing is read and the receiver is left as it was, with
            // no error.
            if (serializer.readToRoot(reader, root)) {
                serializer.read(reader, receiver, modelName, readContext, root);
            }
        }
        finally {
            // The reader is closed even when reading throws. The caller's stream is not closed
            // here, except as a result of closing the reader.
            closeObject(reader);
        }
    }
    
    /**
     * 从字符串中读取数据
     * 
     * @param receiver 接收者
     * @param method 方法名
     * @param data 数据
     * @param settings 读取设置
     * @param root 根节点属性信息
     */
    public static void readFromString(Object receiver, String method, String modelName,
        String data, ReadSettings settings, XName root) {
        AssertKit.notNull(receiver);
        AssertKit.notEmpty(method);
        // An empty string is rejected rather than treated as an empty document.
        AssertKit.notEmpty(data);
        AssertKit.notNull(settings);
        ReadContext readContext = new ReadContext(settings);
        IObjectSerializer serializer = createSerializer(method);
        if (readContext.isDelegate()) {
            serializer = new ContextDelegateObjectSerializer(serializer);
        }
        readContext.setSerializer(serializer);
        Object reader = serializer.createReader(data, readContext);
        readFromReader(receiver, readContext, root, serializer, reader, modelName);
    }
    
    /**
     * 将接受者写成字符串
     * 
     * @param receiver 接收者
     * @param method 方法名
     * @param modelName 模型名称
     * @param settings 写入设置
     * @param root 根节点属性信息
     */
    public static String writeToString(Object receiver, String method, String modelName,
        WriteSettings settings, XName root) {
        AssertKit.notEmpty(method);
        AssertKit.notNull(settings);
        // A null receiver produces null, not an empty string.
        if (receiver == null) {
            return null;
        }
        WriteContext writeContext = new WriteContext(settings);
        IObjectSerializer serializer = createSerializer(method);
        if (writeContext.isDelegate()) {
            serializer = new ContextDelegateObjectSerializer(serializer);
        }
        writeContext.setSerializer(serializer);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Object writer = serializer.createWriter(stream, writeContext);
        try {
            serializer.write(writer, receiver, modelName, writeContext, root);
            // The bytes are decoded with the charset from the same settings that were handed to
            // the writer through the context.
            byte[] data = stream.toByteArray();
            return new String(data, settings.getCharSet());
        }
        finally {
            closeObject(writer);
        }
    }
    
    /**
     * 将接受者写入流中
     * 
     * @param receiver 接收者
     * @param method 方法名
     * @param modelName 数据格式名称
     * @param stream 流
     * @param settings 读取设置
     * @param root 根节点
     */
    public static void writeToStream(Object receiver, String method, String modelName,
        OutputStream stream, WriteSettings settings, XName root) {
        AssertKit.notEmpty(method);
        AssertKit.notNull(stream);
        AssertKit.notNull(settings);
        // A null receiver writes nothing to the stream.
        if (receiver == null) {
            return;
        }
        WriteContext writeContext = new WriteContext(settings);
        IObjectSerializer serializer = createSerializer(method);
        if (writeContext.isDelegate()) {
            serializer = new ContextDelegateObjectSerializer(serializer);
        }
        writeContext.setSerializer(serializer);
        Object writer = serializer.createWriter(stream, writeContext);
        try {
            serializer.write(writer, receiver, modelName, writeContext, root);
        }
        finally {
            closeObject(writer);
        }
    }
    
    /**
     * 创建实例对象
     * 
     * @param receiver 接受者
     * @param method 方法名称
     * @param modelName 模型名称
     * @param settings 设置
     * @param root 根节点
     * @return 写入器对象
     */
    public static Object createObject(Object receiver, String method, String modelName,
        WriteSettings settings, XName root) {
        AssertKit.notEmpty(method);
        AssertKit.notNull(settings);
        if (receiver == null) {
            return null;
        }
        WriteContext writeContext = new WriteContext(settings);
        IObjectSerializer serializer = createSerializer(method);
        if (writeContext.isDelegate()) {
            serializer = new ContextDelegateObjectSerializer(serializer);
        }
        writeContext.setSerializer(serializer);
        // No stream is given, so the writer holds the built output itself and is returned as the
        // result.
        Object writer = serializer.createWriter(null, writeContext);
        try {
            serializer.write(writer, receiver, modelName, writeContext, root);
            return writer;
        }
        finally {
            closeObject(writer);
        }
    }
    
    /**
     * 将接受者写成字典数据
     * 
     * @param receiver 接收者
     * @param modelName 模型名称
     * @param output 字典数据输出对象
     */
    public static HashMap<String, Object> writeDictionary(Object receiver, String modelName,
        DictionaryOutput output) {
        // Always uses the HashMap serializer with default settings and no delegate wrapping. The
        // result comes from the builder, not from the writer.
        IObjectSerializer serializer = createSerializer(MAP_METHOD);
        DictionaryBuilder builder = new DictionaryBuilder(output);
        Object writer = serializer.createCustomWriter(builder);
        WriteContext writeContext = new WriteContext(WriteSettings.DEFAULT);
        writeContext.setSerializer(serializer);
        serializer.write(writer, receiver, modelName, writeContext, DataNewConst.ROOT_NODE);
        return builder.getData();
    }
    
    /**
     * 根据xml创建配置创建对象
     * 
     * @param <T> 泛型类型
     * @param xml xml配置文件
     * @param factoryName 工厂名称
     * @param args 参数
     * @return 创建的对象
     */
    public static <T> T createFromXmlFactory(String xml, String factoryName, Object... args) {
        // The factory result must implement IConfigCreator. Any other type fails with
        // ClassCastException at this cast.
        IConfigCreator<T> obj = (IConfigCreator<T>)readXmlFromFactory(xml, factoryName);
        return obj.createObject(args);
    }
    
    /**
     * 从配置工厂读取xml
     * 
     * @param xml xml配置
     * @param factoryName 工厂名称
     * @param settings 读取设置
     * @return 读取的对象
     */
    public static Object readXmlFromFactory(String xml, String factoryName, ReadSettings settings) {
        AssertKit.notEmpty(xml);
        AssertKit.notEmpty(factoryName);
        // The fragment is wrapped in a single namespaced root element, so a fragment with several
        // top-level elements still forms one document.
        String newXml = String.format(
            "<dn:DataNew xmlns:dn='http://www.valrerio.com'>%s</dn:DataNew>", xml);
        ToolkitDynObject dyn = new ToolkitDynObject(factoryName);
        ObjectUtil.readXml(dyn, newXml, settings, DataNewConst.ROOT_NODE);
        return dyn.getData();
    }
    
    /**
     * 从配置工厂读取xml
     * 
     * @param xml xml配置
     * @param factoryName 工厂名称
     * @return 读取的对象
     */
    public static Object readXmlFromFactory(String xml, String factoryName) {
        return readXmlFromFactory(xml, factoryName, ReadSettings.DEFAULT);
    }
    
    /**
     * 从配置工厂读取json
     * 
     * @param json json配置
     * @param factoryName 工厂名称
     * @param settings 读取设置
     * @return 读取的对象
     */
    public static Object readJsonFromFactory(String json, String factoryName, ReadSettings settings) {
        AssertKit.notEmpty(json);
        AssertKit.notEmpty(factoryName);
        ToolkitDynObject dyn = new ToolkitDynObject(factoryName);
        ObjectUtil.readJson(dyn, json, settings);
        return dyn.getData();
    }
    
    /**
     * 从配置工厂读取json
     * 
     * @param json json配置
     * @param factoryName 工厂名称
     * @return 读取的对象
     */
    public static Object readJsonFromFactory(String json, String factoryName) {
        return readJsonFromFactory(json, factoryName, ReadSettings.DEFAULT);
    }
    
    /**
     * 根据xml创建类型为clazz的对象
     * 
     * @param <T> 泛型类型
     * @param xml 读入的xml
     * @param clazz 指定的类型
     * @param useConstructor 是否使用构造函数，如果为false则用默认构造函数
     * @return 创建的对象
     */
    public static <T> T readXml(String xml, Class<T> clazz, boolean useConstructor) {
        AssertKit.notEmpty(xml);
        ToolkitXmlObject<T> obj = new ToolkitXmlObject<T>(clazz);
        obj.setUseConstructor(useConstructor);
        // The fragment is wrapped in a single namespaced root element before reading, so the
        // caller passes only the inner content.
        String newXml = String.format(
            "<dn:DataNew xmlns:dn='http://www.valrerio.com'>%s</dn:DataNew>", xml);
        ObjectUtil.readXml(obj, newXml);
        return obj.getData();
    }
    
    /**
     * 根据xml创建类型为clazz的对象
     * 
     * @param <T> 泛型类型
     * @param xml 读入的xml
     * @param clazz 指定的类型
     * @return 创建的对象
     */
    public static <T> T readXml(String xml, Class<T> clazz) {
        return readXml(xml, clazz, false);
    }
    
    /**
     * 根据json创建类型为clazz的对象
     * 
     * @param <T> 泛型类型
     * @param json 读入的json
     * @param clazz 指定的类型
     * @param useConstructor 是否使用构造函数，如果为false则用默认构造函数
     * @return 创建的对象
     */
    public static <T> T readJson(String json, Class<T> clazz, boolean useConstructor) {
        AssertKit.notEmpty(json);
        ToolkitXmlObject<T> obj = new ToolkitXmlObject<T>(clazz);
        obj.setUseConstructor(useConstructor);
        // The JSON is wrapped under a single key before reading. For example, "[1,2]" becomes
        // {"DataNew":[1,2]}.
        String newJson = String.format("{\"DataNew\":%s}", json);
        ObjectUtil.readJson(obj, newJson);
        return obj.getData();
    }
    
    /**
     * 根据json创建类型为clazz的对象
     * 
     * @param <T> 泛型类型
     * @param json 读入的json
     * @param clazz 指定的类型
     * @return 创建的对象
     */
    public static <T> T readJson(String json, Class<T> clazz) {
        return readJson(json, clazz, false);
    }
    
    /**
     * 获取类类型
     * 
     * @param loader 类加载器
     * @param className 类名
     * @return 存在返回类类型，否则null
     */
    public static Class<?> getClass(ClassLoader loader, String className) {
        AssertKit.notNull(loader);
        AssertKit.notEmpty(className);
        try {
            // The class is initialized as it loads, so static initializer failures show up as
            // Errors here.
            return Class.forName(className, true, loader);
        }
        catch (ClassNotFoundException | Error e) {
            return null;
        }
    }
    
    /**
     * 从文件中读取数据
     * 
     * @param receiver 接收者
     * @param method 方法名
     * @param modelName 数据格式名称
     * @param file 文件
     * @param settings 读取设置
     * @param root 根节点
     */
    public static void readFromFile(Object receiver, String method, String modelName, File file,
        ReadSettings settings, XName root) {
        AssertKit.notNull(file);
        InputStream stream = null;
        try {
            // The full path is recorded before the file is opened, so it is set even when opening
            // fails.
            if (receiver instanceof IDataFile) {
                ((IDataFile)receiver).setFullPath(file.getAbsolutePath());
            }
            stream = new FileInputStream(file);
            readFromStream(receiver, method, modelName, stream, settings, root);
        }
        catch (FileNotFoundException e) {
            // A missing file is reported as a DataNewException carrying the original message.
            throw new DataNewException(e.getMessage(), e, null);
        }
        finally {
            // This method opened the stream, so it closes it here, after readFromStream has
            // finished or thrown.
            closeObject(stream);
        }
    }
    
    /**
     * 从文件中读取xml
     * 
     * @param receiver 接收者
     * @param file 文件
     * @param settings 读取设置
     * @param root 根节点
     */
    public static void readXmlFromFile(Object receiver, File file, ReadSettings settings,
        XName root) {
        AssertKit.notNull(root);
        readFromFile(receiver, XML_METHOD, null, file, settings, root);
    }
    
    /**
     * 从文件中读取xml
     * 
     * @param receiver 接收者
     * @param file 文件
     */
    public static void readXmlFromFile(Object receiver, File file) {
        readFromFile(receiver, XML_METHOD, null, file, ReadSettings.DEFAULT,
            DataNewConst.ROOT_NODE);
    }
    
}
