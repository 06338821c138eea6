package com.valrerio.creater.data.annotation;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.NamingRule;
import com.valrerio.core.sys.annotation.AnnotationAttribute;
import com.valrerio.creater.data.impl.SmsConfigAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 发送短信内容的创建器注解<br>
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@AnnotationAttribute(SmsConfigAttribute.class)
public @interface SmsConfig {

    /**
     * 注册名称，未设置时将使用类名称
     */
    String regName() default "";

    /**
     * 元素说明！
     */
    String description() default "";

    /**
     * 元素的作者
     */
    String author() default "";

    /**
     * 创建日期，格式： yyyy-MM-dd
     */
    String createDate() default "";

    /**
     * 命名空间类型
     */
    NamespaceType namespaceType() default NamespaceType.None;

    /**
     * 当{@link #namespaceType()}是{@link NamespaceType#RefObject}或{@link NamespaceType#RefReverse}时，可以直接指定命名空间URI
     */
    String namespaceUri() default "";

    /**
     * 是否使用构造函数来创建对象
     */
    boolean useConstructor() default false;
    
    /**
     * 字段的命名规则
     */
    NamingRule namingRule() default NamingRule.Pascal;
}
