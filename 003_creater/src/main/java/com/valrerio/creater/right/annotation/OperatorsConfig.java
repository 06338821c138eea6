package com.valrerio.creater.right.annotation;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.NamingRule;
import com.valrerio.core.sys.annotation.AnnotationAttribute;
import com.valrerio.creater.right.impl.OperatorsConfigAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 操作符集合配置注册标记
 *
 */
@Target(ElementType.TYPE) 
@Retention(RetentionPolicy.RUNTIME) 
@Documented
@AnnotationAttribute(OperatorsConfigAttribute.class)
public @interface OperatorsConfig {

	// 获取或设置插件名字
	String regName() default "";

	// 获取或者设置插件描述
	String description() default "";

	// 获取或者设置插件作者
	String author() default "";

	// 获取或设置创建日期
	String createDate() default "";
	/**
	 * 配置节点命名空间的类型
	 * 
	 * @return
	 */
	NamespaceType namespaceType() default NamespaceType.None;

	/**
	 * 用于设置用户定义的命名空间
	 * 
	 * @return
	 */
	String namespaceUri() default "";

	/**
	 * 配置读写XML节点命名时使用的命名规则
	 * 
	 * @return
	 */
	NamingRule namingRule() default NamingRule.Pascal;
	
	/**
	 * 创建对象的时，使用构造函数创建对象
	 * @return
	 */
	boolean useConstructor() default false;
}
