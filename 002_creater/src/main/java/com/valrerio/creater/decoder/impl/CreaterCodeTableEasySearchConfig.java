/*
 * Defines a code-table search configuration whose only own behavior is reporting the base class
 * name. Everything else comes from BaseCodeTableEasySearchConfig.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.creater.decoder.annotation.EasySearchConfig;

/**
 * 支持HappyCreater的标准代码表的EasySearch配置
 *
 */
@EasySearchConfig(namespaceType = NamespaceType.DataNew, createDate = "2014-03-17", author = "RST",
        description = "支持HappyCreater的标准代码表的EasySearch配置")
public class CreaterCodeTableEasySearchConfig extends BaseCodeTableEasySearchConfig<CreaterCodeTableEasySearchConfig> {
    /**
     * Returned by getBaseClass for every instance.
     */
    public static final String BASE_CLASS = "CreaterCodeTableEasySearch";

    @Override
    public String getBaseClass() {
        return BASE_CLASS;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        return CreaterCodeTableEasySearchConfig.class.equals(obj.getClass());
    }

    @Override
    public int hashCode() {
        // Delegates entirely to the superclass hash.
        return super.hashCode();
    }
}
