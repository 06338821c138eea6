/*
 * Base for request sources. Non-post input is answered by filling a new DataSet through the
 * subclass's addObject, optionally adding caller info, and returning it. Post input goes to
 * doPost, which throws unless overridden, and a WebPostException from it becomes an error result.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.DataNewException;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.ISource;
import com.valrerio.creater.sys.OutputData;

/**
 * 动态实体来源
 * 
 * 
 */
public abstract class DynamicObjectSource implements ISource {

	/**
	 * 构造函数
	 */
	protected DynamicObjectSource() {

	}

	@Override
	public final OutputData doAction(final IInputData input) {
		// Only WebPostException is turned into an error result. Any other exception, including the
		// default DataNewException from doPost, propagates.
		if (input.isPost()) {
			try {
				return doPost(input);
			} catch (WebPostException ex) {
				return OutputData.createDataNewObject(ex.createErrorResult());
			}

		} else {
			DataSet ds = new DataSet();
			addObject(input, ds);
			// Caller info is added after addObject into the same DataSet. It is off by default
			// because the boolean starts false.
			if (isUseCallerInfo()) {
				input.getCallerInfo().addInfo(ds);
			}
			return OutputData.create(ds);
		}
	}

	/**
	 * 是否使用调用信息
	 */
	private boolean useCallerInfo;

	/**
	 * 是否使用调用信息
	 * 
	 * @return the useCallerInfo
	 */
	public final boolean isUseCallerInfo() {
		return useCallerInfo;
	}

	/**
	 * 是否使用调用信息
	 * 
	 * @param useCallerInfo
	 *            the useCallerInfo to set
	 */
	public final void setUseCallerInfo(final boolean useCallerInfo) {
		this.useCallerInfo = useCallerInfo;
	}

	/**
	 * 处理Post请求
	 * 
	 * @param input
	 * @return
	 */
	protected OutputData doPost(final IInputData input) {
		throw new DataNewException("不支持的方法", this);
	}

	/**
	 * 添加对象
	 * 
	 * @param input
	 * @param ds
	 */
	protected abstract void addObject(final IInputData input, final DataSet ds);
}
