package com.valrerio.core.sys;

/** 具有注册名的接口 */
public interface IRegName {
    /** 注册名 */
    public String getRegName();
}
