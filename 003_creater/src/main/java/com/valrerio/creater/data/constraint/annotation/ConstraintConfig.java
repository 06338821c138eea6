/*
 * Declares the runtime class-level metadata carried by each constraint creator: registration name,
 * description, author, creation date, namespace type and URI, naming rule, and whether to use a
 * constructor. The AnnotationAttribute marking ties the annotation to ConstraintConfigAttribute,
 * which copies these values into an attribute object. Every constraint config class in this
 * package sets namespaceType to DataNew and leaves regName and namespaceUri at their empty
 * defaults.
 */
package com.valrerio.creater.data.constraint.annotation;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.NamingRule;
import com.valrerio.core.sys.annotation.AnnotationAttribute;
import com.valrerio.creater.data.constraint.impl.ConstraintConfigAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * RUNTIME retention is required because ConstraintConfigAttribute.setProperties reads these values
 * by reflection while the program runs; TYPE limits the annotation to classes.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@AnnotationAttribute(ConstraintConfigAttribute.class)
public @interface ConstraintConfig {
    /**
     * 注册名称
     *
     * @return
     */
    String regName() default "";

    /**
     * 说明
     *
     * @return
     */
    String description() default "";

    /**
     * 作者
     *
     * @return
     */
    String author() default "";

    /**
     * 创造时间
     *
     * @return
     */
    String createDate() default "";

    /**
     * 命名空间类型
     *
     * @return
     */
    NamespaceType namespaceType() default NamespaceType.None;

    /**
     * 命名空间
     *
     * @return
     */
    String namespaceUri() default "";

    /**
     * 命名规则
     *
     * @return
     */
    NamingRule namingRule() default NamingRule.Pascal;

    /**
     * 是否使用构造函数
     *
     * @return
     */
    boolean useConstructor() default false;
}
