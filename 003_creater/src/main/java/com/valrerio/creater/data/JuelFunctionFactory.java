/*
 * Plug-in factory registered under NAME; JuelExpression looks it up by that name to enumerate its
 * function plug-ins.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.BasePlugInFactory;

public class JuelFunctionFactory extends BasePlugInFactory {
	public static final String NAME = "__juel_function_factory";

	public static final String DESCRIPTION = "juel功能插件工厂";

	public JuelFunctionFactory() {
		super(NAME, DESCRIPTION);
	}
}
