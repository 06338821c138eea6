/*
 * Collects actions into two groups, loading and loaded.
 */
package com.valrerio.creater.data;

/**
 * 加载过程中的数据注册器
 *
 */
public interface ILoadActionRegister {

  void addLoadedAction(BaseUpdatedAction updatingAction);

  void addLoadingAction(BaseUpdatedAction updatedAction);
}
