package com.valrerio.core.sys;

import java.lang.annotation.Annotation;

/** 注释属性 */
public interface IAnnotationAttribute<T extends Annotation> {
    /** 设置属性 */
    void setProperties(Annotation properties);
}
