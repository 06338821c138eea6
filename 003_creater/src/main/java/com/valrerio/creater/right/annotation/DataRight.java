package com.valrerio.creater.right.annotation;

import com.valrerio.core.sys.annotation.AnnotationAttribute;
import com.valrerio.creater.right.impl.DataRightAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据权限注册标记，注册数据权限插件<br/>
 * 默认的注册后缀名是DataRight
 *
 */
@Target(ElementType.TYPE) 
@Retention(RetentionPolicy.RUNTIME) 
@Documented
@AnnotationAttribute(DataRightAttribute.class)
public @interface DataRight {

	// 获取或设置插件名字
	String regName() default "";

	// 获取或者设置插件描述
	String description() default "";

	// 获取或者设置插件作者
	String author() default "";

	// 获取或设置创建日期
	String createDate() default "";

}
