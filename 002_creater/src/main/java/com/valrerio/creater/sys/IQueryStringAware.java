/*
 * Implemented by objects that receive an IQueryString through DataSourceUtil.setQueryString.
 */
package com.valrerio.creater.sys;

/**
 * 用于实现实体对象能够感知QueryString接口对象
 */
public interface IQueryStringAware {
    void setQueryString(IQueryString queryString);
}
