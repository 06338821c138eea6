/*
 * Base attribute for configuration plugins that become XML elements; it holds the namespace,
 * namespace type, naming rule and constructor flag. The constructor sets the suffix to Config. A
 * plugin class such as FooConfig with no explicit registration name therefore registers as Foo.
 * convertTo passes these settings, with the registration name and type, to
 * ObjectElementAttribute.convert.
 */
package com.valrerio.core.sys;

//作为所有配置插件类的属性配置的基类，提供抽象功能
public abstract class BaseObjectElementAttribute extends BasePlugInAttribute {
	/*
	 * 指示该类型在xml中类型元素名称所属的命名空间，
	 * 如果为不为空，则在xml文件中添加对应命名空间的前缀 如duxml，对应Attribute的duxml:type="class"
	 * 如果为空，则设置元素名称为object类型标识符，在类型名称为实体类型界 如unit，则元素定义为<unit
	 * type="类名"...>，Attribute定义为type="类名"
	 */
	private String namespace;

	public final String getNamespace() {
		return this.namespace;
	}

	public final void setNamespace(String value) {
		namespace = value;
	}

	/*
	 * 注释该属性开始， 选择命名空间的前缀的处理方法，提供两种 命名空间url为类型插件注册所在程序集的url，前缀为da
	 * <ns:type ns:type="类类型" ns:静态值=""
	 * ns:AppSection=""/>
	 * 命名空间为da,<da:fileObject type="类型" fileInfo="fileType"/>
	 */

	private NamespaceType namespaceType;

	public final NamespaceType getNamespaceType() {
		return namespaceType;
	}

	public final void setNamespaceType(NamespaceType value) {
		// Choosing DataNew also overwrites namespace with a fixed URI; other values leave
		// namespace as it is. Calling setNamespace afterwards replaces the URI.
		if (value == NamespaceType.DataNew)
			namespace = "http://www.valrerio.com";
		namespaceType = value;
	}

	/*
	 * 用来获取某个外部类型对应的标识名称
	 */
	private NamingRule namingRule;

	public final NamingRule getNamingRule() {
		return namingRule;
	}

	public final void setNamingRule(NamingRule value) {
		namingRule = value;
	}

	/*
	 * 是否不使用Instance的单件模式，作为构造函数的参数传入premary和prefix等参数
	 */
	private boolean useConstructor;

	public final boolean isUseConstructor() {
		return useConstructor;
	}

	public final void setUseConstructor(boolean value) {
		useConstructor = value;
	}

	protected BaseObjectElementAttribute() {
		super();
		this.setSuffix("Config");
	}

	final ObjectElementAttribute convertTo(String regName,
			Class<?> factoryRegType, DynamicElementAttribute engineAttribute) {
		// Package-private; BaseXmlConfigFactory calls it for each registered code plugin while
		// building element descriptions.
		return ObjectElementAttribute.convert(this, regName, factoryRegType,
				engineAttribute);
	}
}
