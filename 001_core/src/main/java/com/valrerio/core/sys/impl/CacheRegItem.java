package com.valrerio.core.sys.impl;

import com.valrerio.core.cache.ICacheDependencyCreator;
import com.valrerio.core.sys.IXmlPlugInItem;

/**
 *  代表一个具有缓存作用的指定名称的配置单元。
 */
public abstract class CacheRegItem extends XmlRegItem implements ICacheDependencyCreator
{
	/**
	 *  初始化<see cref="CacheRegItem"/>实例。
	 * 
	 * @param regName
	 *            注册名称。
	 * @param xmlConfig
	 *            对应的xml配置单元。
	 * @param baseClassType
	 *            注册类型的基类型。
	 * @param fileName
	 *            配置文件名。
	 */
	public CacheRegItem(String regName, IXmlPlugInItem xmlConfig, Class<?> baseClassType, String fileName)
	{
		// All state lives in XmlRegItem. Being abstract, this item exists only as a subclass that
		// also fills the ICacheDependencyCreator role.
		super(regName, xmlConfig, baseClassType, fileName);
	}
}
