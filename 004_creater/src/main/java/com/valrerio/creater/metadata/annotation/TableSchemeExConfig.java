package com.valrerio.creater.metadata.annotation;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.NamingRule;
import com.valrerio.core.sys.annotation.AnnotationAttribute;
import com.valrerio.creater.metadata.impl.TableSchemeExConfigAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表结构模型注解
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@AnnotationAttribute(TableSchemeExConfigAttribute.class)
public @interface TableSchemeExConfig {
    /**
     * 注册名称
     * 
     * @return
     */
	String regName() default "";

	/**
	 * 描述文本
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
	 * 命名空间URI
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
	 * 是否使用构造函数, 默认不使用构造函数
	 * 
	 * @return
	 */
	boolean useConstructor() default false;
}
