/*
 * Plug-in factory that registers code tables from XML files in the Decoder folder (*CodeData.xml
 * and *CodeTable.xml) and maps the base-class names used in those files to implementation classes.
 * Lookups go through getRegItem, which turns a missing table into a decoder-not-exist exception.
 * An unregistered name beginning with "CD_" is instead created on the fly as a
 * StandardDbCodeTable. XML-based entries share one two-hour active-time cache dependency, while
 * the dynamic ones use a day-change dependency. Removing an entry first clears the cache of the
 * table it produces.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.cache.ActiveTimeDependency;
import com.valrerio.core.cache.DayChangeDependency;
import com.valrerio.core.cache.ICacheDependency;
import com.valrerio.core.log.Log;
import com.valrerio.core.log.LogFactory;
import com.valrerio.core.sys.BaseCacheAblePlugInFactory;
import com.valrerio.core.sys.IXmlPlugInItem;
import com.valrerio.core.sys.RegItemEventArgs;
import com.valrerio.core.sys.TimeSpan;
import com.valrerio.core.sys.XmlBaseClassAttribute;
import com.valrerio.core.sys.XmlPlugInAttribute;
import com.valrerio.core.sys.annotation.XmlBaseClass;
import com.valrerio.core.sys.annotation.XmlPlugIn;
import com.valrerio.core.sys.impl.BaseRegItem;
import com.valrerio.core.sys.impl.CacheRegItem;
import com.valrerio.core.sys.impl.InstanceRegItem;
import com.valrerio.core.trace.TraceException;
import com.valrerio.creater.data.internal.DataSourceExceptionBuilder;
import com.valrerio.creater.decoder.impl.CodeDataXml;
import com.valrerio.creater.decoder.impl.CodeTableXml;
import com.valrerio.creater.decoder.impl.InternalDataXmlCodeTable;
import com.valrerio.creater.decoder.impl.InternalSqlCodeTable;
import com.valrerio.creater.decoder.impl.InternalStandardDbCodeTable;
import com.valrerio.creater.metadata.DecoderType;

/**
 * 代码表插件工厂的类型
 * 
 * 
 */
@XmlBaseClass(baseClass = "CodeData", regType = CodeDataCodeTable.class)
@XmlPlugIn(xmlPath = "Decoder", xmlConfigType = CodeDataXml.class, searchPattern = "*CodeData.xml")
public class CodeTablePlugInFactory extends BaseCacheAblePlugInFactory {

	/**
	 * 工厂的名称
	 */
	public static final String NAME = "__code_table_factory";
	/**
	 * 工厂的特性描述
	 */
	public static final String DESCRIPTION = "代码表的插件工厂";

	/**
	 * 日志对象
	 */
	private static final Log log = LogFactory.get(CodeTablePlugInFactory.class);

	/**
	 * 缓存的过期时间（两个小时）
	 */
	private static final TimeSpan CACHE_LIVE_TIME = new TimeSpan(2, 0, 0);
	/**
	 * 默认缓存的有效对象
	 */
	private static final ActiveTimeDependency CACHE_LIVE_TIME_DEPENDENCY = new ActiveTimeDependency(CACHE_LIVE_TIME);

	public CodeTablePlugInFactory() {
		super(NAME, DESCRIPTION);

		// Adds a second XML pattern on top of the class-level annotation, so files ending in
		// CodeTable.xml are read with CodeTableXml.
		this.addXmlPlugInAttribute(new XmlPlugInAttribute(CodeTableXml.class, "Decoder", "*CodeTable.xml"));

		// These are the names the XML base-class setting selects; getBaseClassType resolves them
		// when a cache item is created.
		this.addBaseClassAttribute(new XmlBaseClassAttribute("SqlCodeTable", InternalSqlCodeTable.class));

		this.addBaseClassAttribute(new XmlBaseClassAttribute("Standard", InternalStandardDbCodeTable.class));

		this.addBaseClassAttribute(new XmlBaseClassAttribute("Tk5CodeTable", InternalDataXmlCodeTable.class));

	}

	/**
	 * 防止代码表是{@link StandardDbCodeTable}类型 当找不到时，尝试动态创建
	 */
	@Override
	protected void onFailGetRegItem(RegItemEventArgs e) {

		// Only "CD_" names get this fallback. For example, a lookup of "CD_SEX" with no
		// registration builds a StandardDbCodeTable named CD_SEX, registers that instance, and
		// sets it on the event so the lookup continues with it. Other names go to the parent
		// handling.
		if (e.getRegName() != null && e.getRegName().startsWith("CD_")) {

			// 动态创建代码表
			StandardDbCodeTable codeTable = new StandardDbCodeTable(e.getRegName());

			// 注册对象，再读取
			InstanceRegItem regItem = this.addInstance(e.getRegName(), codeTable.getAttribute(), codeTable,
					new DayChangeDependency());
			e.setRegItem(regItem);
		} else {
			super.onFailGetRegItem(e);
		}
	}

	/**
	 * 重写父类的方法，添加不存在直接抛出异常的处理机制
	 * 
	 * @param regName
	 *            注册名称
	 * @return 注册信息
	 */
	public BaseRegItem getRegItem(String regName) {
		BaseRegItem res = null;
		try {
			// Failures other than TraceException are only logged, which leaves res null so they
			// end in the not-exist exception below; a TraceException passes through unchanged.
			res = super.getRegItem(regName);
		} catch (TraceException ex) {
			throw ex;
		} catch (Exception e) {
			log.error(e, "CodeTable获取失败");
		}
		if (res == null) {
			// 这里强制抛出一个异常信息
			DataSourceExceptionBuilder.throwDecoderNotExistException(DecoderType.CodeTable, regName);
		}

		return res;
	}

	/**
	 * 创建一个新的{@link CacheRegItem}对象
	 * 
	 * @param key
	 *            缓存的键值
	 * @param item
	 *            XML的项信息
	 * @return 注册项
	 */
	protected CacheRegItem createCacheAbleRegItem(String key, IXmlPlugInItem item) {
		// The key passed in becomes the reg item's file-name argument, and the XML item's
		// base-class name picks the implementation class.
		Class<?> baseClassType = this.getBaseClassType(item.getBaseClass());
		
		return new CodeTableRegItem(item.getRegName(), item, baseClassType, key);
	}

	/**
	 * 移除注册项之前，把对应代码表的缓存清理掉
	 * 
	 * @param regName
	 *            注册名称
	 * @return
	 */
	@Override
	protected synchronized boolean internalRemove(String regName) {
		try {
			// The table has to be instantiated to reach its cache. Any failure here is swallowed,
			// so the parent still removes the entry.
			if (this.contains(regName)) {
				// 创建对应代码表，并且把对应的Cache清理掉
				CodeTable codeTable = (CodeTable) this.createInstance(regName);
				codeTable.getCache().cleanAll();
			}
		} catch (Exception e) {
			// 清理缓存失败时忽略，继续移除
		}
		return super.internalRemove(regName);
	}

	/**
	 * 获取缓存的名称
	 */
	public String getCacheName() {
		return NAME;
	}

	/**
	 * 代码表的注册项，使用固定的缓存有效时间
	 * 
	 */
	public static class CodeTableRegItem extends CacheRegItem {
		public CodeTableRegItem(String regName, IXmlPlugInItem xmlConfig, Class<?> baseClassType, String fileName) {
			super(regName, xmlConfig, baseClassType, fileName);
		}

		/**
		 * Every instance returns the same static dependency, so all XML-registered tables share
		 * one two-hour active-time rule instead of each building its own.
		 */
		public ICacheDependency createCacheDependency() {
			return CodeTablePlugInFactory.CACHE_LIVE_TIME_DEPENDENCY;
		}

	}
}
