/*
 * Adds the operators creator for the detail page to the edit settings it extends.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.creater.right.IOperatorsConfig;

public interface IDetailDbConfig extends IEditDbConfig{
/**
 * 详细信息操作
 */
public IConfigCreator<IOperatorsConfig> getDetailOperators();

}
