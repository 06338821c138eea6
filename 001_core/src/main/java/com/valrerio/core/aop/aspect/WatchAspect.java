/*
 * Times each method call made through a hutool AOP proxy. before opens a cost record in the
 * current thread's SystemWatcher. after and afterException both close the same record, so a call
 * that throws is still closed.
 */
package com.valrerio.core.aop.aspect;

import cn.hutool.aop.aspects.SimpleAspect;
import com.valrerio.core.lang.SystemWatcher;

import java.lang.reflect.Method;

/**
 * 性能监控切面：在当前线程的{@link SystemWatcher}中记录每次方法调用的耗时，记录名为"类名.方法名"
 */
public final class WatchAspect extends SimpleAspect {
    private static final WatchAspect INSTANCE = new WatchAspect();

    private WatchAspect() {
    }

    /**
     * 获取唯一的实例
     *
     * @return 切面实例
     */
    public static WatchAspect getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean before(Object target, Method method, Object[] args) {
        SystemWatcher.get().startCostInfo(recordName(target, method));
        return true;
    }

    @Override
    public boolean after(Object target, Method method, Object[] args, Object returnVal) {
        SystemWatcher.get().endCostInfo(recordName(target, method));
        return true;
    }

    @Override
    public boolean afterException(Object target, Method method, Object[] args, Throwable e) {
        // Closing here too keeps every start paired with an end when the wrapped method throws.
        SystemWatcher.get().endCostInfo(recordName(target, method));
        return true;
    }

    /** 记录名 */
    private static String recordName(Object target, Method method) {
        // Uses the target's runtime class, so a subclass gets its own key. Overloaded methods
        // share one key, e.g. com.x.Foo.save.
        return target.getClass().getName() + "." + method.getName();
    }
}
