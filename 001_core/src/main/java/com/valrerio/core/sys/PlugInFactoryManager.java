/*
 * Keeps a registry of plug-in factories keyed by each factory's name. The factories are split into
 * XML configuration factories and code factories, and a combined map holds both kinds. add is the
 * only way in: it rejects a duplicate name and files the factory into one of the split maps plus
 * the combined one, so the three maps stay consistent. Lookups then use the split maps
 * (getConfigFactory, getCodeFactory) or the combined map (plug-in registration and the static
 * createInstance helpers). The static helpers go through the application-wide manager rather than
 * a given instance.
 */
package com.valrerio.core.sys;

import com.valrerio.core.toolkit.AssertKit;

import java.util.HashMap;

/**
 * 插件工场的管理类
 */
@SuppressWarnings("all")
public final class PlugInFactoryManager {
    // 所有插件类工厂
    private final HashMap<String, BasePlugInFactory> allFactories;
    // xml配置类工厂
    private final HashMap<String, BaseXmlConfigFactory> xmlConfigs;
    // 代码插件类工厂
    private final HashMap<String, BasePlugInFactory> codeFactories;

    /**
     * 初始化PlugInFactoryManager类的新实例
     */
    public PlugInFactoryManager() {
        this.allFactories = new HashMap<String, BasePlugInFactory>();
        this.xmlConfigs = new HashMap<String, BaseXmlConfigFactory>();
        this.codeFactories = new HashMap<String, BasePlugInFactory>();
        
        // Registers the object serializer factory up front, so every manager starts with that
        // factory, and a later add under the same name fails the duplicate check.
        this.add(new ObjectSerializerPlugInFactory());
    }

    /**
     * Looks in the combined map, so it finds XML configuration and code factories alike; a missing
     * name fails through AssertKit.notNull instead of returning null.
     */
    private BasePlugInFactory getFactory(String name) {
        BasePlugInFactory factory = this.allFactories.get(name);
        AssertKit.notNull(factory, String.format("没有找到名称为%s的代码工厂", name));
        return factory;
    }

    /**
     * 获取 代码插件类工厂 集合
     */
    public final Iterable<BasePlugInFactory> getCodeFactories() {
        // Returns the live values view of the map, in HashMap's unspecified order; factories added
        // later appear in it.
        return this.codeFactories.values();
    }

    /**
     * 获取 所有插件类工厂 集合
     */
    public final Iterable<BasePlugInFactory> getAllFactories() {
        return this.allFactories.values();
    }

    /**
     * xml配置类工厂
     */
    public final Iterable<BaseXmlConfigFactory> getXmlConfigs() {
        return this.xmlConfigs.values();
    }

    /**
     * 添加插件工场，插件工场名称不能重复
     * <param name="factory">插件工场</param>
     */
    public final synchronized void add(BasePlugInFactory factory) {
        AssertKit.notNull(factory);
        String name = factory.getName();
        // Names are unique across both kinds: an XML config factory and a code factory cannot
        // share a name, because the check uses the combined map.
        AssertKit.isTrue(!this.allFactories.containsKey(name), String.format("%s已经注册，请检查代码", name));
        if (factory instanceof BaseXmlConfigFactory) {
            xmlConfigs.put(name, (BaseXmlConfigFactory) factory);
        } else {
            codeFactories.put(name, factory);
        }
        this.allFactories.put(name, factory);
    }

    /**
     * 根据工厂名称获取配置工厂
     * <param name="factoryName">工厂名称</param>
     */
    public final BaseXmlConfigFactory getConfigFactory(String factoryName) {
        AssertKit.notEmpty(factoryName);
        BaseXmlConfigFactory result = this.xmlConfigs.get(factoryName);
        AssertKit.notNull(result, String.format("没有找到名称为%s的配置工厂", factoryName));
        return result;
    }

    /**
     * 根据工厂名称获取代码工厂
     * <param name="factoryName">工厂名称</param>
     */
    public final BasePlugInFactory getCodeFactory(String factoryName) {
        AssertKit.notEmpty(factoryName);
        BasePlugInFactory result = this.codeFactories.get(factoryName);
        AssertKit.notNull(result, String.format("没有找到名称为%s的代码插件工厂", factoryName));
        return result;
    }

    // 添加代码插件
    final boolean internalAddCodePlugIn(BasePlugInAttribute attribute, Class<?> type) {
        // Unlike addCodePlugIn, an unknown factory name yields false here rather than an assertion
        // failure, and the combined map means XML config factories can also receive plug-ins.
        BasePlugInFactory factory = allFactories.get(attribute.getFactoryName());
        if (factory == null) {
            return false;
        }
        boolean result = factory.add(attribute, type);
        return result;
    }

 // 添加代码插件
 // <param name="attribute">插件属性</param>
 // <param name="type">插件类型</param>
    public final boolean addCodePlugIn(BasePlugInAttribute attribute, Class<?> type) {
        AssertKit.notNull(attribute);
        AssertKit.notNull(type);
        BasePlugInFactory factory = this.getFactory(attribute.getFactoryName());
        return factory.add(attribute, type);
    }

    /**
     * 生成实例
     * <param name="factoryName">工厂名称</param>
     * <param name="regName">注册名称</param>
     * <typeparam name="T">目标类型</typeparam>
     */
    public static <T> T createInstance(String factoryName, String regName) {
        AssertKit.notEmpty(factoryName);
        AssertKit.notEmpty(regName);
        // Resolves the factory through the application's global manager, not this instance; a call
        // with exactly two arguments binds to this overload, since Java picks a non-varargs method
        // before the varargs one.
        BasePlugInFactory factory = BaseApplication.getBase().getBaseVariable().getFactoryManager().getFactory(factoryName);
        // The cast to T is unchecked, so a wrong target type surfaces as a ClassCastException
        // where the caller stores the result.
        return (T) factory.createInstance(regName);
    }

    // <summary>
    // 打印工厂必要的信息
    // </summary>
    public final void printFactory() {
        // Prints each factory's name and description, then lets that factory print its own
        // plug-ins; the order follows HashMap iteration.
        for (BasePlugInFactory factory : allFactories.values()) {
            System.out.println(factory.getName() + ":" + factory.getDescription());
            factory.printPlugIn();
        }
    }

    // <summary>
    // 生成实例
    // </summary>
    // <param name="factoryName">工厂名称</param>
    // <param name="regName">注册名称</param>
    // <param name="args">构造函数参数</param>
    // <returns>注册实例</returns>
    public static <T> T createInstance(String factoryName, String regName, Object... args) {
        AssertKit.notEmpty(factoryName);
        AssertKit.notEmpty(regName);
        BasePlugInFactory factory = BaseApplication.getBase().getBaseVariable().getFactoryManager().getFactory(factoryName);
        return (T) factory.createInstance(regName,args);
    }
}
