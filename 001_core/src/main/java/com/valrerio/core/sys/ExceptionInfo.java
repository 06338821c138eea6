/*
 * Holds one throwable's message, class, stack trace text and, for a DataNewException, its context
 * entries and a summary of its error object as a type name and text pair. fillInfo is the public
 * entry point. After setInfo runs, context and errorObject are not null: they fall back to an
 * empty list and an empty pair.
 */
package com.valrerio.core.sys;

import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.SimpleElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 异常信息的内容
 *
 */
public class ExceptionInfo {
	// /////////////////////////////////////////////
	// 属性
	@SimpleAttribute
	private String message;

	@SimpleElement(useCData = true)
	private String stackTrace;

	@SimpleAttribute
	private String type;

	@ObjectElement
	private DataNewException.ContextInfo errorObject;

	/**
	 * The element type and concrete ArrayList are declared explicitly because type erasure removes
	 * them from the List field at runtime.
	 */
	@ObjectElement(objectType = DataNewException.ContextInfo.class, isMultiple = true, collectionType = ArrayList.class)
	private List<DataNewException.ContextInfo> context;

	// ////////////////////////////////////////////////
	// 构造函数
	public ExceptionInfo() {
		this.context = new ArrayList<DataNewException.ContextInfo>();
		this.errorObject = new DataNewException.ContextInfo("", "");
	}

	// 获取堆栈信息
	private String getStackTrace(Throwable throwable) {
		// Writes one frame per line, each ending in CRLF, so the result ends with "\r\n"; an empty
		// trace gives an empty string.
		StackTraceElement[] elements = throwable.getStackTrace();
		StringBuilder builder = new StringBuilder();

		for (StackTraceElement item : elements) {
			builder.append(item.toString()).append("\r\n");
		}

		return builder.toString();
	}

	// 设置异常相关信息
	protected void setInfo(Throwable throwable) {
		this.message = throwable.getMessage();
		this.stackTrace = this.getStackTrace(throwable);
		// Class.toString adds a "class " or "interface " prefix, e.g. "class
		// java.lang.IllegalStateException".
		this.type = throwable.getClass().toString();

		if (throwable instanceof DataNewException) {
			DataNewException dnExp = (DataNewException) throwable;
			// Only non-null values replace the defaults. The error object is reduced to its class
			// name and its toString text.
			if (dnExp.getContextInfos() != null)
				this.context = dnExp.getContextInfos();

			if (dnExp.getErrorObject() != null)
				this.errorObject = new DataNewException.ContextInfo(dnExp
						.getErrorObject().getClass().getName(), dnExp
						.getErrorObject().toString());
		}

		// These checks restore the defaults if earlier state left the fields null.
		if (this.context == null)
			this.context = new ArrayList<DataNewException.ContextInfo>();

		if (this.errorObject == null)
			this.errorObject = new DataNewException.ContextInfo("", "");
	}

	public final void fillInfo(Throwable throwable) {
		this.setInfo(throwable);
	}

	public final String getMessage() {
		return this.message;
	}

	public final String getStackTrace() {
		return this.stackTrace;
	}

	public final String getType() {
		return this.type;
	}

	public final List<DataNewException.ContextInfo> getContext() {
		return this.context;
	}

	public final DataNewException.ContextInfo getErrorObject() {
		return this.errorObject;
	}
}
