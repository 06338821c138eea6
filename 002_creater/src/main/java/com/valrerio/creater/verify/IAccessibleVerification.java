package com.valrerio.creater.verify;

import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.ISource;
import com.valrerio.creater.sys.OutputData;

/**
 * 表单权限验证接口
 *
 *
 */
public interface IAccessibleVerification {

	/**
	 * 访问前验证
	 *
	 * @param input
	 */
	void verifyBeforeAccess(IInputData input);

	/**
	 * 访问时验证
	 *
	 * @param input
	 * @param source
	 */
	void verifyWhenAccess(IInputData input, ISource source);

	/**
	 * 访问后验证
	 *
	 * @param input
	 * @param source
	 * @param output
	 */
	void verifyAfterAccess(IInputData input, ISource source, OutputData output);
}
