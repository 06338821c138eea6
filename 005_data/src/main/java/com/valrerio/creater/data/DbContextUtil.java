/*
 * Static entry points that find the ISupportDbContext behind the application setting and use it to
 * resolve configs or create contexts. Each call without an explicit support object first checks
 * the application status, then asserts that the setting implements ISupportDbContext. The contexts
 * returned are new and not yet opened, so callers must call open before use.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.BaseAppSetting;
import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.toolkit.AssertKit;
import com.google.common.base.Strings;

public class DbContextUtil {
    private static ISupportDbContext getSupport() {
        AssertKit.checkAppStatus();

        BaseAppSetting appSetting = BaseApplication.getBase().getAppSetting();
        // An application setting without ISupportDbContext fails the assertion here instead of a
        // later cast.
        AssertKit.isTrue(appSetting instanceof ISupportDbContext, "AppSetting不支持ISupportDbContext接口，无法创建DbContext");
        ISupportDbContext supportDbContext = (ISupportDbContext) appSetting;
        return supportDbContext;
    }

    public static void refresh() {
        ISupportDbContext support = getSupport();
        support.refresh();
    }

    /**
     * 获取数据库配置信息
     *
     * @param configName 配置项名称
     * @return 数据库配置项
     */
    public static DbContextConfig getDbContextConfig(String configName) {
        ISupportDbContext support = getSupport();
        // Null or empty names choose the default config; any other name goes through
        // getContextConfig.
        return Strings.isNullOrEmpty(configName) ? support.getDefault() : support.getContextConfig(configName);
    }

    public static DbContext createDefault() {
        ISupportDbContext support = getSupport();
        return createDefault(support);
    }

    public static DbContext createDefault(ISupportDbContext support) {
        AssertKit.notNull(support);

        DbContextConfig config = support.getDefault();
        // Only a missing default config fails this assertion.
        AssertKit.notNull(config, "AppSetting中没有配置默认的DbContext");
        return config.createDbContext();
    }

    public static DbContext createDbContext(String configName) {
        ISupportDbContext support = getSupport();
        return createDbContext(support, configName);
    }

    public static DbContext createDbContext(ISupportDbContext support, String configName) {
        AssertKit.notNull(support);
        // Unlike getDbContextConfig, an empty name is asserted against here rather than mapped to
        // the default.
        AssertKit.notEmpty(configName);

        DbContextConfig config = support.getContextConfig(configName);
        // With DbContextLoadManager as support, unknown names already fall back to the default
        // config, so this check only fails when that default is null as well.
        AssertKit.notNull(config, String.format("根据配置名称[%s]未找到对应的DbContext", configName));
        return config.createDbContext();
    }
}
