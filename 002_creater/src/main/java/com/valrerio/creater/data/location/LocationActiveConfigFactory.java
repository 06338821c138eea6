/*
 * Registers under NAME the factory that CenterPoint's LocationActiveTag element uses to build an
 * ILocationActiveTag.
 */
package com.valrerio.creater.data.location;

import com.valrerio.core.sys.BaseXmlConfigFactory;

public class LocationActiveConfigFactory extends BaseXmlConfigFactory {

    public static final String NAME = "__dn_xml_data_location_active_config_factory";

    public static final String DESCRIPTION = "定位控件中心点激活的配置插件工厂";

    public LocationActiveConfigFactory() {
        super(NAME, DESCRIPTION);
    }


}
