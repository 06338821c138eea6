/*
 * Edit database configs that also supply a creator for the operator configuration that governs
 * inserts.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.creater.right.IOperatorsConfig;

/**
 * 提供插入(新增）动作的权限支持
 */
public interface IInsertOperatorsSupport extends IEditDbConfig {

  IConfigCreator<IOperatorsConfig> getInsertOperators();
}
