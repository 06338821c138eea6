package com.valrerio.creater.data;

/**
* @description: 表单保存成功后事件方法注册器
*/

public interface IUpdatedActionRegister {
    /**
     * 注册更新后的方法
     *
     * @param updatedAction 更新方法对象
     */
    void addUpdatedAction(BaseUpdatedAction updatedAction);

    /**
     * 注册正在更新的方法
     *
     * @param updatedAction 更新方法对象
     */
    void addUpdatingAction(BaseUpdatedAction updatedAction);
}
