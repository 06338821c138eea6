/*
 * Runtime class annotation linked to EasySearchConfigAttribute. It carries the same registration
 * and description strings as EasySearch, plus XML naming settings.
 */
package com.valrerio.creater.decoder.annotation;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.NamingRule;
import com.valrerio.core.sys.annotation.AnnotationAttribute;
import com.valrerio.creater.decoder.impl.EasySearchConfigAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@AnnotationAttribute(EasySearchConfigAttribute.class)
public @interface EasySearchConfig {
    String regName() default "";

    String description() default "";

    String author() default "";

    String createDate() default "";

    // When left unset, the namespace type is None, names follow the Pascal rule and useConstructor
    // is false.
    NamespaceType namespaceType() default NamespaceType.None;

    String namespaceUri() default "";

    NamingRule namingRule() default NamingRule.Pascal;

    boolean useConstructor() default false;
}
