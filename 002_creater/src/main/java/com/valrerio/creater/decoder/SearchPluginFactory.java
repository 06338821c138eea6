/*
 * Plugin factory registered under NAME that creates ISearch instances from a code. With isThrow
 * false, an empty code or a failed creation returns null. With isThrow true, an empty code fails
 * the assertion and a creation failure is rethrown as DataNewException.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.BasePlugInFactory;
import com.valrerio.core.sys.DataNewException;
import com.valrerio.core.sys.PlugInFactoryManager;
import com.valrerio.core.toolkit.AssertKit;
import com.google.common.base.Strings;

/**
 * EasySearch 查询插件工厂。
 */
public class SearchPluginFactory extends BasePlugInFactory {

    public final static String NAME = "__dn_plugin_search_plugin_factory";

  
    public final static String DESCRIPTION = "EasySearch对数据进行查询的方法的插件工厂";

    public SearchPluginFactory() {
        super(NAME, DESCRIPTION);
    }


    public static ISearch createSearch(String code, boolean isThrow) {
        if (!isThrow && Strings.isNullOrEmpty(code)) {
            return null;
        }
        AssertKit.notEmpty(code);
        try {
            return (ISearch) PlugInFactoryManager.createInstance(NAME, code);
        } catch (Exception ex) {
            if (isThrow) {
                throw new DataNewException(ex.getMessage(), ex, null);
            }
            return null;
        }
    }

   
}
