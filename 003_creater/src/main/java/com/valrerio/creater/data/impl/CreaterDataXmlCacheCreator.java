/*
 * Cache item creator that builds an InternalCreaterDataXml by reading the XML file whose path is
 * the cache key; it is registered under a fixed name.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.cache.BaseCacheItemCreator;
import com.valrerio.core.cache.ICacheItemCreator;
import com.valrerio.core.sys.ObjectUtil;

import java.io.File;

public class CreaterDataXmlCacheCreator extends BaseCacheItemCreator<InternalCreaterDataXml> {
	@Override
	public InternalCreaterDataXml create(String key, Object... args) {
		InternalCreaterDataXml xml = new InternalCreaterDataXml();
		ObjectUtil.readXmlFromFile(xml, new File(key));
		return xml;
	}

	public String transformKey(String key) {
		// E.g. "Conf/A.xml" becomes "conf/a.xml".
		return key.toLowerCase();
	}

	public static ICacheItemCreator<InternalCreaterDataXml> creator = new CreaterDataXmlCacheCreator();

	/**
	 * A compile-time constant, so it is already set when the static creator above calls the
	 * constructor.
	 */
	private final static String REG_NAME = "_Tk5DataXml";

	public CreaterDataXmlCacheCreator() {
		super(REG_NAME);
	}
}
