/*
 * Holds the posted request for a custom action: the table name, the Base64 action text, the
 * operator id and name, and the page style, each read under its camel-case element name.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.NamingRule;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.creater.metadata.PageStyleClass;

/**
 * 自定义操作项参数
 */
public class CustomActionParam {
    /**
     * 主表名
     */
    @SimpleElement(namingRule = NamingRule.Camel)
    private String tableName;

    /**
     * 自定义事件列表
     */
    @SimpleElement(namingRule = NamingRule.Camel)
    private String customAction;

    /**
     * 操作标识
     */
    @SimpleElement(namingRule = NamingRule.Camel)
    private String operatorId;

    /**
     * 操作名
     */
    @SimpleElement(namingRule = NamingRule.Camel)
    private String operatorName;

    /**
     * 页面类型
     */
    @SimpleElement(namingRule = NamingRule.Camel)
    private PageStyleClass pageStyle;

    /**
     * Base64 text that CustomActionSource decodes as UTF-8 into the XML read into
     * CustomActionItemConfig. It is asserted to be non-empty before decoding.
     */
    public final String getCustomAction() {
        return customAction;
    }

    public final String getOperatorId() {
        return operatorId;
    }

    public final String getOperatorName() {
        return operatorName;
    }

    public final PageStyleClass getPageStyle() {
        return pageStyle;
    }

    public final String getTableName() {
        return tableName;
    }
}
