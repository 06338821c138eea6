package com.valrerio.core.sys;

/** 属性的访问方式 */
public enum AccessMode {
    /** 直接访问字段 */
    Field,
    /** 通过 get/set 方法访问 */
    Method
}
