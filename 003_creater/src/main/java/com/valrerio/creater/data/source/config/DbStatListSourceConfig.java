/*
 * List configuration that adds a required stat item and builds a DbStatListSource instead of a
 * DbListSource.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.annotation.SourceConfig;
import com.valrerio.creater.data.source.DbStatListSource;
import com.valrerio.creater.data.source.StatConfigItem;
import com.valrerio.creater.right.impl.EmptyOperatorsConfig;
import com.valrerio.creater.sys.ISource;

/**
 * db数据源配置 提供统计功能
 */
@SourceConfig(namespaceType = NamespaceType.DataNew, author = "DevC", createDate = "2017-04-19", description = "提供统计功能的单表数据源")
public class DbStatListSourceConfig extends DbListSourceConfig implements IStatListDbConfig {
    @ObjectElement(required = true, namespaceType = NamespaceType.DataNew)
    private StatConfigItem stat;

    @Override
    public final StatConfigItem getStat(){
        return stat;
    }

    /**
     * Replaces the inherited default without calling it: when no operators are configured it
     * installs EmptyOperatorsConfig rather than a list config allowing all UpdateKind values.
     */
    @Override
    public void onReadObject() {
        if (operators == null) {
            operators = new EmptyOperatorsConfig();
        }
    }

    /**
     * params are ignored.
     */
    @Override
    public ISource createObject(Object... params){
        return new DbStatListSource(this);
    }
}
