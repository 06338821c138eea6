/*
 * Shared base for database-backed source configurations: it holds the context, the supportData
 * flag and the data-right creator, and serves them through IBaseDbConfig. Getters are final so
 * every subclass exposes these values unchanged, while setters are protected so only subclasses
 * can assign them. createObject is redeclared abstract, so each concrete subclass must decide
 * which ISource to build.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.right.IDataRight;
import com.valrerio.creater.sys.ISource;

/**
 * 基础db配置 所有db数据源配置 都将继承此类
 */
public abstract class BaseDbConfig implements IConfigCreator<ISource>, IBaseDbConfig {
    //region 字段
    @SimpleAttribute
    private boolean supportData;
    @SimpleAttribute
    private String context;
    /**
     * Kept as an IConfigCreator rather than a built IDataRight, so getDataRight hands out the
     * creator itself.
     */
    @DynamicElement(factoryName = "__dn_xml_data_right_config_factory")
    @TagElement(namespaceType = NamespaceType.DataNew)
    private IConfigCreator<IDataRight> dataRight;
    //endregion
    protected BaseDbConfig() {
    }

    /**
     * 是否支持跳转数据源
     */
    @Override
    public final boolean isSupportData() {
        return supportData;
    }

    protected final void setSupportData(boolean supportData) {
        this.supportData = supportData;
    }

    /**
     * 上下文
     */
    @Override
    public final String getContext() {
        return context;
    }

    protected final void setContext(String context) {
        this.context = context;
    }

    protected final void setDataRight(IConfigCreator<IDataRight> dataRight) {
        this.dataRight = dataRight;
    }

    @Override
    public final IConfigCreator<IDataRight> getDataRight() {
        return dataRight;
    }
    @Override
    public abstract ISource createObject(Object... params);
}
