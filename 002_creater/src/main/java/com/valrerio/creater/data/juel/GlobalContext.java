/*
 * Holds process-wide EL functions and variables in a single eagerly created instance and exposes
 * them as mappers so other contexts can chain them; it supplies no resolver of its own. Both
 * stores are ConcurrentHashMaps, so any thread can register and look up entries without extra
 * locking.
 */
package com.valrerio.creater.data.juel;

import javax.el.ELContext;
import javax.el.ELResolver;
import javax.el.FunctionMapper;
import javax.el.ValueExpression;
import javax.el.VariableMapper;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @description：全局函数对象执行
 */
public final class GlobalContext extends ELContext {

    private static GlobalContext INSTANCE = new GlobalContext();

    /**
     * @return 获取当前实例
     * @description 获取当前实例
     */
    public static final GlobalContext getInstance() {
        return INSTANCE;
    }

    private GlobalFunctions functions = new GlobalFunctions();

    private GlobalVariables variables = new GlobalVariables();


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
     * 设置全局方法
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

    static class GlobalFunctions extends FunctionMapper {

        /**
         * 全局方法
         */
        private ConcurrentHashMap<String, Method> globalMethod = new ConcurrentHashMap<>();

        @Override
        public Method resolveFunction(String prefix, String localName) {
            // Functions are keyed as prefix + ":" + localName, so ("fn", "len") is stored under
            // "fn:len". A null prefix becomes the literal text "null".
            return globalMethod.get(prefix + ":" + localName);
        }

        /**
         * 设置全局方法
         *
         * @param prefix    前缀
         * @param localName 本地名字
         * @param method    加载方法
         */
        public void setFunction(String prefix, String localName, Method method) {
            // ConcurrentHashMap rejects null values, so a null method throws NullPointerException.
            // Registering the same key again replaces the earlier method.
            globalMethod.put(prefix + ":" + localName, method);
        }
    }

    static class GlobalVariables extends VariableMapper {

        /**
         * 全局变量
         */
        private ConcurrentHashMap<String, ValueExpression> globalVariable = new ConcurrentHashMap<>();

        @Override
        public ValueExpression resolveVariable(String variable) {
            // A null name throws NullPointerException here, unlike the thread-local HashMap store.
            return globalVariable.get(variable);
        }

        @Override
        public ValueExpression setVariable(String variable, ValueExpression expression) {
            // Returns the previous expression for the name, or null. A null name or expression
            // throws NullPointerException.
            return globalVariable.put(variable, expression);
        }
    }

}
