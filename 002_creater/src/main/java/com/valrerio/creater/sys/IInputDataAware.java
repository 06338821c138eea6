/*
 * Implemented by objects that receive an IInputData through DataSourceUtil.setInputData.
 */
package com.valrerio.creater.sys;

/**
 * 用于实现实体对象能够感知InputData接口对象
 */
public interface IInputDataAware {
    void setInputData(IInputData inputData);
}
