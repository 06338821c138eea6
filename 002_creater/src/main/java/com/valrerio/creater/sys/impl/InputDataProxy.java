/*
 * Wraps another input so the same request can be handled under a different page style and,
 * optionally, a different post object. All other accessors (method, query string, locale, log,
 * trace, user, caller, source info, URL builder and context) forward to the wrapped input on every
 * call.
 */
package com.valrerio.creater.sys.impl;

import com.valrerio.core.log.Log;
import com.valrerio.core.sys.IUserInfo;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.trace.ITrace;
import com.valrerio.creater.data.ICreaterUrlBuilder;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.sys.ICallerInfo;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.IQueryString;
import com.valrerio.creater.sys.InputContext;
import com.valrerio.creater.sys.PageSourceInfo;
import com.valrerio.creater.sys.RequestMethod;

import java.io.InputStream;
import java.util.Locale;

/**
 * 输入数据的代理类。
 *
 */
public class InputDataProxy implements IInputData {

    private final IInputData source;
    private final PageStyleClass style;
    private final Object postObject;

    public InputDataProxy(IInputData source, PageStyleClass style){
        this(source, style, null);
    }

    /**
     * Both source and style must be non-null. A null postObject falls back to the source's post
     * object, which is read once here.
     */
    public InputDataProxy(IInputData source, PageStyleClass style, Object postObject){
        AssertKit.notNull(source);
        AssertKit.notNull(style);
        this.style = style;
        this.source = source;
        this.postObject = postObject != null ? postObject : source.getPostObject();
    }

    @Override
    public IPageStyle getStyle() {
        // Returns the replacement style, never the source's, so ScenePackageException.getScene
        // classifies the request under the overridden style.
        return style;
    }

    @Override
    public RequestMethod getMethod() {
        return source.getMethod();
    }

    @Override
    public IQueryString getQueryString() {
        return source.getQueryString();
    }

    @Override
    public InputStream getPostStream() {
        // Always null; post content is exposed only through getPostObject.
        return null;
    }

    @Override
    public Object getPostObject() {
        // Either the object given to the constructor or the one captured from the source at
        // construction.
        return postObject;
    }

    @Override
    public Locale getLocale() {
        return source.getLocale();
    }

    @Override
    public Log getLog() {
        return source.getLog();
    }

    @Override
    public ITrace getTrace() {
        return source.getTrace();
    }

    @Override
    public IUserInfo getCurrentUser() {
        return source.getCurrentUser();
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

    @Override
    public ICreaterUrlBuilder newUrlBuilder() {
        return source.newUrlBuilder();
    }

    @Override
    public InputContext getContext() {
        return source.getContext();
    }
}
