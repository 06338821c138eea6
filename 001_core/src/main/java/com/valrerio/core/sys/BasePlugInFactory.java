/*
 * Registry that maps registration names to code plugins, each a type plus its attribute, and
 * creates instances from them. Adding a type reads its plugin attribute, checks that the attribute
 * names this factory, and derives a registration name. Lookups go through getRegItem, which on a
 * miss raises the fail event so a listener can supply an entry. createInstance resolves the entry,
 * builds the object, asserts it is non-null and runs onPlugInCreated. Subclasses extend lookup and
 * removal by overriding contains, getRegItem, internalRemove and add.
 */
package com.valrerio.core.sys;

import com.valrerio.core.exception.CommonCoreException;
import com.valrerio.core.sys.impl.AnnotationUtil;
import com.valrerio.core.sys.impl.BaseRegItem;
import com.valrerio.core.sys.impl.CodeRegItem;
import com.valrerio.core.sys.impl.FailRegItemEventMulticaster;
import com.valrerio.core.sys.impl.SearchPlugInEventMulticaster;
import com.valrerio.core.toolkit.AssertKit;
import com.google.common.base.Objects;
import com.google.common.base.Strings;

import java.util.HashMap;
import java.util.Map;

// 插件工厂基类，一个插件工厂只制造一种类型的插件，一种插件都是同一个基类、同一个接口，尽量避免制造子接口的情况，
// 尽量转而向内部添加版本和子类型的方法来实现，如InstancePlugIn。
public abstract class BasePlugInFactory {
	// 插件工厂名称，主要用来命名和标明插件注册表
	private final String name;

	public final String getName() {
		return name;
	}

	private final String description;

	public final String getDescription() {
		return description;
	}

	// 用来保存插件工厂中静态插件的创建
	private final HashMap<String, CodeRegItem> codePlugIns;

	/**
	 * Counts only code plugins; subclasses with more maps add their own counts.
	 */
	public int size() {
		return codePlugIns.size();
	}

	// 预留的插件对象缓存，当前不做处理
	private void cachePlugInObject(String regName, Object value) {
	}

	// 在创建的对象被创建之后，进行对象的缓存
	private Object onInstanceCreated(String regName, Object val) {
		// A null created object is rejected here, with a message naming the factory and the
		// registration name, before any hook runs.
		AssertKit.notNull(val,
				String.format("无法创建%s中注册名为%s的插件", this.name, regName));
		this.onPlugInCreated(regName, val);
		this.cachePlugInObject(regName, val);
		return val;
	}

	/**
	 * Separate lock for the miss path of getRegItem: one thread at a time rechecks the map and
	 * raises the fail event.
	 */
	private final Object gettingFailed;
	/**
	 * The listener fields hold whatever the multicaster add and remove calls return and are
	 * replaced under the factory lock; a null field means no listener is called.
	 */
	private SearchPlugInListener searchPlugInListener;
	private FailRegItemListener failRegItemListener;

	protected synchronized void onFailGetRegItem(RegItemEventArgs e) {
		AssertKit.notNull(e);
		// Runs while getRegItem holds gettingFailed. A listener can answer through e, whose reg
		// item getRegItem then uses.
		if (failRegItemListener != null) {
			failRegItemListener.failGetRegItem(e);
		}
	}

	void internalAddPlugIn(String regName, CodeRegItem regItem) {
		// Puts without a duplicate check and overwrites any existing entry; add performs the check
		// first.
		codePlugIns.put(regName, regItem);
	}

	protected synchronized boolean add(String regName,
			BasePlugInAttribute attribute, Class<?> type) {
		// 向插件工厂中加入插件
		//当前同步的对象为工厂类
		if (!contains(regName)) {
			// contains is virtual, so in a subclass that keeps extra registries a name taken there
			// also blocks this add.
			CodeRegItem regItem = new CodeRegItem(regName, attribute, type);
			internalAddPlugIn(regName, regItem);
			return true;
		}
		return false;
	}

	// 向工厂中加入插件，插件的注册名以name中获取
	public final boolean add(BasePlugInAttribute attribute, Class<?> type) {
		AssertKit.notNull(attribute);
		AssertKit.notNull(type);
		// The attribute must name this factory; e.g. an attribute whose getFactoryName is
		// "Service" cannot be added to a factory named "Cache".
		AssertKit.isTrue(
				Objects.equal(attribute.getFactoryName(), name),
				String.format("调用错误，Attribute的工厂名%s和当前工厂的不一致",
						attribute.getFactoryName()));
		// Uses the attribute's explicit registration name, or else the simple class name with the
		// suffix stripped.
		String regName = attribute.getRegName(type);
		return this.add(regName, attribute, type);
	}

	public final boolean add(Class<?> type) {
		AssertKit.notNull(type);
		BasePlugInAttribute attr = AnnotationUtil.getPlugInAttribute(type);
		// An unannotated type throws here instead of returning false, unlike a duplicate name.
		if (attr == null)
			throw new CommonCoreException(
					"类型%s没有标注工厂对应的Attribute，请检查", type);
		return this.add(attr, type);
	}

	// 在当前工厂中含有regName的注册项
	public boolean contains(String regName) {
		// Null or empty names are never registered, so they report false rather than throwing.
		if (Strings.isNullOrEmpty(regName))
			return false;
		return this.codePlugIns.containsKey(regName);
	}

	// 从工厂中移除插件插件，因工厂中插件众多，不确定移除插件能否成功，所以不需要回滚操作
	protected synchronized boolean internalRemove(String regName) {
		CodeRegItem item = codePlugIns.remove(regName);
		return item != null;
	}

	// 从插件工厂中移除注册名为regName的插件
	public final boolean remove(String regName) {
		// An empty name fails the assertion; an unknown name returns false without calling
		// internalRemove.
		AssertKit.notEmpty(regName);
		if (!contains(regName))
			return false;
		// 当前没有和Contains方法保持在一个锁定区域，存在regName移除失败的情况
		return this.internalRemove(regName);
	}

	// 从工厂中获得创建regName对应实例的信息
	BaseRegItem getRegItem(String regName) {
		// Double-checked miss path: the first read takes no lock. Only on a miss does the thread
		// take gettingFailed, read again and, if still absent, ask the fail listeners. A name that
		// stays unresolved reaches the assertion below with a not-found message.
		BaseRegItem result = this.codePlugIns.get(regName);
		if (result == null) {
			synchronized (this.gettingFailed) {
				result = this.codePlugIns.get(regName);
				if (result == null) {
					RegItemEventArgs eventArgs = new RegItemEventArgs(regName);
					this.onFailGetRegItem(eventArgs);
					result = eventArgs.getRegItem();
				}
			}
		}
		AssertKit.notNull(result,
				String.format("在%s的插件工厂中没有找到注册名为%s的插件", this.name, regName));
		return result;
	}

	// 创建注册名为regName的插件，注意，整个流程不做任何事件挂接，这一切包括对外部枚举的调用和外部事件的触发都交给外部来做
	// 所以这是一个真正的内部操作
	protected Object internalCreateInstance(String regName) {
		BaseRegItem item = getRegItem(regName);
		return item.createInstance();
	}

	// 创建注册名为regName的插件，注意，整个流程不做任何事件挂接，这一切包括对外部枚举的调用和外部事件的触发都交给外部来做
	// 所以这是一个真正的内部操作，args为插件参数
	protected Object internalCreateInstance(String regName, Object... args) {
		BaseRegItem item = getRegItem(regName);
		return item.createInstance(args);
	}

	protected synchronized void onSearchOtherPlugIn(SearchPlugInEventArgs e) {
		AssertKit.notNull(e);
		if (searchPlugInListener != null) {
			searchPlugInListener.searchOtherPlugIn(e);
		}
	}

	// 创建插件后的附加操作
	protected void onPlugInCreated(String regName, Object obj) {

	}

	/**
	 * Hook for subclasses; searchXmlPlugIn discards any exception it throws.
	 */
	protected void searchXmlPath(String path) {

	}

	void searchXmlPlugIn(String path) {
		// Exceptions from the hook are discarded, so a failing path does not propagate to the
		// caller.
		try {
			this.searchXmlPath(path);
		} catch (Exception ex) {
		}
	}

	// 删除创建的缓存实例中具有名称为regName的实例，该方法没有做实现，始终返回false
	public final boolean destroyCacheInstance(String regName) {
		if (Strings.isNullOrEmpty(regName))
			return false;
		return false;
	}

	// 创建注册名为regName的插件
	public final Object createInstance(String regName) {
		AssertKit.notEmpty(regName);
		// Order: resolve and build, then the null check, then onPlugInCreated, then the cache
		// hook.
		Object result = this.internalCreateInstance(regName);
		return onInstanceCreated(regName, result);
	}

	// 创建注册名为regName的插件，args为插件参数（注意，这是一个参数项，而不是一个String对象的属性值，使用时务必注意传入参数的正确性）
	// 框架中使用的场景为使用ObjectElementAttribute插件时的动态参数
	public final Object createInstance(String regName, Object... args) {
		AssertKit.notEmpty(regName);
		// args itself must be non-null; the individual arguments are passed through unchecked.
		AssertKit.notNull(args);
		Object result = this.internalCreateInstance(regName, args);
		return onInstanceCreated(regName, result);
	}

	// 在当前工厂中，枚举其中所有的插件，该枚举类不是事件的方式，而是通过相应的回调接口
	public void enumableCodePlugIn(ICodeEnumerator enumerator) {
		if (enumerator == null)
			return;
		// Unsynchronized iteration over the live map; a callback must not add or remove code
		// plugins while it runs.
		for (Map.Entry<String, CodeRegItem> item : this.codePlugIns.entrySet()) {
			enumerator.action(item.getKey(), item.getValue().getRegType(),
					item.getValue().getAttribute());
		}
	}

	// 列出所有插件列表
	public void printPlugIn() {
		for (CodeRegItem item : this.codePlugIns.values()) {
			System.out.println(String.format("%s:%s", item.getRegName(), item
					.getRegType().toString()));
		}
	}

	public String toString() {

		// Prefers the description, then the name; e.g. name "Cache" with no description gives
		// "Cache的插件工厂".
		if (!Strings.isNullOrEmpty(description)) {
			return description + "的插件工厂";
		}
		if (!Strings.isNullOrEmpty(this.name)) {
			return name + "的插件工厂";
		}
		return super.toString();
	}

	public BasePlugInFactory(String name, String description) {
		this.gettingFailed = new Object();
		// name is mandatory; description may be null or empty and only affects toString.
		AssertKit.notEmpty(name);
		this.name = name;
		this.description = description;
		codePlugIns = new HashMap<String, CodeRegItem>();
	}
	
	public final void searchOtherPlugIn(BaseAppSetting settings)
	{
		try {
			// Exceptions raised while building or dispatching the event are printed and not
			// rethrown.
			this.onSearchOtherPlugIn(new SearchPlugInEventArgs(settings));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 使用这个事件来查找其他插件
	// 添加事件
	public synchronized void addSearchPlugInListener(SearchPlugInListener l) {
		// The multicaster returns the new combined listener, which replaces the field.
		searchPlugInListener = SearchPlugInEventMulticaster.add(
				searchPlugInListener, l);
	}

	// 移除事件
	public synchronized void removeSearchPlugInListener(SearchPlugInListener l) {
		searchPlugInListener = SearchPlugInEventMulticaster.remove(
				searchPlugInListener, l);
	}

	public synchronized void addFailRegItemListener(FailRegItemListener l) {
		failRegItemListener = FailRegItemEventMulticaster.add(failRegItemListener, l);
	}
	
	public synchronized void removeFailRegItemInListener(FailRegItemListener l) {
		failRegItemListener = FailRegItemEventMulticaster
						.remove(failRegItemListener, l);
	}
	
	/**
	 * Callback for enumableCodePlugIn, receiving each entry's name, registered type and attribute.
	 */
	public interface ICodeEnumerator {
		void action(String regName, Class<?> regType,
				BasePlugInAttribute attribute);
	}
}
