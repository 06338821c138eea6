/*
 * Looks up URL builders by name from factories held in a static concurrent map. reg adds a factory
 * or replaces the one already under that name. create asks the named factory for a builder and
 * falls back to a new DefaultCreaterUrlBuilder when no factory is registered under the name.
 */
package com.valrerio.creater.data;

import com.valrerio.core.toolkit.AssertKit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 获取url构造器的工厂
 */
public final class UrlBuilderFacotry {

    private final static UrlBuilderFacotry instance = new UrlBuilderFacotry();

    /**
     * A ConcurrentHashMap lets reg and create run from different threads. It rejects null keys, so
     * create(null) throws a NullPointerException instead of falling back.
     */
    private final static Map<String, ICreaterUrlBuilderFactory> factorys = new ConcurrentHashMap<>();

    public static UrlBuilderFacotry getInstance() {
        return instance;
    }

    /**
     * @Methodname reg
     * @Description 注册工厂类
     */
    public static void reg(String name, ICreaterUrlBuilderFactory factory) {
        AssertKit.hasText(name, "\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a");
        AssertKit.notNull(factory);
        // Registering a name again replaces the earlier factory.
        factorys.put(name, factory);
    }

    public ICreaterUrlBuilder create(String name) {
        ICreaterUrlBuilderFactory iCreaterUrlBuilderFactory = factorys.get(name);
        if (iCreaterUrlBuilderFactory == null) {
            // An unknown name is not an error; each call gets a new default builder.
            return new DefaultCreaterUrlBuilder();
        }
        return iCreaterUrlBuilderFactory.create();
    }

    public interface ICreaterUrlBuilderFactory {
        ICreaterUrlBuilder create();
    }

}
