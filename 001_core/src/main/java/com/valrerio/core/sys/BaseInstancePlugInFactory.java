/*
 * Extends the code-plugin factory with a second registry of ready-made objects, keyed by
 * registration name. size, contains, getRegItem and internalRemove check the instance map first
 * and then fall back to the base class. A name therefore resolves to an instance entry before a
 * code entry. add sends types that carry the InstancePlugIn annotation to addInstance, taking the
 * object from a static field; other types go to the base registration. Each method that changes
 * either map synchronizes on the factory object.
 */
package com.valrerio.core.sys;

import com.valrerio.core.cache.ICacheDependency;
import com.valrerio.core.cache.impl.AlwaysCacheDependency;
import com.valrerio.core.sys.annotation.InstancePlugIn;
import com.valrerio.core.sys.impl.BaseRegItem;
import com.valrerio.core.sys.impl.InstanceRegItem;
import com.valrerio.core.toolkit.AssertKit;
import com.google.common.base.Strings;

import java.lang.reflect.Field;
import java.util.HashMap;

//带有实例插件的工厂基类
public abstract class BaseInstancePlugInFactory extends BasePlugInFactory {
	// 用来保存实例插件
	private final HashMap<String, InstanceRegItem> instancePlugIns;

	protected BaseInstancePlugInFactory(String name, String description) {
		super(name, description);
		// Instance entries live here, apart from the base class's code entries. addInstance checks
		// contains across both maps, so a name added through add or addInstance is registered at
		// most once overall.
		instancePlugIns = new HashMap<String, InstanceRegItem>();
	}

	// 得到type指定类的字段，可以返回null
	private static Field getField(Class<?> type, String fieldName) {
		try {
			// getDeclaredField only sees fields declared on type itself, not inherited ones. A
			// security failure and a missing field both end in null.
			return type.getDeclaredField(fieldName);
		} catch (SecurityException ex) {
		} catch (NoSuchFieldException ex) {
		}
		return null;
	}

	@Override
	public int size() {
		// Counts both maps; add and addInstance keep a name out of one map when the other holds
		// it, so each registration is counted once.
		return instancePlugIns.size() + super.size();
	}

	@Override
	public boolean contains(String regName) {
		if (Strings.isNullOrEmpty(regName))
			return false;
		if (this.instancePlugIns.containsKey(regName))
			return true;
		return super.contains(regName);
	}

	@Override
	protected synchronized boolean internalRemove(String regName) {
		// Tries the instance map first; only when nothing was removed there does the base class
		// remove a code entry.
		InstanceRegItem item = instancePlugIns.remove(regName);
		if (item != null)
			return true;
		return super.internalRemove(regName);
	}

	@Override
	BaseRegItem getRegItem(String regName) {
		// Instance entries win over code entries. A miss here falls through to the base lookup,
		// which may raise the fail event.
		InstanceRegItem result = instancePlugIns.get(regName);
		if (result != null)
			return result;
		return super.getRegItem(regName);
	}

	protected synchronized boolean add(String regName,
			BasePlugInAttribute attribute, Class<?> type) {
		// 向插件工厂中加入插件
		InstancePlugIn instPlugIn = type.getAnnotation(InstancePlugIn.class);
		if (instPlugIn != null) {
			// 实例插件的实例取自类中的静态字段Instance或INSTANCE
			Field info = getField(type, "Instance");
			if (info == null) {
				info = getField(type, "INSTANCE");
				if (info == null)
					return false;
				}
			Object instance = ObjectUtil.getStaticValue(info);
			if (instance == null)
				return false;
			ICacheDependency dependency = AlwaysCacheDependency.Dependency;
			// addInstance returns null when the name is already taken, which becomes false here,
			// the same result as a missing field or a null static value above.
			return addInstance(regName, attribute, instance, dependency) != null;
		} else {
			// Types without the annotation become code entries in the base class.
			return super.add(regName, attribute, type);
		}
	}

	// 在当前工厂中移除一个实例插件
	protected synchronized final boolean removeInstancePlugIn(String regName) {
		AssertKit.notEmpty(regName);
		// regName must be non-empty. Only the instance map is touched, so a code entry with the
		// same name stays registered.
		if (!instancePlugIns.containsKey(regName))
			return false;
		return instancePlugIns.remove(regName) != null;
	}

	/**
	 * 添加实例插件
	 * 
	 * @param regName
	 * @param instance
	 * @param dependency
	 * @return 调用方根据是否返回null确认加入是否成功
	 */
	public final synchronized InstanceRegItem addInstance(String regName,
			BasePlugInAttribute attribute, Object instance,
			ICacheDependency dependency) {
		// 注册名已存在时不加入
		if (contains(regName))
			return null;
		InstanceRegItem instanceRegItem = new InstanceRegItem(regName,
				attribute, instance, dependency);

		// contains has just returned false, so this put never overwrites an existing entry; e.g.
		// adding "Foo" after add registered a code plugin "Foo" returns null instead.
		instancePlugIns.put(regName, instanceRegItem);
		return instanceRegItem;
	}

	public final void enumableInstancePlugIn(IInstanceEnumerator enumerator) {
		if (enumerator == null)
			return;
		// Not synchronized, so it iterates the live HashMap; an enumerator that adds or removes
		// instance plugins during the loop makes the iterator fail.
		for (InstanceRegItem item : instancePlugIns.values()) {
			enumerator.action(item.getRegName(), item.getInstance(),
					item.getAttribute());
		}
	}

	// 列出所有插件列表
	public void printPlugIn() {
		// Code entries print first, then each instance entry as its name and the instance's
		// toString().
		super.printPlugIn();
		for (InstanceRegItem item : instancePlugIns.values()) {
			System.out.println(String.format("%s:%s", item.getRegName(), item
					.getInstance().toString()));
		}
	}

	/**
	 * Callback for enumableInstancePlugIn, receiving each entry's name, object and attribute.
	 */
	public interface IInstanceEnumerator {
		void action(String regName, Object regInstance,
				BasePlugInAttribute attribute);
	}
}
