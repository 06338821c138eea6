/*
 * Base for attributes that describe how one annotated field of an object is serialized.
 * setProperties applies an annotation by casting it to T and handing it to the subclass's
 * setAnnotationProperties. The subclass fills in the access mode, default value, object type and
 * required flag. readObject and writeObject forward their arguments unchanged to the abstract read
 * and write. When an object type is set, it replaces the declared field type in getRealType and
 * getObjType.
 */
package com.valrerio.core.sys;

import com.valrerio.core.toolkit.AssertKit;
import com.google.common.base.Strings;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

// 作为所有类的属性的基类，用来表达类型属性的基类
public abstract class BaseObjectAttribute<T extends Annotation> implements
		IAnnotationAttribute<T> {

	/*
	 * 用来定义属性字段的访问方法
	 */
	private AccessMode accessMode;

	public final AccessMode getAccessMode() {
		return accessMode;
	}

	protected final void setAccessMode(AccessMode value) {
		accessMode = value;
	}

	/*
	 * 属性的默认值
	 */
	private String defaultValue;

	public final String getDefaultValue() {
		return defaultValue;
	}

	protected final void setDefaultValue(String value) {
		// Empty strings are stored as null, so getDefaultValue returns either null or a non-empty
		// string.
		if (Strings.isNullOrEmpty(value))
			value = null;
		defaultValue = value;
	}

	/*
	 * 设置当前字段的类型，该注解增加是为了应对实现中 1）字段的类型不一定是声明，
	 * 可能希望被保存为对应类型的子类型；
	 * 比如某些属性类型是List<>的，实际上是ArrayList的
	 * 当前项没有设置，直接用字段的类型 2）一些特殊类型的保存，比如Map<>在保存成XML的时候要转成Collections
	 * 类型 这些编码是属于和序列化格式无关的实现，所以不能直接作为一个编码体系下或者序列化格式实现代码下
	 */
	private Class<?> objectType;

	public final Class<?> getObjectType() {
		return objectType;
	}

	protected final void setObjectType(Class<?> type) {
		// BaseObjectAttribute.class acts as a no-type marker and is stored as null, so getRealType
		// falls back to the field's declared type.
		if (type == BaseObjectAttribute.class)
			type = null;
		objectType = type;
	}

	// 用来获取字段实际类型，这是因为在创建对象的时候，允许字段的类型和对象自身定义的类型不一致
	// 比如List<>在xml中会被保存作Collections，但是实际从该列表取出的时候，会从Collections转换为List<>类型
	protected Class<?> getRealType(Field info) {
		AssertKit.notNull(info);
		// Example: a field declared List<String> with objectType ArrayList.class yields ArrayList;
		// with objectType null it yields List.
		if (this.objectType == null)
			return info.getType();
		return this.objectType;
	}

	/**
	 * Returns true unless a subclass overrides it.
	 */
	public boolean useTypeConverter() {
		return true;
	}

	@SuppressWarnings("unchecked")
	public final void setProperties(Annotation annotation) {
		AssertKit.notNull(annotation);
		// Callers must pass an annotation of type T. The cast is unchecked, and a mismatch shows
		// up as a ClassCastException in the subclass's bridge method.
		this.setAnnotationProperties((T) annotation);
	}

	protected abstract void setAnnotationProperties(T annotation);

	public Class<?> getObjType(Field info) {
		AssertKit.notNull(info);
		// Gives the same answer as getRealType but is public; a subclass that overrides one does
		// not change the other.
		if (objectType == null)
			return info.getType();
		return objectType;
	}

	/*
	 * 从核心文件中读取当前对象 当前是输入文件流的时候，读取必须要判断类型，
	 * 如NodeReader是读取element的，而JSONReader是boolean
	 * ，number，JSONNumber，String，JSONString的等等 之后当前将读出来的对象赋值给info所描述的元素info
	 * reader 读取的文件流，如XmlNodeReader或者JsonReader data 保存了任意的数据
	 */
	protected abstract void read(IObjectSerializer serializer, Object reader,
			Object receiver, ReadContext context, ObjectPropertyInfo info,
			Object data);

	/*
	 * 把当前对象写入到核心文件中 val可能是一个容器，如果是容器，则把容器中的核心对象也存入 info所描述的元素info writer
	 * 写入的文件流，如XmlNodeWriter或者JsonWriter data 保存了任意数据
	 */
	protected abstract void write(IObjectSerializer serializer, Object writer,
			Object value, WriteContext context, ObjectPropertyInfo info,
			Object data);

	public final void readObject(IObjectSerializer serializer, Object reader,
			Object receiver, ReadContext context, ObjectPropertyInfo info,
			Object data) {
		// These final entry points make every caller reach the subclass read and write by one
		// path, with the arguments passed as received.
		this.read(serializer, reader, receiver, context, info, data);
	}

	public final void writeObject(IObjectSerializer serializer, Object writer,
			Object value, WriteContext context, ObjectPropertyInfo info,
			Object data) {
		this.write(serializer, writer, value, context, info, data);
	}

	/*
	 * 是否是必须存在的
	 */
	private boolean required;

	public final boolean isRequired() {
		return required;
	}

	public final void setRequired(boolean value) {
		required = value;
	}

	protected BaseObjectAttribute() {
	}
}
