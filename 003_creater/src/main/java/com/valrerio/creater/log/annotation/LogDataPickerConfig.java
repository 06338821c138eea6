/*
 * Declares a type-level annotation, kept at runtime, that configures a log data picker. The
 * AnnotationAttribute meta-annotation links it to LogDataPickerConfigAttribute, which copies each
 * element value into an attribute object. Every element has a default, so the annotation can be
 * applied with no arguments.
 */
package com.valrerio.creater.log.annotation;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.NamingRule;
import com.valrerio.core.sys.annotation.AnnotationAttribute;
import com.valrerio.creater.log.impl.LogDataPickerConfigAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = { ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Documented
@AnnotationAttribute(value = LogDataPickerConfigAttribute.class)
public @interface LogDataPickerConfig {
	// 注册名称
	String regName() default "";

	/**
	 * 节点描述
	 */
	String description() default "";

	/**
	 * 设计作者
	 */
	String author() default "";

	/**
	 * 设计日期
	 */
	String createDate() default "";

	/**
	 * 昵称，名称空间
	 */
	NamespaceType namespaceType() default NamespaceType.None;

	/**
	 * 名称空间Uri
	 */
	String namespaceUri() default "";

	/**
	 * @return 命名规则
	 */
	NamingRule namingRule() default NamingRule.Pascal;

	// Defaults to false and is passed unchanged to setUseConstructor by
	// LogDataPickerConfigAttribute.
	boolean useConstructor() default false;
}
