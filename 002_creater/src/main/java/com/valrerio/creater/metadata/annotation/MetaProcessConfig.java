package com.valrerio.creater.metadata.annotation;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.NamingRule;
import com.valrerio.core.sys.annotation.AnnotationAttribute;
import com.valrerio.creater.metadata.impl.MetaProcessConfigAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * MetaProcessConfig属性定义。
 *
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@AnnotationAttribute(MetaProcessConfigAttribute.class)
public @interface MetaProcessConfig {
    /**
     * 注册名称。
     *
     * @return
     */
    String regName() default "";

    /**
     * 描述信息。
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
     * 创建日期。
     *
     * @return
     */
    String createDate() default "";

    /**
     * 命名空间类别
     *
     * @return
     */
    NamespaceType namespaceType() default NamespaceType.None;

    /**
     * 名称空间。
     *
     * @return
     */
    String namespaceUri() default "";

    /**
     * 命名规则。
     *
     * @return
     */
    NamingRule namingRule() default NamingRule.Pascal;

    /**
     * 是否使用构造器。
     *
     * @return
     */
    boolean useConstructor() default false;

}
