/*
 * Runtime type annotation that marks a class as a condition configuration. Its handling is
 * delegated to ConditionConfigAttribute, which copies every member into registration metadata
 * under the condition config factory name. Members default to empty strings, NamespaceType.None,
 * Pascal naming and no constructor use.
 */
package com.valrerio.creater.right.annotation;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.NamingRule;
import com.valrerio.core.sys.annotation.AnnotationAttribute;
import com.valrerio.creater.right.impl.ConditionConfigAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Only types can carry it, and RUNTIME retention lets reflection read it when configurations are
 * registered.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@AnnotationAttribute(ConditionConfigAttribute.class)
public @interface ConditionConfig {

    /**
     * 设置生成的对象别名
     *
     * @return
     */
    String regName() default "";


    /**
     * 获取对当前类的描述信息
     *
     * @return
     */
    String description() default "";

    /**
     * 获取Xml编写作者
     *
     * @return
     */
    String author() default "";

    /**
     * 获取创建时间
     *
     * @return
     */
    String createDate() default "";

    /**
     * 获取命名空间类型，用来确定注册注入的命名空间属性
     *
     * @return
     */
    NamespaceType namespaceType() default NamespaceType.None;

    /**
     * 获取命名空间属性值
     *
     * @return
     */
    String namespaceUri() default "";

    /**
     * 获取配置转换的bean类型的类命名规则
     *
     * @return
     */
    NamingRule namingRule() default NamingRule.Pascal;

    /**
     * 获取配置转换为bean类型的类构造函数以及其参数的使用情况
     *
     * @return
     */
    boolean useConstructor() default false;

}
