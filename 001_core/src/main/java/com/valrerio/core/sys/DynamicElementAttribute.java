/*
 * Describes an element whose content comes from a named XML config factory. Its settings (multiple
 * flag, factory name, collection type, order, access mode, required flag) are copied from the
 * DynamicElement annotation. The factory itself is looked up through the application's factory
 * manager on the first getPlugInFactory call and then cached. Reading and writing through a
 * serializer both throw UnsupportedOperationException.
 */
package com.valrerio.core.sys;

import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.impl.IOrder;
import com.valrerio.core.toolkit.AssertKit;

import java.text.MessageFormat;

/**
 * 动态元素属性
 * 属性:
 * 1. factoryName Xml配置工厂的名称
 * 2. isMultiple 是否是集合
 * 3. collectionType 集合的具体类型
 *
 */
public final class DynamicElementAttribute extends BaseObjectAttribute<DynamicElement>
		implements IOrder {

	// 属性
	private boolean isMutiple;
	private String factoryName;
	private Class<?> collectionType;
	private int order;
	private BaseXmlConfigFactory plugInFactory;

	public DynamicElementAttribute() {
	}

	/**
	 * The name must be non-empty; the other fields keep their defaults (false, null, 0) because no
	 * annotation is applied on this path.
	 */
	public DynamicElementAttribute(String factoryName) {
		AssertKit.notEmpty(factoryName);
		this.factoryName = factoryName;
	}

	@Override
	protected void setAnnotationProperties(DynamicElement annotation) {
		this.isMutiple = annotation.isMultiple();
		this.factoryName = annotation.factoryName();
		this.collectionType = annotation.collectionType();
		this.order = annotation.order();

		this.setAccessMode(annotation.access());
		this.setRequired(annotation.required());
	}

	public final Class<?> getCollectionType() {
		return this.collectionType;
	}

	public final String getFactoryName() {
		return this.factoryName;
	}

	@Override
	public final int getOrder() {
		return this.order;
	}

	public final BaseXmlConfigFactory getPlugInFactory() {
		// The lookup waits until first use, so the application and its factory manager must be
		// ready by then. An unregistered name fails the assertion and leaves the field null, so
		// the next call repeats the lookup.
		if (this.plugInFactory == null) {
			this.plugInFactory = BaseApplication
					.getBase()
					.getBaseVariable()
					.getFactoryManager()
					.getConfigFactory(factoryName);
			AssertKit
					.notNull(
							this.plugInFactory,
							MessageFormat
									.format(
											"系统中没有注册名称为{0}的Xml配置工厂集，请确认",
											factoryName));
		}

		return this.plugInFactory;

	}

	public final boolean isMultiple() {
		return this.isMutiple;
	}

	@Override
	protected void read(IObjectSerializer serializer, 
			Object reader,
			Object receiver, ReadContext context,
			ObjectPropertyInfo current, Object parameter) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected void write(IObjectSerializer serializer,
			Object writer,
			Object value, WriteContext context,
			ObjectPropertyInfo current, Object parameter) {
		throw new UnsupportedOperationException();
	}
}
