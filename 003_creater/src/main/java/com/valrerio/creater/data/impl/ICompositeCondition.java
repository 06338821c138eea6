package com.valrerio.creater.data.impl;

import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.ISource;
import com.valrerio.creater.sys.OutputData;

/**
 * 定义复合条件判断接口，用法和ISourceCondition类似
 *
 */
public interface ICompositeCondition {
    /**
     * 得到一个条件判断结果
     *
     * @param source 数据提供接口
     * @param input  当前输入参数
     * @param output 输出参数
     * @return true:符合条件，进入其他处理流程， false:不符合任何一个条件，出错
     */
    boolean test(ISource source, IInputData input, OutputData output);

    /**
     * 复制当前条件
     *
     * @return 条件的拷贝
     */
    ICompositeCondition copy();
}
