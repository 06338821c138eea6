package com.valrerio.core.sys;

/** 继承该接口以获取父对象 */
public interface IParentObject
{
	/*
	 * 设置父对象
	 * 
	 * - @param parent 父对象
	 */
	void setParent(Object parent);
}
