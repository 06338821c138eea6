/*
 * Decides, through global static switches, whether objects get wrapped in a WatchAspect proxy and
 * whether timing records are kept. Adding packages or class names turns watching on for matching
 * classes only, watchAll matches every class, and stopWatch turns both off. Each thread gets its
 * own instance from get(), holding lists of RecordInfo keyed by name. startCostInfo appends a
 * record, endCostInfo closes the newest open one under that name, and destory drops the thread's
 * instance.
 */
package com.valrerio.core.lang;

import cn.hutool.aop.proxy.ProxyFactory;
import com.valrerio.core.aop.aspect.WatchAspect;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.lang.Filter;
import com.valrerio.core.toolkit.CollectionKit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 系统性能监控工具
 */
public class SystemWatcher {
	/**
	 * One instance per thread, so the non-synchronized container map is only touched by its own
	 * thread.
	 */
	private static ThreadLocal<SystemWatcher> threadLocal = new ThreadLocal<SystemWatcher>();
	/**
	 * Copy-on-write lists let the lookups in needWatch run from any thread while names are being
	 * added.
	 */
	private static List<String> watchPackage = new CopyOnWriteArrayList<>();
	private static List<String> watchClassName = new CopyOnWriteArrayList<>();
	private static volatile boolean watchSwitch = false;
	private static volatile boolean watchAll = false;

	private SystemWatcher() {

	}

	/**
	 * Adding names always switches watching on and turns off watchAll. After that, only listed
	 * packages and classes match.
	 */
	public static void addWatchPackage(String... packages) {
		if (packages != null) {
			CollectionKit.addAll(watchPackage, packages);
		}
		// 开启监控，关闭全监控
		watchSwitch = true;
		watchAll = false;
	}

	public static void addWatchClassNames(String... classNames) {
		if (classNames != null) {
			CollectionKit.addAll(watchClassName, classNames);
		}
		// 开启监控，关闭全监控
		watchSwitch = true;
		watchAll = false;
	}

	public static void watchAll() {
		watchSwitch = true;
		watchAll = true;
	}

	public static final List<String> getWatchPackage() {
		return Collections.unmodifiableList(watchPackage);
	}

	public static final List<String> getWatchClassName() {
		return Collections.unmodifiableList(watchClassName);
	}

	public static final boolean isWatchOn() {
		return watchSwitch;
	}

	public static final boolean isWatchAll() {
		return watchAll;
	}

	public static void stopWatch() {
		watchSwitch = false;
		watchAll = false;
	}

	/**
	 * Null input is returned unchanged. Otherwise the proxy is created only when needWatch accepts
	 * the runtime class.
	 */
	public static <T> T watchWithProxy(T interfaceObj) {
		if (interfaceObj == null) {
			return interfaceObj;
		}
		if (needWatch(interfaceObj)) {
			interfaceObj = ProxyFactory.createProxy(interfaceObj, WatchAspect.getInstance());
		}
		return interfaceObj;
	}

	private static <T> boolean needWatch(T interfaceObj) {
		if (!watchSwitch) {
			return false;
		}
		// Package names match exactly, so watching "a.b" does not match a class in "a.b.c". A
		// class is also accepted if its fully qualified name is listed.
		if (!watchAll && !watchPackage.contains(interfaceObj.getClass().getPackage().getName())
				&& !watchClassName.contains(interfaceObj.getClass().getName())) {
			return false;
		}
		return true;
	}

	public static SystemWatcher get() {
		SystemWatcher res = threadLocal.get();
		if (res == null) {
			res = new SystemWatcher();
			threadLocal.set(res);
		}
		return res;
	}

	public static void destory() {
		threadLocal.remove();
	}

	/**
	 * Insertion-ordered, so find() returns records grouped by first use of each name.
	 */
	private Map<String, List<RecordInfo>> container = new LinkedHashMap<String, List<RecordInfo>>(50);

	/**
	 * 开始记录性能
	 * 
	 * @param name
	 */
	public void startCostInfo(String name) {
		// 未开启监控，啥也不做
		if (!watchSwitch) {
			return;
		}
		// getQueue runs first and creates an empty list, so ensureName sees the count of earlier
		// records under the same name.
		getQueue(name).add(new RecordInfo(ensureName(name)));
	}

	protected List<RecordInfo> getQueue(String name) {
		List<RecordInfo> res = container.get(name);
		if (res == null) {
			res = new LinkedList<RecordInfo>();
			container.put(name, res);
		}
		return res;
	}

	protected RecordInfo getLastActiveInfo(String name) {
		List<RecordInfo> list = container.get(name);
		if (list == null) {
			return null;
		}
		RecordInfo res = null;
		// Walks backward past records that have ended. For example, [A open, B ended] returns A,
		// and the result is null only when every record has ended or the list is empty.
		for (int i = list.size() - 1; i >= 0; i--) {
			// 寻找第一个未结束的存活的记录点
			res = list.get(i);
			if (res.isEnded()) {
				// 如果已经结束了则返回空，防止回取到上一个记录点的时间
				res = null;
			} else {
				break;
			}
		}
		return res;
	}

	private String ensureName(String name) {
		List<RecordInfo> list = container.get(name);
		// The suffix is the count of earlier records. The first record is named "name", the second
		// "name(1)", the third "name(2)".
		int index = list == null ? 0 : list.size();
		String res = name;
		if (index > 0) {
			res = name + "(" + index + ")";
		}
		return res;
	}

	/**
	 * 结束最近一个未结束的记录点并返回它，没有则返回null
	 * 
	 * @param name
	 * @return
	 */
	public RecordInfo endCostInfo(String name) {
		// 未开启监控，啥也不做
		if (!watchSwitch) {
			return null;
		}
		RecordInfo res = getLastActiveInfo(name);
		if (res != null) {
			// Fixes the cost at the milliseconds elapsed since the record was created.
			res.readInterval();
		}
		return res;
	}

	public Collection<RecordInfo> find(Filter<RecordInfo> filter) {
		List<RecordInfo> res = new ArrayList<RecordInfo>();
		// Flattens every name's records into one list before filtering.
		for (List<RecordInfo> recordInfos : container.values()) {
			res.addAll(recordInfos);
		}
		return CollectionKit.filter(res, filter);
	}

	public static final class RecordInfo {
		/**
		 * Millisecond timestamp returned when the interval starts.
		 */
		private long startTime;
		/**
		 * -1 until readInterval runs. isEnded relies on this, so a cost of 0 still counts as
		 * ended.
		 */
		private long cost = -1;
		private String recordName;
		private TimeInterval interval = new TimeInterval();
		/**
		 * Name of the thread that created the record.
		 */
		private String taskName;

		public RecordInfo(String recordName) {
			this.startTime = interval.start();
			this.recordName = recordName;
			this.taskName = Thread.currentThread().getName();
		}

		public final long getCost() {
			return cost;
		}

		public final void readInterval() {
			this.cost = interval.interval();
		}

		public final long getStartTime() {
			return startTime;
		}

		public final String getRecordName() {
			return recordName;
		}

		public final boolean isEnded() {
			return cost > -1;
		}

		@Override
		public String toString() {
			return "RecordInfo [startTime=" + startTime + ", cost=" + cost + ", recordName=" + recordName
					+ ", taskName=" + taskName + "]";
		}
	}
}
