package com.valrerio.core.cache.annotation;

import com.valrerio.core.cache.impl.CacheDependencyConfigAttribute;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.NamingRule;
import com.valrerio.core.sys.annotation.AnnotationAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention is required so that CacheDependencyConfigAttribute can read these values by
 * reflection. It copies every member, including empty-string defaults, into the base attribute.
 * Any member added here also needs a matching setter call there.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@AnnotationAttribute(CacheDependencyConfigAttribute.class)
public @interface CacheDependencyConfig {
    /**
     * XML 元数据配置
     *
     * @return 名称
     */
    String regName() default "";

    /**
     * XML 元数据配置
     *
     * @return 该元数据的描述
     */
    String description() default "";

    /**
     * XML 元数据配置
     *
     * @return 该元数据的作者是谁
     */
    String author() default "";

    /**
     * XML 元数据配置
     *
     * @return 该元数据的生成日期时间
     */
    String createDate() default "";

    /**
     * XML 元数据配置
     *
     * @return 命名空间的类型
     */
    NamespaceType namespaceType() default NamespaceType.None;

    /**
     * XML 元数据配置
     *
     * @return 规定的命名空间是多少
     */
    String namespaceUri() default "";

    /**
     * XML 元数据配置
     *
     * @return 该元数据在初始化元素的命令规则
     */
    NamingRule namingRule() default NamingRule.Pascal;

    /**
     * XML 元数据配置
     *
     * @return 是否使用默认的构造函数
     */
    boolean useConstructor() default false;
}
