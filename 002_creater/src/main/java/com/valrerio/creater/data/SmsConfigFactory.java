/*
 * Names an XML configuration factory for SMS settings, passing its fixed registration name and
 * description to the base factory.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.BaseXmlConfigFactory;

public class SmsConfigFactory extends BaseXmlConfigFactory {
    public static final String NAME = "__dn_xml_sms_message_config_factory";
    public static final String DESCRIPTION = "短信发送相关配置工厂";

    public SmsConfigFactory() {
        super(NAME, DESCRIPTION);
    }
}
