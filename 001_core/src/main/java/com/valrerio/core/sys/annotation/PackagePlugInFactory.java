package com.valrerio.core.sys.annotation;

import com.valrerio.core.sys.BasePlugInFactory;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * MicroServices平台注册包的构造工厂注册类型。主要用于对所有注册类型注册工厂分析存储对象。
 */
@Target({ElementType.PACKAGE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface PackagePlugInFactory {
    /**
     * 获取或设置包对应的初始化动作，形成构造工厂注册类型。
     *
     * @return 包对应的初始化动作，形成构造工厂注册类型
     */
    Class<? extends BasePlugInFactory>[] plugInFactoryTypes();
}
