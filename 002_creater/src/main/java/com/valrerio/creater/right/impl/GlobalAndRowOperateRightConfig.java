/*
 * Combines two nested operate-right configurations, one read from a Global tag and one from a Row
 * tag, each resolved through the factory named __dn_xml_operate_right_config_factory. createObject
 * treats a missing slot and an EmptyOperateRightConfig the same way. When both slots are empty it
 * returns null; otherwise it returns a GlobalAndRowOperateRight that holds the creators
 * themselves, not rights already created from them. copy replaces both slots with CopyUtils
 * copies.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.right.GlobalAndRowOperateRight;
import com.valrerio.creater.right.IOperateRight;
import com.valrerio.creater.right.annotation.OperateRightConfig;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 全局操作和行操作权限配置
 */
@OperateRightConfig(namespaceType = NamespaceType.DataNew, author = "dev03", createDate = "2021-6-24", description = "全局操作和行操作权限")
public class GlobalAndRowOperateRightConfig extends BaseCopyConfig<GlobalAndRowOperateRightConfig> implements IConfigCreator<IOperateRight> {

    // #region 属性值
    /**
     * 全局的操作权限配置
     */
    @DynamicElement(factoryName = "__dn_xml_operate_right_config_factory")
    @TagElement(localName = "Global", namespaceType = NamespaceType.DataNew)
    private IConfigCreator<IOperateRight> global;

    /**
     * 行操作权限
     */
    @DynamicElement(factoryName = "__dn_xml_operate_right_config_factory")
    @TagElement(localName = "Row", namespaceType = NamespaceType.DataNew)
    private IConfigCreator<IOperateRight> row;
    // #endregion

    public static boolean isEmpty(IConfigCreator<IOperateRight> configCreator) {
        // A null slot and an EmptyOperateRightConfig instance both count as empty.
        return configCreator == null || configCreator instanceof EmptyOperateRightConfig;
    }

    // #region 创建对象

    /**
     * 创建对象
     */
    @Override
    public IOperateRight createObject(Object... args) {
        IConfigCreator<IOperateRight> globalConfig = this.global;
        IConfigCreator<IOperateRight> rowConfig = this.row;
        // Normalising empty configs to null means this call site passes GlobalAndRowOperateRight
        // either null or a real creator, never an EmptyOperateRightConfig.
        if (isEmpty(globalConfig)) globalConfig = null;
        if (isEmpty(rowConfig)) rowConfig = null;
        // 根据空,返回不同行为的对象
        if (globalConfig == null && rowConfig == null) return null;
        // This line is reached when at least one slot is real. For example, an empty Global and a
        // set Row yield a right whose global creator is null. Two empty slots have already
        // returned null above, so callers must handle a null result.
        return new GlobalAndRowOperateRight(globalConfig, rowConfig);
    }

    @Override
    public GlobalAndRowOperateRightConfig copy() {
        GlobalAndRowOperateRightConfig globalAndRowOperateRightConfig = super.copy();
        // Each nested creator is reassigned with CopyUtils.copyObject rather than left as
        // super.copy produced it.
        globalAndRowOperateRightConfig.global = CopyUtils.copyObject(global);
        globalAndRowOperateRightConfig.row = CopyUtils.copyObject(row);
        return globalAndRowOperateRightConfig;
    }
    // #endregion

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GlobalAndRowOperateRightConfig that = (GlobalAndRowOperateRightConfig) o;
        // Delegates to the nested creators' own equals methods, so wrappers holding equal global
        // and row configs compare equal.
        return Objects.equals(global, that.global) &&
                Objects.equals(row, that.row);
    }

    @Override
    public int hashCode() {
        return Objects.hash(global, row);
    }
}
