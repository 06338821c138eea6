package com.valrerio.creater.data;

import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.ISource;

/**
* @description: 表单保存成功后事件方法扫描器
*/

public interface IUpdatedActionScanner {
    /**
     * 扫描保存方法
     *
     * @param source    来源
     * @param pageStyle 当前页面样式
     * @param inputData 服务输入数据
     * @param params    参数
     * @return 保存方法数组，可能为空
     */
    BaseUpdatedAction[] scanUpdatingAction(ISource source,
                                           PageStyle pageStyle,
                                           IInputData inputData,
                                           Object... params);

    /**
     * 扫描保存后的方法
     *
     * @param source    来源
     * @param pageStyle 当前页面样式
     * @param inputData 服务输入数据
     * @param params    参数
     * @return 更新后方法数组，可能为空
     */
    BaseUpdatedAction[] scanUpdatedAction(ISource source,
                                          PageStyle pageStyle,
                                          IInputData inputData,
                                          Object... params);

    /**
     * 扫描保存方法并注册
     *
     * @param register  注册器
     * @param source    来源
     * @param pageStyle 当前页面样式
     * @param inputData 服务输入数据
     * @param params    参数
     */
    void scanAndRegUpdatingAction(IUpdatedActionRegister register,
                                  ISource source,
                                  PageStyle pageStyle,
                                  IInputData inputData,
                                  Object... params);

    /**
     * 扫描保存后的方法并注册
     *
     * @param register  注册器
     * @param source    来源
     * @param pageStyle 当前页面样式
     * @param inputData 服务输入数据
     * @param params    参数
     */
    void scanAndRegUpdatedAction(IUpdatedActionRegister register,
                                 ISource source,
                                 PageStyle pageStyle,
                                 IInputData inputData,
                                 Object... params);
}
