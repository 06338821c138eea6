/*
 * Runtime-retained, class-level annotation linked through AnnotationAttribute to
 * ResolverCreatorConfigAttribute. Alongside the registration metadata it holds namespace type and
 * URI, a naming rule and a constructor flag.
 */
package com.valrerio.creater.data.annotation;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.NamingRule;
import com.valrerio.core.sys.annotation.AnnotationAttribute;
import com.valrerio.creater.data.impl.ResolverCreatorConfigAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Documented
@Target(ElementType.TYPE)
@AnnotationAttribute(value = ResolverCreatorConfigAttribute.class)
public @interface ResolverCreatorConfig {
    String regName() default "";

    String description() default "";

    String author() default "";

    String createDate() default "";

    /**
     * None is the default. The URI element below defaults separately.
     */
    NamespaceType namespaceType() default NamespaceType.None;

    String namespaceUri() default "";

    /**
     * Pascal is the naming rule used when none is given.
     */
    NamingRule namingRule() default NamingRule.Pascal;

    boolean useConstructor() default false;
}
