package com.valrerio.creater.data.impl;

import com.valrerio.creater.sys.IInputData;

/// <summary>
/// 定义一个判断
/// </summary>
public interface ISourceCondition {
    /// <summary>
    /// 是否符合条件
    /// </summary>
    /// <param name="input">输入信息</param>
    /// <returns>true:符合条件，继续处理</returns>
    boolean test(IInputData input);
}
