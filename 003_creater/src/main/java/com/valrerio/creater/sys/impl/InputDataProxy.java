/*
 * Wraps another IInputData so that a caller can substitute the page style and, optionally, the
 * post object, while the post flag, query string, caller info and source info accessors delegate
 * straight to the wrapped input.
 */
package com.valrerio.creater.sys.impl;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.sys.ICallerInfo;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.IQueryString;
import com.valrerio.creater.sys.PageSourceInfo;

public class InputDataProxy implements IInputData {
	private final IInputData source;
	private final PageStyleClass style;
	private final Object postObject;

	/**
	 * Passing null on makes the full constructor fall back to the source's own post object.
	 */
	public InputDataProxy(IInputData source, PageStyleClass style) {
		this(source, style, null);
	}

	public InputDataProxy(IInputData source, PageStyleClass style,
			Object postObject) {
		DataNewDebug.assertArgumentNull(source, "source", null);
		DataNewDebug.assertArgumentNull(style, "style", null);
		this.style = style;
		this.source = source;
		// A null postObject falls back to the source's post object, read once here at
		// construction, so later changes in the source are not seen by getPostObject.
		this.postObject = postObject != null ? postObject : source
				.getPostObject();
	}

	@Override
	public IPageStyle getStyle() {
		return style;
	}

	@Override
	public boolean isPost() {
		return source.isPost();
	}

	@Override
	public IQueryString getQueryString() {
		return source.getQueryString();
	}

	@Override
	public Object getPostObject() {
		return postObject;
	}

	@Override
	public ICallerInfo getCallerInfo() {
		return source.getCallerInfo();
	}

	@Override
	public String getQueryStringText() {
		return source.getQueryStringText();
	}

	@Override
	public PageSourceInfo getSourceInfo() {
		return source.getSourceInfo();
	}

}
