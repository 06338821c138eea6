package com.valrerio.core.sys;

/// <summary>命名规则。</summary>
public enum NamingRule {
    /// <summary>首单词小写其余首字母大写 驼峰命名。</summary>
    Camel,

    /// <summary>每个单词首字母大写 帕斯卡命名。</summary>
    Pascal,

    /// <summary>全部大写。</summary>
    Upper,

    /// <summary>全部小写。</summary>
    Lower,

    /// <summary>全部小写，单词使用下划线分割。</summary>
    UnderLineLower
}
