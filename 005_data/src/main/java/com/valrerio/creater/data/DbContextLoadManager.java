/*
 * Resolves connection names to DbContextConfig objects through registered loaders. Internal and
 * custom loaders live in two concurrent maps, keyed by loader name, next to a default loader. A
 * lookup tries the internal loaders first, then the custom ones, then a dynamic fetch through
 * IConfigDbContext, and falls back to the default loader. A dynamically fetched loader is cached
 * among the custom loaders until refresh clears that map.
 */
package com.valrerio.creater.data;

import com.valrerio.core.toolkit.AssertKit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DbContextLoadManager implements ISupportDbContext {
    private IDbContextLoader defaultLoader;
    private Map<String, IDbContextLoader> internalLoaders;
    private Map<String, IDbContextLoader> customLoaders;
    private IConfigDbContext configDbContext;

    public DbContextLoadManager() {
        // Until setDefaultLoader replaces it, the default lookup goes through NoDbContextLoader.
        this.defaultLoader = new NoDbContextLoader();
        this.internalLoaders = new ConcurrentHashMap<>();
        this.customLoaders = new ConcurrentHashMap<>();
    }

    /**
     * The loader maps are shared by reference, not copied, so a registration or removal through
     * either manager is seen by both; only configDbContext differs.
     */
    public DbContextLoadManager(DbContextLoadManager origin, IConfigDbContext configDbContext) {
        this.defaultLoader = origin.defaultLoader;
        this.internalLoaders = origin.internalLoaders;
        this.customLoaders = origin.customLoaders;
        this.configDbContext = configDbContext;
    }

    /**
     * Removes the name from both maps; the default loader is untouched.
     */
    public void remove(String dbContextRegName) {
        internalLoaders.remove(dbContextRegName);
        customLoaders.remove(dbContextRegName);
    }

    /**
     * 注册系统加载器
     *
     * @param internal 系统加载器
     */
    public void regInternal(IDbContextLoader internal) {
        AssertKit.notNull(internal);
        // Keyed by the loader's own name, so registering a second loader with the same name
        // replaces the first.
        internalLoaders.put(internal.getName(), internal);
    }

    public int getInternalSize() {
        return internalLoaders.size();
    }

    public int getCustomSize() {
        return customLoaders.size();
    }

    public int getTotal() {
        return getInternalSize() + getCustomSize();
    }

    /**
     * 注册自定义加载器
     *
     * @param custom 自定义加载器
     */
    public void reg(IDbContextLoader custom) {
        AssertKit.notNull(custom);
        customLoaders.put(custom.getName(), custom);
    }

    public IDbContextLoader getDefaultLoader() {
        return defaultLoader;
    }

    public void setDefaultLoader(IDbContextLoader defaultLoader) {
        AssertKit.notNull(defaultLoader);
        this.defaultLoader = defaultLoader;
    }

    /**
     * Every loader is asked to load; null results are skipped, and the default loader is not
     * included unless it is registered too.
     */
    public List<DbContextConfig> getAllDbContextConfigs() {
        // 加载所有的配置项
        List<IDbContextLoader> allLoader = new ArrayList<>(getTotal());
        allLoader.addAll(internalLoaders.values());
        allLoader.addAll(customLoaders.values());
        List<DbContextConfig> allConfigs = new ArrayList<>(allLoader.size());
        for (IDbContextLoader loader : allLoader) {
            DbContextConfig load = loader.load();
            if (load != null) {
                allConfigs.add(load);
            }
        }

        return allConfigs;
    }

    @Override
    public DbContextConfig getDefault() {
        return defaultLoader.load();
    }

    @Override
    public DbContextConfig getContextConfig(String configName) {
        AssertKit.notEmpty(configName);

        // An internal loader wins over a custom one registered under the same name.
        IDbContextLoader result = internalLoaders.get(configName);
        if (result != null) {
            return result.load();
        }

        if (customLoaders != null) {
            result = customLoaders.get(configName);
            if (result != null) {
                return result.load();
            }
            // 当自定接口也无法获取的情况下
            // 动态获取数据连接
            if (configDbContext != null && configDbContext.supportDynamicGet()) {
                // Only runs if the config source reports dynamic support; a loader found this way
                // is cached so later lookups skip the dynamic call.
                result = getCustomDbContext(configDbContext, configName);
                if (result != null) {
                    return result.load();
                }
            }
        }

        // An unknown name falls back to the default config rather than returning null.
        return defaultLoader.load();
    }

    private IDbContextLoader getCustomDbContext(IConfigDbContext configDbContext, String configName) {
        IDbContextLoader dbContextLoader = configDbContext.getDbContextLoader(configName);
        // 向自定义加载器注册
        if (dbContextLoader != null) {
            customLoaders.put(configName, dbContextLoader);
        }
        return dbContextLoader;
    }

    @Override
    public void refresh() {
        // Only custom loaders, including dynamically cached ones, are dropped; internal and
        // default loaders stay.
        customLoaders.clear();
    }
}
