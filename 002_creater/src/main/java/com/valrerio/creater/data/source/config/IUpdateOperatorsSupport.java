/*
 * Edit database configs that also supply a creator for the operator configuration that governs
 * updates.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.creater.right.IOperatorsConfig;

/**
 * 提供更新动作的权限支持
 */
public interface IUpdateOperatorsSupport extends IEditDbConfig {

  IConfigCreator<IOperatorsConfig> getUpdateOperators();
}
