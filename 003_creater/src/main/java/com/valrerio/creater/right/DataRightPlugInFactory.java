/*
 * Registers the plug-in factory for data rights under the fixed NAME and DESCRIPTION passed to
 * BasePlugInFactory.
 */
package com.valrerio.creater.right;

import com.valrerio.core.sys.BasePlugInFactory;

/**
 * 数据权限的插件工厂
 */
public class DataRightPlugInFactory extends BasePlugInFactory {

    public static final String NAME = "__dn_plugin_data_right_plug_in_factory";
    public static final String DESCRIPTION = "数据权限插件工厂";

    public DataRightPlugInFactory() {
        super(NAME, DESCRIPTION);
    }

}
