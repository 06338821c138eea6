/*
 * Exception for the data model that can carry the object in error and an ordered list of typed
 * context notes. When an error object is set, toString names it instead of giving the default
 * text. AddContentInfo appends notes in order and creates the list on first use.
 */
package com.valrerio.core.sys;

import com.valrerio.core.exception.BasicException;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;

import java.text.MessageFormat;
import java.util.LinkedList;

public class DataNewException extends BasicException {

	private static final long serialVersionUID = -2308222210864889398L;
	private final Object errorObject;

	public DataNewException(String detailMessage) {
		super(detailMessage);
		this.errorObject = null;
	}

	@Override
	public String getMessageFormat() {
		return null;
	}

	/**
	 * The message is asserted non-null here, while the single-argument constructor accepts any
	 * message.
	 */
	public DataNewException(String detailMessage, Object errorObject) {
		super(detailMessage);
		AssertKit.notNull(detailMessage);
		this.errorObject = errorObject;
	}

	public DataNewException(String detailMessage, Throwable throwable,
			Object errorObject) {
		super(detailMessage, throwable);
		// A cause is required; the error object may still be null.
		AssertKit.notNull(throwable);
		this.errorObject = errorObject;
	}

	/**
	 * Formats msg with params through StringKit and leaves the error object null.
	 */
	public static DataNewException create(String msg, Object... params) {
		return new DataNewException(StringKit.format(msg, params));
	}

	public final Object getErrorObject() {
		return errorObject;
	}

	public String toString() {
		if (this.errorObject == null)
			return super.toString();
		else
			return MessageFormat.format("对象{0}的例外", this.errorObject);
	}

	/**
	 * Returns null until addContentInfo has been called at least once, not an empty list.
	 */
	public LinkedList<ContextInfo> getContextInfos() {
		return contextInfos;
	}

	public void addContentInfo(String type, String content) {
		if (this.contextInfos == null) {
			this.contextInfos = new LinkedList<ContextInfo>();
		}
		this.contextInfos.offer(new ContextInfo(type, content));
	}

	private LinkedList<ContextInfo> contextInfos;

	/**
	 * One note: type is mapped as an XML attribute and content as an element. The no-argument
	 * constructor leaves both fields null.
	 */
	public static class ContextInfo {
		public ContextInfo() {
		}

		public ContextInfo(String type, String content) {
			this.type = type;
			this.content = content;
		}

		/// <summary>
		/// 获取类型。
		/// </summary>
		public final String getType() {
			return type;
		}

		/// <summary>
		/// 获取内容。
		/// </summary>
		public final String getContent() {
			return content;
		}

		@SimpleAttribute
		private String type;
		@SimpleElement
		private String content;
	}
}
