/*
 * Captures a throwable and its cause chain as a list of ExceptionInfo entries, plus request
 * context (source, error page, URL, return URL) and string attributes. The data can be written to
 * and read from XML or JSON. Only the annotated fields are serialisation elements; exception,
 * message and attributes carry no annotation. The throwable constructor calls onReadObject, which
 * sets message from the first info.
 */
package com.valrerio.core.sys;

import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 这是异常数据信息类
 *
 */
public class ExceptionData implements IReadObjectCallback {

	@ObjectElement(isMultiple = true, localName = "Exception", objectType = ExceptionInfo.class)
	private ArrayList<ExceptionInfo> infos;

	@SimpleElement
	private String source;

	@SimpleElement
	private String errorPage;

	@SimpleElement
	private String url;

	@SimpleElement
	private String retUrl;

	private Throwable exception;

	private String message;

	private Map<String, String> attributes;

	// ///////////////////////////////////////////////////////////////////////
	// 构造函数
	public ExceptionData() {
		// The list always exists, so the cause walk, deserialization and onReadObject can use it
		// without null checks.
		this.infos = new ArrayList<ExceptionInfo>();
	}

	public ExceptionData(String source, String errorPage, String url,
			String retUrl, Throwable ex) {
		// this(ex) walks the cause chain first; the context fields are assigned afterwards.
		this(ex);
		this.source = source;
		this.errorPage = errorPage;
		this.url = url;
		this.retUrl = retUrl;
	}

	/**
	 * 设置异常信息
	 * 
	 * @param ex
	 *            设置的异常信息
	 */
	public ExceptionData(Throwable ex) {
		this();
		this.exception = ex;
		Throwable temp = ex;
		// Walks from ex through getCause until it reaches null, adding one ExceptionInfo per
		// level, outermost first. Attributes from every IAttributeSupport level are merged, and
		// inner causes overwrite equal keys set by outer ones. A null ex fails inside fillInfo.
		do {

			if (temp instanceof IAttributeSupport) {
				IAttributeSupport attributeEx = (IAttributeSupport) temp;
				if (attributeEx.getAttributes() != null) {
					this.ensureAttributes().putAll(attributeEx.getAttributes());
				}
			}

			ExceptionInfo info = new ExceptionInfo();
			info.fillInfo(temp);
			this.infos.add(info);
			temp = temp.getCause();
		} while (temp != null);
		this.onReadObject();
	}

	/**
	 * Starts from the no-arg constructor so that infos exists before the JSON is read into it.
	 */
	public static ExceptionData createFromJson(String json) {
		ExceptionData data = new ExceptionData();
		ObjectUtil.readJson(data, json);
		return data;
	}

	@Override
	public void onReadObject() {
		// With no infos, message stays null.
		if (this.infos.size() > 0) {
			this.message = this.infos.get(0).getMessage();
		}
	}

	private Map<String, String> ensureAttributes() {
		if (this.attributes == null) {
			this.attributes = new HashMap<String, String>();
		}
		return this.attributes;
	}

	public final Throwable getException() {
		return this.exception;
	}

	public final String getMessage() {
		return this.message;
	}

	public final String toJson() {
		return ObjectUtil.writeJson(this);
	}

	/**
	 * 错误信息
	 * 
	 * @return 错误信息
	 */
	public final ArrayList<ExceptionInfo> getInfos() {
		return this.infos;
	}

	/**
	 * 错误发生的源头
	 * 
	 * @return 错误发生的源头
	 */
	public final String getSource() {
		return this.source;
	}

	/**
	 * 获取错误页面
	 * 
	 * @return 错误页面
	 */
	public final String getErrorPage() {
		return this.errorPage;
	}

	/**
	 * 获取错误请求的URL
	 * 
	 * @return 错误请求的URL
	 */
	public final String getUrl() {
		return this.url;
	}

	/**
	 * 返回的URL
	 * 
	 * @return 返回的URL
	 */
	public final String getRetUrl() {
		return this.retUrl;
	}

	/**
	 * Returns null until an attribute is set or a captured exception supplies attributes.
	 */
	public final Map<String, String> getAttributes() {
		return this.attributes;
	}

	public final void setAttribute(String key, String value) {
		this.ensureAttributes().put(key, value);
	}
}
