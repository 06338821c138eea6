package com.valrerio.creater.right;

import com.valrerio.core.sys.BasePlugInFactory;

/**
 * 操作权限的插件工厂，根据配置的注册名实例化操作权限
 */
public class OperateRightPlugInFactory extends BasePlugInFactory {

    /**
     * The name and description are handed to BasePlugInFactory when the factory is constructed.
     */
    public static final String NAME = "__dn_plugin_operate_right_plug_in_factory";
    public static final String DESCRIPTION = "根据配置的注册名实例化操作权限";

    public OperateRightPlugInFactory() {
        super(NAME, DESCRIPTION);
    }

}
