/*
 * A runtime-retained, class-level annotation that carries registration metadata for a search
 * plugin config class. @AnnotationAttribute links it to SearchPluginAttribute, whose setProperties
 * copies each element onto an attribute object that names SearchPluginConfigFactory as its
 * factory.
 */
package com.valrerio.creater.data.listsearch.searchplugin.annotation;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.NamingRule;
import com.valrerio.core.sys.annotation.AnnotationAttribute;
import com.valrerio.creater.data.listsearch.searchplugin.impl.SearchPluginAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@AnnotationAttribute(SearchPluginAttribute.class)
public @interface SearchPluginConfig {

    /**
     * 指定注册的名称
     *
     * @return 配置对象名称
     */
    String regName() default "";

    /**
     * 描述配置对象
     *
     * @return 配置描述
     */
    String description() default "";

    /**
     * 设置创建日期
     *
     * @return 创建日期
     */
    String createDate() default "";

    /**
     * 设置配置对象的创建人
     *
     * @return 创建人
     */
    String author() default "";

    /**
     * 获取指定的命名空间
     *
     * @return 命名空间当前的配置对象的
     */
    NamespaceType namespaceType() default NamespaceType.None;

    /**
     * 获取自定义的命名空间，与 namespaceType一起使用
     *
     * @return 自定义命名空间
     */
    String namespaceUri() default "";

    /**
     * 获取命名空间名称的命令规则，此属性对于子类型无效
     *
     * @return 返回命名规则
     */
    NamingRule namingRule() default NamingRule.Pascal;

    /**
     * 使用此声明的对象是否使用构造对象模式
     *
     * @return true表示使用构造函数
     */
    boolean useConstructor() default false;
}
