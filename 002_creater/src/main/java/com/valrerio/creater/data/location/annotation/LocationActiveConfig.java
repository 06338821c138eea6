/*
 * Runtime-retained annotation for types; @AnnotationAttribute names LocationActiveConfigAttribute,
 * and its setProperties reads every element declared here. ActiveByJuelConfig carries it with
 * namespaceType DataNew, and any element it leaves out takes the default shown.
 */
package com.valrerio.creater.data.location.annotation;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.NamingRule;
import com.valrerio.core.sys.annotation.AnnotationAttribute;
import com.valrerio.creater.data.location.impl.LocationActiveConfigAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@AnnotationAttribute(value = LocationActiveConfigAttribute.class)
public @interface LocationActiveConfig {
    String regName() default "";

    String description() default "";

    String author() default "";

    String createDate() default "";

    NamespaceType namespaceType() default NamespaceType.None;

    // LocationActiveConfigAttribute hands this to setNamespace, so the element and setter names
    // differ.
    String namespaceUri() default "";

    NamingRule namingRule() default NamingRule.Pascal;

    boolean useConstructor() default false;
}
