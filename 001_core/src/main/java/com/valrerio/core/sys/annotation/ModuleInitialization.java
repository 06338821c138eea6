package com.valrerio.core.sys.annotation;

import com.valrerio.core.sys.IModuleInitialization;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注册注册类模块初始化类型，主要用于在模块注册时需要附加的初始化处理操作。
 */
@Target({ElementType.PACKAGE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ModuleInitialization {
    /**
     * 获取初始化的MicroServices模块初始化类型
     *
     * @return MicroServices模块初始化类型
     */
    Class<? extends IModuleInitialization> value();

    /**
     * 获取模块初始化时的排序号。
     *
     * @return 模块初始化时的排序号
     */
    int order() default 50;
}
