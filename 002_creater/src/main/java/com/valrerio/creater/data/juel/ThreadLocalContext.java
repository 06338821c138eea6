/*
 * Gives each thread its own EL context of functions and variables, created on the first getCurrent
 * call in that thread and dropped by remove. Because each instance is created per thread, the
 * stores are plain HashMaps without locking. DnJuelContext layers this store over the global one,
 * so entries added here reach only DnJuelContexts built on the same thread.
 */
package com.valrerio.creater.data.juel;

import javax.el.ELContext;
import javax.el.ELResolver;
import javax.el.FunctionMapper;
import javax.el.ValueExpression;
import javax.el.VariableMapper;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 线程上下文集合，可以自定义解析对象。请使用快捷方法
 * 您需要注意的是，本内容不可放入方法context中。真实的运行过程中由于中间件会存在复用的情过。
 * 会导致本内容无法进行回收。使用场景，只适合平台定义，不适合业务定义。
 *
 */
public class ThreadLocalContext extends ELContext {

    /**
     * 当前线程
     */
    private final static ThreadLocal<ThreadLocalContext> THREAD_LOCAL_CONTEXT = new ThreadLocal<>();
    private final ThreadLocalFunctions functions = new ThreadLocalFunctions();

    private final ThreadLocalVariables variables = new ThreadLocalVariables();


    private ThreadLocalContext() {

    }

    /**
     * 获取当前线程实例,自动初始化当前线程
     *
     * @return
     */
    public static ThreadLocalContext getCurrent() {
        // Lazily creates and binds an empty context the first time a thread asks, so callers never
        // get null.
        ThreadLocalContext context = THREAD_LOCAL_CONTEXT.get();
        if (context == null) {
            context = new ThreadLocalContext();
            THREAD_LOCAL_CONTEXT.set(context);
        }
        return context;
    }

    /**
     * 释放线程
     */
    public static void remove() {
        // Drops this thread's instance and its entries, so the next getCurrent starts empty. A
        // DnJuelContext built earlier keeps the old instance.
        THREAD_LOCAL_CONTEXT.remove();
    }

    @Override
    public ELResolver getELResolver() {
        return null;
    }

    @Override
    public FunctionMapper getFunctionMapper() {
        return functions;
    }

    @Override
    public VariableMapper getVariableMapper() {
        return variables;
    }

    /**
     * 线程方法
     *
     * @param prefix    前缀
     * @param localName 本地名字
     * @param method    加载方法
     */
    public void setFunction(String prefix, String localName, Method method) {
        functions.setFunction(prefix, localName, method);
    }

    public ValueExpression setVariable(String name, ValueExpression expression) {
        return variables.setVariable(name, expression);
    }

    static class ThreadLocalFunctions extends FunctionMapper {

        /**
         * 局部方法
         */
        private HashMap<String, Method> threadLocalMethod = new HashMap<>();

        @Override
        public Method resolveFunction(String prefix, String localName) {
            // Uses the same prefix + ":" + localName key format as GlobalContext, but the HashMap
            // here also allows a null method or variable value to be stored.
            return threadLocalMethod.get(prefix + ":" + localName);
        }

        /**
         * 设置局部方法
         *
         * @param prefix    前缀
         * @param localName 本地名字
         * @param method    加载方法
         */
        public void setFunction(String prefix, String localName, Method method) {
            threadLocalMethod.put(prefix + ":" + localName, method);
        }
    }

    static class ThreadLocalVariables extends VariableMapper {


        /**
         * 局部变量
         */
        private HashMap<String, ValueExpression> threadLocalVarible = new HashMap<>();

        @Override
        public ValueExpression resolveVariable(String variable) {
            return threadLocalVarible.get(variable);
        }

        @Override
        public ValueExpression setVariable(String variable, ValueExpression expression) {
            // Returns the previous expression for the name, or null. A later put with the same
            // name replaces it.
            return threadLocalVarible.put(variable, expression);
        }
    }


}
