/*
 * Exposes what code needs from one incoming call: the method and query string, the posted body as
 * a stream or as an object, user and caller identity, page source and style, logging and tracing
 * handles, a URL-builder factory, and a mutable InputContext for per-call values.
 */
package com.valrerio.creater.sys;

import com.valrerio.core.log.Log;
import com.valrerio.core.sys.IUserInfo;
import com.valrerio.core.trace.ITrace;
import com.valrerio.creater.data.ICreaterUrlBuilder;
import com.valrerio.creater.metadata.IPageStyle;

import java.io.InputStream;
import java.util.Locale;

public interface IInputData {

    IPageStyle getStyle();

    RequestMethod getMethod();

    IQueryString getQueryString();

    InputStream getPostStream();

    Object getPostObject();

    Locale getLocale();

    Log getLog();

    ITrace getTrace();

    IUserInfo getCurrentUser();

    ICallerInfo getCallerInfo();

    String getQueryStringText();

    PageSourceInfo getSourceInfo();

    ICreaterUrlBuilder newUrlBuilder();


    /**
     * 请求上下文对象，可以存放任意结构
     */
    InputContext getContext();
}
