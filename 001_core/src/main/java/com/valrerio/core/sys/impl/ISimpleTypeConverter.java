package com.valrerio.core.sys.impl;

/// 命名空间：com.valrerio.core.sys.impl
/// 说明：基础类型转换接口

public interface ISimpleTypeConverter {
    /// 获取指定类型数据
    /// rValue
    Object convertValue(Object rValue);
}
