/*
 * Defines a runtime annotation for types that records a data handler's registration name,
 * description, author, creation date, namespace and naming rule. The AnnotationAttribute link
 * makes DataHandlerConfigAttribute the class that reads these values back.
 */
package com.valrerio.creater.data.handler.annotation;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.NamingRule;
import com.valrerio.core.sys.annotation.AnnotationAttribute;
import com.valrerio.creater.data.handler.impl.DataHandlerConfigAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 元素注解：数据处理器
 *
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@AnnotationAttribute(DataHandlerConfigAttribute.class)
public @interface DataHandlerConfig {
    String regName() default "";

    String description() default "";

    String author() default "";

    String createDate() default "";

    // With the defaults, no namespace type applies and names follow the Pascal rule.
    NamespaceType namespaceType() default NamespaceType.None;

    String namespaceUri() default "";

    NamingRule namingRule() default NamingRule.Pascal;

    boolean useConstructor() default false;
}
