/*
 * Loads plugin definitions from XML files, XML strings or ready-made config objects and registers
 * them by name beside the instance plugins kept by the parent factory. The constructor reads the
 * subclass's annotations to get the XML plugin attribute and its base-class mapping, and more of
 * both can be added later. A path search runs assertXmlPlugIn, then, for each attribute, lists the
 * matching files under the combined path, reads each into a config object and registers every item
 * found in its configured fields. Lookups, contains checks and removals try the XML registry first
 * and fall back to the parent.
 */
package com.valrerio.core.sys;

import com.valrerio.core.log.StaticLog;
import com.valrerio.core.sys.impl.AnnotationUtil;
import com.valrerio.core.sys.impl.BaseRegItem;
import com.valrerio.core.sys.impl.CustomXmlPlugInEventMulticaster;
import com.valrerio.core.sys.impl.XmlConfigInfo;
import com.valrerio.core.sys.impl.XmlPlugInItemInfo;
import com.valrerio.core.sys.impl.XmlRegItem;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.IterKit;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 表示基于Xml文件的工厂类
 *
 */
public class BaseXmlPlugInFactory extends BaseInstancePlugInFactory {
	/**
	 * 表示其他xml配置项
	 */
	private final static String OTHER_SOURCE = "OTHER_SOURCE";
	/**
	 * Xml插件属性集合

	 */
	private final List<XmlPlugInAttribute> xmlPlugInAttributes;
	/**
	 * 文件名称与插件属性映射字典

	 */
	private final HashMap<String, XmlPlugInAttribute> patternAttributes;
	/**
	 * 基类类型集合

	 */
	private final Map<String, Class<?>> baseClassTypes = new HashMap<String, Class<?>>();
	/**
	 * Xml插件字典

	 */
	private final Map<String, XmlRegItem> xmlPlugIns;
	/**
	 * 默认基类

	 */
	private Class<?> defaultBaseClassType;
	/**
	 * True once patternAttributes has been rebuilt from the current attribute list;
	 * addXmlPlugInAttribute sets it back to false so the next lookup rebuilds the map.
	 */
	private boolean preparePatternMap;
	/**
	 * 表示是否可以自定义插件项<br/>
	 */
	private boolean customPlugInItem;
	/**
	 * 自定义搜索插件监听器<br/>
	 */
	private CustomXmlPlugItemListener customXmlPlugItemListener;

	/**
	 * 初始化一个新的<see cref="BaseXmlPlugInFactory"/>对象<br/>
	 *
	 * @param name
	 *            注册名称<br/>
	 * @param description
	 *            描述信息<br/>
	 */
	protected BaseXmlPlugInFactory(String name, String description) {
		super(name, description);
		patternAttributes = new HashMap<>();
		xmlPlugIns = new HashMap<>();
		xmlPlugInAttributes = new ArrayList<>();
		// Runs during construction, so the collections above must already exist when it reads the
		// subclass annotations.
		searchAttribute();
	}

	/**
	 * 查找属性XmlPlugInAttribute
	 */
	protected void searchAttribute() {
		Class<?> type = this.getClass();
		XmlPlugInAttribute attr = AnnotationUtil.getAttribute(type,
				XmlPlugInAttribute.class);
		if (attr != null) {
			// The base-class annotation is only read when the XmlPlugIn annotation is present.
			this.xmlPlugInAttributes.add(attr);
			XmlBaseClassAttribute baseAttr = AnnotationUtil.getAttribute(type,
					XmlBaseClassAttribute.class);
			if (baseAttr != null) {
				this.addBaseClassAttribute(baseAttr);
			}
		}
	}

	/**
	 * 准备映射文件字典

	 */
	protected void preparePatternMap() {
		if (this.preparePatternMap) {
			return;
		}

		// With exactly one attribute, getAttribute returns it without using the map, so the map is
		// not built and the flag stays false.
		if (this.xmlPlugInAttributes.size() == 1) {
			return;
		}
		this.patternAttributes.clear();
		for (XmlPlugInAttribute attr : this.xmlPlugInAttributes) {
			this.patternAttributes.put(attr.getPatternType(), attr);
		}
		this.preparePatternMap = true;
	}

	/**
	 * 获取XmlPlugInAttribute对象<br/>
	 *
	 * @param pattern
	 *            映射文件名称<br/>
	 * @return XmlPlugInAttribute对象<br/>
	 */
	protected XmlPlugInAttribute getAttribute(String pattern) {
		// The pattern is ignored when there is one attribute; otherwise null becomes an empty
		// string and the lowercased value is looked up, returning null when nothing matches, for
		// example with no attributes at all.
		if (this.xmlPlugInAttributes.size() == 1) {
			return this.xmlPlugInAttributes.get(0);
		}
		if (pattern == null) {
			pattern = "";
		}
		return this.patternAttributes.get(pattern.toLowerCase());
	}

	/**
	 * 获取基类类型<br/>
	 *
	 * @param baseClass
	 *            基类标识<br/>
	 * @return 基类类型<br/>
	 */
	protected Class<?> getBaseClassType(String baseClass) {
		Class<?> result = this.baseClassTypes.get(baseClass);

		// An unknown or null key falls back to the default, e.g. "Foo" not registered yields
		// defaultBaseClassType, which may still be null before assertXmlPlugIn has run.
		if (result == null) {
			result = this.defaultBaseClassType;
		}
		return result;
	}

	/**
	 * 添加插件Xml项<br/>
	 *
	 * @param item
	 *            Xml插件项<br/>
	 * @param fileName
	 *            配置路径<br/>
	 */
	protected void addPlugInXmlItem(IXmlPlugInItem item, String fileName) {
		IXmlPlugInItem newItem = null;
		// When customization is on, listeners may swap in a different item; if they throw or leave
		// null, the original item is kept.
		if (this.customPlugInItem) {
			try {
				newItem = this.createNewPlugInXmlItem(item);
			} catch (Exception e) {
			}
			if (newItem != null) {
				item = newItem;
			}
		}
		Class<?> baseClassType = this.getBaseClassType(item.getBaseClass());
		// contains also checks the parent registry, so a name already used by an instance plugin
		// or an earlier XML item throws instead of overwriting.
		if (!this.contains(item.getRegName())) {
			this.xmlPlugIns.put(item.getRegName(), new XmlRegItem(item.getRegName(), item, baseClassType, fileName));
		} else {
			throw new DataNewException(String.format("发现重复的插件注册名称:%s", item.getRegName()), null);
		}
	}

	/**
	 * Raises the custom-item event and returns whatever item the event args hold after all
	 * listeners have run.
	 */
	protected IXmlPlugInItem createNewPlugInXmlItem(IXmlPlugInItem item) {
		CustomXmlPlugItemEventArgs e = new CustomXmlPlugItemEventArgs(item);
		this.onCustomXmlPlugInItem(e);
		return e.getItem();
	}

	/**
	 * 添加一系列插件xml配置项<br/>
	 *
	 * @param items
	 *            Xml插件配置项<br/>
	 * @param fileName
	 *            配置路径<br/>
	 */
	protected void addPlugInXmlItems(Iterable<IXmlPlugInItem> items, String fileName) {
		for (IXmlPlugInItem item : items) {
			this.addPlugInXmlItem(item, fileName);
		}
	}

	/**
	 * 添加一系列插件xml配置项<br/>
	 *
	 * @param iterator
	 *            xml插件项<br/>
	 * @param fileName
	 *            配置路径<br/>
	 */
	protected void addPlugInXmlItems(Iterator<IXmlPlugInItem> iterator, String fileName) {
		Iterable<IXmlPlugInItem> iterable = IterKit.wrap(iterator);
		this.addPlugInXmlItems(iterable, fileName);
	}

	/**
	 * 添加xml配置中的插件项
	 */
	private synchronized void addXmlConfigXml(DataNewConfig config, XmlConfigInfo configInfo, String path) {
		// Each config item names a field of the config object and the shape of its value; null
		// fields are skipped, and values of any other type are ignored.
		for (XmlPlugInItemInfo configItem : configInfo.getConfigItems()) {
			Object value = ObjectUtil.getFieldValue(config, configItem.getField());
			if (value != null) {
				switch (configItem.getType()) {
					case Single:
						this.addPlugInXmlItem((IXmlPlugInItem) value, path);
						break;
					case Iterable:
						this.addPlugInXmlItems((Iterable) value, path);
						break;
					case Iterator:
						this.addPlugInXmlItems((Iterator) value, path);
						break;
					default:
						break;
				}
			}
		}
	}

	@Override
	protected synchronized boolean internalRemove(String regName) {
		// Tries the XML registry first and falls back to the parent only when no XML entry had
		// that name.
		XmlRegItem item = this.xmlPlugIns.remove(regName);
		if (item != null) {
			return true;
		}
		return super.internalRemove(regName);
	}

	/**
	 * 搜索Xml文件<br/>
	 *
	 * @param attribute
	 *            插件属性<br/>
	 * @param file
	 *            文件<br/>
	 */
	protected void searchXmlFile(XmlPlugInAttribute attribute, File file) {
		// Creates a config object of the attribute's type, fills it from the file and records the
		// bare file name, without its directory, as the source.
		DataNewConfig configXml = (DataNewConfig) ObjectUtil.newInstance(attribute.getXmlConfigType());
		ObjectUtil.readXmlFromFile(configXml, file);
		this.addXmlConfigXml(configXml, attribute.getConfigInfo(), file.getName());
	}

	/**
	 * 搜索Xml字符串<br/>
	 *
	 * @param attribute
	 *            插件属性<br/>
	 * @param xml
	 *            字符串<br/>
	 * @param identify
	 *            标识<br/>
	 */
	protected void searchXmlString(XmlPlugInAttribute attribute, String xml, String identify) {
		if (Strings.isNullOrEmpty(identify)) {
			// A missing identifier becomes OTHER_SOURCE, so every registered item carries a
			// non-empty source.
			identify = OTHER_SOURCE;
		}
		DataNewConfig configXml = (DataNewConfig) ObjectUtil.newInstance(attribute.getXmlConfigType());
		ObjectUtil.readXml(configXml, xml);
		this.addXmlConfigXml(configXml, attribute.getConfigInfo(), identify);
	}

	/**
	 * Returns false when no attribute matches or parsing or registration throws; items registered
	 * before the exception stay in the registry.
	 */
	public final boolean searchXmlPlugInFromString(String patternType, String xml, String identify) {
		AssertKit.notEmpty(xml);
		this.preparePatternMap();
		XmlPlugInAttribute attribute = this.getAttribute(patternType);
		if (attribute == null) {
			return false;
		}
		try {
			this.searchXmlString(attribute, xml, identify);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public final boolean searchXmlPlugInFromObject(String patternType, DataNewConfig xml, String identify) {
		AssertKit.notNull(xml);
		this.preparePatternMap();
		XmlPlugInAttribute attribute = this.getAttribute(patternType);
		if (attribute == null) {
			return false;
		}
		try {
			// Same null-or-empty source fallback as searchXmlString, because this path passes an
			// already built config object straight to registration.
			if (Strings.isNullOrEmpty(identify)) {
				identify = OTHER_SOURCE;
			}
			this.addXmlConfigXml(xml, attribute.getConfigInfo(), identify);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * 搜索Xml文件插件<br/>
	 *
	 * @param attribute
	 *            插件属性<br/>
	 * @param fileName
	 *            配置文件名称<br/>
	 */
	protected void searchXmlPlugInFile(XmlPlugInAttribute attribute, File fileName) {
		// Errors are logged and swallowed so that one bad file does not stop the remaining files
		// from loading.
		try {
			this.searchXmlFile(attribute, fileName);
		} catch (Exception e) {
			StaticLog.error(e, "读取插件配置文件%s出错", fileName);
		}
	}

	/**
	 * 搜索Xml文件<br/>
	 *
	 * @param attribute
	 *            插件属性<br/>
	 * @param path
	 *            路径<br/>
	 */
	protected void searchXml(XmlPlugInAttribute attribute, File path) {
		List<File> files = PathUtil.searchFiles(path, attribute.getSearchPattern());
		for (File file : files) {
			this.searchXmlPlugInFile(attribute, file);
		}
	}

	/**
	 * 搜索Xml插件<br/>
	 *
	 * @param attribute
	 *            插件属性<br/>
	 * @param basePath
	 *            根路径<br/>
	 */
	protected void searchXmlPlugIn(XmlPlugInAttribute attribute, String basePath) {
		String path = PathUtil.combine(basePath, attribute.getXmlPath());
		File file = new File(path);
		// A missing path, or one that is not a directory, is skipped without error.
		if (file.isDirectory() && file.exists()) {
			this.searchXml(attribute, file);
			return;
		}
	}

	/**
	 * 检验配置Xml<br/>
	 */
	protected synchronized void assertXmlPlugIn() {
		// Precondition for any path search: at least one base class must be registered, otherwise
		// the assertion fails.
		AssertKit.isTrue(this.baseClassTypes.size() > 0, String.format(
				"类型%s既然附着了XmlPlugIn，就必须至少附着一个XmlBaseClass以指明通过配置生成的类型", getClass()));

		if (this.defaultBaseClassType == null) {
			// With no explicit default, the first value in HashMap iteration order is used, so
			// which type is chosen is not tied to declaration order.
			this.defaultBaseClassType = Iterables.getFirst(this.baseClassTypes.values(), null);
		}
	}

	/**
	 * 搜索Xml插件路径<br/>
	 *
	 * @param basePath
	 *            根路径<param>
	 */
	protected void searchXmlPlugInPath(String basePath) {
		this.assertXmlPlugIn();
		for (XmlPlugInAttribute attribute : this.xmlPlugInAttributes) {
			this.searchXmlPlugIn(attribute, basePath);
		}
	}

	/**
	 * 自定义项事件
	 *
	 * @param e
	 *            参数<br/>
	 */
	protected void onCustomXmlPlugInItem(CustomXmlPlugItemEventArgs e) {
		AssertKit.notNull(e);
		if (this.customXmlPlugItemListener != null) {
			this.customXmlPlugItemListener.customXmlPlugItem(e);
		}
	}

	@Override
	public boolean contains(String regName) {
		// Null or empty names are never registered, so they return false without touching either
		// registry.
		if (Strings.isNullOrEmpty(regName)) {
			return false;
		}
		if (this.xmlPlugIns.containsKey(regName)) {
			return true;
		}
		return super.contains(regName);
	}

	@Override
	public BaseRegItem getRegItem(String regName) {
		XmlRegItem result = this.xmlPlugIns.get(regName);
		if (result != null) {
			// A clustered config that is out of sync is replaced by the result of sync(); if that
			// returns null, lookup falls through to the parent.
			if (result.getXmlConfig() != null && result.getXmlConfig() instanceof IClusterSupport) {
				@SuppressWarnings("unchecked")
				IClusterSupport<XmlRegItem> cluster = (IClusterSupport<XmlRegItem>) result.getXmlConfig();
				if (!cluster.isSync()) {
					result = cluster.sync();
				}
			}
			if (result != null) {
				return result;
			}
		}
		return super.getRegItem(regName);
	}

	@Override
	public void searchXmlPath(String basePath) {
		this.searchXmlPlugInPath(basePath);
	}

	public void enumableXmlPlugIn(IXmlPlugInEnumerator action) {
		if (action == null) {
			return;
		}
		// Visits only the XML registrations; parent instance plugins are not enumerated.
		for (XmlRegItem value : this.xmlPlugIns.values()) {
			action.action(value.getXmlConfig(), value.getBaseClassType(), value.getAttribute());
		}
	}

	@Override
	public void printPlugIn() {
		// Prints the parent's plugins first, then each XML plugin as name:type.
		super.printPlugIn();
		for (XmlRegItem item : this.xmlPlugIns.values()) {
			System.out.println(String.format("%s:%s", item.getRegName(), item.getBaseClassType().toString()));
		}
	}

	/**
	 * 添加基类类型属性
	 *
	 * @param attribute
	 *            类型属性<br/>
	 */
	public synchronized void addBaseClassAttribute(XmlBaseClassAttribute attribute) {
		AssertKit.notNull(attribute);
		// The first registration for a base-class key wins and later ones are ignored, and only
		// one attribute may be marked default, else the assertion fails.
		if (!this.baseClassTypes.containsKey(attribute.getBaseClass())) {
			this.baseClassTypes.put(attribute.getBaseClass(), attribute.getRegType());
			if (attribute.isDefault()) {
				AssertKit.isTrue(
						this.defaultBaseClassType == null,
						String.format(
								"XmlBaseClass只能有一个属性声明为Default，在声明%s之前已经有属性设置了default=true了，请确认",
								attribute.getBaseClass()));
				this.defaultBaseClassType = attribute.getRegType();
			}
		}
	}

	/**
	 * 添加XML插件属性
	 *
	 * @param attribute
	 *            插件属性<br/>
	 */
	public synchronized void addXmlPlugInAttribute(XmlPlugInAttribute attribute) {
		AssertKit.notNull(attribute);
		this.xmlPlugInAttributes.add(attribute);
		// Marks the pattern map stale so the next string or object search rebuilds it with the new
		// attribute.
		this.preparePatternMap = false;
	}

	/**
	 * 是否可以自定义插件项
	 *
	 * @return 是 true
	 */
	public final boolean isCustomPlugInItem() {
		return customPlugInItem;
	}

	public final void setCustomPlugInItem(boolean customPlugInItem) {
		this.customPlugInItem = customPlugInItem;
	}

	/**
	 * 添加搜索监听器<br/>
	 *
	 * @param l
	 *            搜索监听器<br/>
	 */
	public synchronized void addSearchPlugInListener(CustomXmlPlugItemListener l) {
		// The multicaster combines the current listener with the new one, so a single field can
		// notify several listeners.
		this.customXmlPlugItemListener = CustomXmlPlugInEventMulticaster
				.add(this.customXmlPlugItemListener, l);
	}

	/**
	 * 删除搜索监听器<br/>
	 *
	 * @param l
	 *            搜索监听器<br/>
	 */
	public synchronized void removeSearchPlugInListener(CustomXmlPlugItemListener l) {
		this.customXmlPlugItemListener = CustomXmlPlugInEventMulticaster
				.remove(this.customXmlPlugItemListener, l);
	}

	/**
	 * Callback for enumableXmlPlugIn, called once per XML registration with its item, base class
	 * type and attribute.
	 */
	public interface IXmlPlugInEnumerator {
		/**
		 * 插件遍历时执行方法
		 *
		 * @param xmlConfig  Xml插件项<br/>
		 * @param baseClassType  基类类型<br/>
		 * @param attribute  插件属性</br>
		 */
		void action(IXmlPlugInItem xmlConfig, Class<?> baseClassType, BasePlugInAttribute attribute);
	}
}
