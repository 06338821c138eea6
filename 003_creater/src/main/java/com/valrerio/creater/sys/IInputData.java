/*
 * Input for a source: page style, post flag and object, query string parsed and raw, caller and
 * page source info.
 */
package com.valrerio.creater.sys;

import com.valrerio.creater.metadata.IPageStyle;

public interface IInputData {
	/**
	 * 获取页面样式描述
	 */
	IPageStyle getStyle();
	
	boolean isPost();
	
	IQueryString getQueryString();
	
	Object getPostObject();
	
	ICallerInfo getCallerInfo();
	/**
	 * 获取查询字符串
	 */
	String getQueryStringText();
	
	PageSourceInfo getSourceInfo();
}
