/*
 * Registers under NAME the factory that LocationConfig's CustomCenterPoint element uses to build
 * an ICenterPointLoader.
 */
package com.valrerio.creater.data.location;

import com.valrerio.core.sys.BaseXmlConfigFactory;

public class CustomCenterPointLoaderConfigFactory extends BaseXmlConfigFactory {

    public static final String NAME = "__dn_xml_data_custom_center_point_config_factory";

    public static final String DESCRIPTION = "定位控件中心点激活的配置插件工厂";

    public CustomCenterPointLoaderConfigFactory() {
        super(NAME, DESCRIPTION);
    }
}
