package com.valrerio.core.sys;

/// <summary>对象命名空间的类型。</summary>
public enum NamespaceType {
    /// <summary>没有命名空间。</summary>
    None,

    /// <summary>DataNew命名空间。</summary>
    DataNew,

    /// <summary>自定义命名空间。</summary>
    Namespace
}
