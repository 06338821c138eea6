/*
 * Wraps a fail ActionResultData built from an error page path and exposes it through getResult.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.annotation.ObjectElement;

/** 处理异常的Web结果
*/
public class WebExceptionResult
{

	/** 构造函数
	 * @param errorPath 错误页面的路径
	 */
	public WebExceptionResult(String errorPath)
	{
		// A null or empty path is rejected before the result is built.
		DataNewDebug.assertArgumentNullOrEmpty(errorPath, "errorPath", null);
		result = ActionResultData.createFailResult(errorPath);
	}

	/** 动作结果对象
	 */
	@ObjectElement
	private ActionResultData result;

	/** 动作结果对象
	 */
	public final ActionResultData getResult()
	{
		return result;
	}
}
