/*
 * Holds the input for one page request as plain fields behind the IInputData getters, filled
 * either by the setters or by the four static factories. Each factory picks a page style (insert,
 * list, update or detail) and an empty query string, while method, locale, user and trace keep
 * their field defaults. Getters return the stored values, except that the context is created on
 * first use and the post stream is always null.
 */
package com.valrerio.creater.sys;

import com.valrerio.core.log.Log;
import com.valrerio.core.log.LogFactory;
import com.valrerio.core.sys.IUserInfo;
import com.valrerio.core.sys.SimpleUserInfo;
import com.valrerio.core.trace.ITrace;
import com.valrerio.core.trace.NoTrace;
import com.valrerio.creater.data.ICreaterUrlBuilder;
import com.valrerio.creater.data.UrlBuilderFacotry;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.PageStyleClass;

import java.io.InputStream;
import java.util.Locale;

/**
 * <p>
 * 输入数据类,普通的输入管理类,并且它默认是GET操作
 * </p>
 * 
 * 
 */
public class NormalInputData implements IInputData {
	/**
	 * One logger shared by every instance; getLog returns it whatever the request.
	 */
	private static final Log LOG = LogFactory.get(NormalInputData.class);
	private IPageStyle pageStyle;
	/**
	 * Defaults are GET as the method, the JVM default locale read when the object is constructed,
	 * a fresh SimpleUserInfo and NoTrace.NO_TRACE. The remaining fields start null until a setter
	 * or factory fills them.
	 */
	private RequestMethod method = RequestMethod.GET;
	private Locale locale = Locale.getDefault();
	private IUserInfo userInfo = new SimpleUserInfo();
	private IQueryString queryString;
	private Object postObject;
	private ICallerInfo callerInfo;
	private PageSourceInfo pageSourceInfo;
	private InputContext context;
	private ITrace trace = NoTrace.NO_TRACE;

	/**
	 * The factories differ only in the page style they set. The empty query string lets
	 * getQueryStringText work without further setup, while caller and source info stay unset.
	 */
	public static NormalInputData insert() {
		NormalInputData inputData = new NormalInputData();
		inputData.setPageStyle(PageStyleClass.fromPageStyle(PageStyle.Insert));
		inputData.setQueryString(new EmptyQueryString());
		return inputData;
	}

	public static NormalInputData list() {
		NormalInputData inputData = new NormalInputData();
		inputData.setPageStyle(PageStyleClass.fromPageStyle(PageStyle.List));
		inputData.setQueryString(new EmptyQueryString());
		return inputData;
	}

	public static NormalInputData update() {
		NormalInputData inputData = new NormalInputData();
		inputData.setPageStyle(PageStyleClass.fromPageStyle(PageStyle.Update));
		inputData.setQueryString(new EmptyQueryString());
		return inputData;
	}

	public static NormalInputData detail() {
		NormalInputData inputData = new NormalInputData();
		inputData.setPageStyle(PageStyleClass.fromPageStyle(PageStyle.Detail));
		inputData.setQueryString(new EmptyQueryString());
		return inputData;
	}

	@Override
	public IPageStyle getStyle() {
		return pageStyle;
	}

	@Override
	public RequestMethod getMethod() {
		return this.method;
	}

	@Override
	public IQueryString getQueryString() {
		return this.queryString;
	}

	@Override
	public Object getPostObject() {
		return this.postObject;
	}

	@Override
	public InputStream getPostStream() {
		return null;
	}

	@Override
	public Locale getLocale() {
		return this.locale;
	}

	@Override
	public Log getLog() {
		return LOG;
	}

	@Override
	public ITrace getTrace() {
		return this.trace;
	}

	@Override
	public IUserInfo getCurrentUser() {
		return this.userInfo;
	}

	@Override
	public ICallerInfo getCallerInfo() {
		return this.callerInfo;
	}

	@Override
	public String getQueryStringText() {
		// Precondition: a query string must have been set, as every factory does; the text is
		// whatever that object's toString produces.
		return this.queryString.toString();
	}

	@Override
	public PageSourceInfo getSourceInfo() {
		return this.pageSourceInfo;
	}

	@Override
	public ICreaterUrlBuilder newUrlBuilder() {
		// Needs setPageSourceInfo to have been called first: the builder is chosen by the source's
		// module creator name, which is "xml" when none was given.
		return UrlBuilderFacotry.getInstance().create(getSourceInfo().getModuleCreator());
	}

	@Override
	public InputContext getContext() {
		// Created lazily on first access and then reused, so every caller of getContext on this
		// instance shares one InputContext.
		if (this.context == null) {
			this.context = new InputContext();
		}
		return this.context;
	}

	public void setMethod(RequestMethod method) {
		this.method = method;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public void setUserInfo(IUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setPageStyle(IPageStyle pageStyle) {
		this.pageStyle = pageStyle;
	}

	public void setQueryString(IQueryString queryString) {
		this.queryString = queryString;
	}

	public void setPostObject(Object postObject) {
		this.postObject = postObject;
	}

	public void setCallerInfo(ICallerInfo callerInfo) {
		this.callerInfo = callerInfo;
	}

	public void setPageSourceInfo(PageSourceInfo pageSourceInfo) {
		this.pageSourceInfo = pageSourceInfo;
	}

	public void setTrace(ITrace trace) {
		this.trace = trace;
	}
}
