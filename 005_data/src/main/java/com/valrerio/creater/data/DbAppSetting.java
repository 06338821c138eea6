/*
 * Binds the repeated DbContext elements of a settings document into a list of DbContextConfig.
 * After the document is read, onReadObject wraps each config in a RegNameDbContextLoader,
 * registers it with a private DbContextLoadManager, and passes the configs flagged as default to
 * setDefaultLoader. getDefault, getContextConfig and refresh all delegate to that manager, so they
 * return none of these configs until onReadObject has run.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.BaseAppSetting;
import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;

import java.util.ArrayList;

/**
 * 带数据库连接配置的应用配置：配置文件中列出各个 DbContext（IsDefault 的为默认连接），
 * 读出后注册到 {@link DbContextLoadManager}，按名称取得连接配置
 */
public class DbAppSetting extends BaseAppSetting implements ISupportDbContext, IReadObjectCallback {
    /**
     * Stays null when the document has no DbContext element, and onReadObject then registers
     * nothing.
     */
    @ObjectElement(localName = "DbContext", isMultiple = true, objectType = DbContextConfig.class,
            namespaceType = NamespaceType.DataNew)
    private ArrayList<DbContextConfig> dbContexts;

    /**
     * This manager is owned by this instance and is the only store behind every lookup and refresh
     * call here.
     */
    private final DbContextLoadManager loadManager = new DbContextLoadManager();

    /**
     * 读出配置后注册各个连接配置
     */
    @Override
    public void onReadObject() {
        if (this.dbContexts == null) {
            return;
        }
        for (DbContextConfig config : this.dbContexts) {
            RegNameDbContextLoader loader = new RegNameDbContextLoader(config);
            this.loadManager.regInternal(loader);
            // Each config flagged as default is passed in list order, so when several are flagged,
            // which one the manager keeps is decided by setDefaultLoader.
            if (config.isDefault()) {
                this.loadManager.setDefaultLoader(loader);
            }
        }
    }

    @Override
    public DbContextConfig getDefault() {
        return this.loadManager.getDefault();
    }

    @Override
    public DbContextConfig getContextConfig(String key) {
        return this.loadManager.getContextConfig(key);
    }

    @Override
    public void refresh() {
        this.loadManager.refresh();
    }
}
