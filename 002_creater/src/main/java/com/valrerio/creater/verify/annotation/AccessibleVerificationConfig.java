package com.valrerio.creater.verify.annotation;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.NamingRule;
import com.valrerio.core.sys.annotation.AnnotationAttribute;
import com.valrerio.creater.verify.impl.AccessibleVerificationConfigAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表单访问权限验证配置特性
 *
 *
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Documented
@AnnotationAttribute(AccessibleVerificationConfigAttribute.class)
public @interface AccessibleVerificationConfig {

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
	 * 创建时间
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
	 * 命名空间路径
	 *
	 * @return
	 */
	String namespaceUri() default "";

	/**
	 * 命名规则 - 默认 Pascal
	 *
	 * @return
	 */
	NamingRule namingRule() default NamingRule.Pascal;

	/**
	 * 使用构造函数
	 *
	 * @return
	 */
	boolean useConstructor() default false;
}
