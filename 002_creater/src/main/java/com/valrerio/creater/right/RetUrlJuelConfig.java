/*
 * Extends an expression config item with the target page type and a flag for appending the key
 * query string to a custom address.
 */
package com.valrerio.creater.right;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.metadata.PageStyle;

import java.util.Objects;

/**
 * 操作指定的返回页面：DestUrl为标准页面时由系统生成地址，为Custom时使用表达式的内容
 */
public class RetUrlJuelConfig extends JuelConfigItem<RetUrlJuelConfig> {
    /**
     * 返回的页面类型
     */
    @SimpleAttribute
    private PageStyle destUrl;

    /**
     * 自定义地址是否附加主键查询串
     */
    @SimpleAttribute
    private boolean useKey;

    /**
     * 获取返回的页面类型
     *
     * @return 页面类型
     */
    public PageStyle getDestUrl() {
        return destUrl;
    }

    /**
     * 自定义地址是否附加主键查询串
     *
     * @return 是否附加
     */
    public boolean isUseKey() {
        return useKey;
    }

    @Override
    public boolean equals(Object o) {
        // Casts only after the parent's equals succeeds, so that check must rule out other
        // classes; equality then adds the page type and flag, and the hash folds in the parent
        // hash.
        if (!super.equals(o)) return false;
        RetUrlJuelConfig that = (RetUrlJuelConfig) o;
        return useKey == that.useKey && destUrl == that.destUrl;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), destUrl, useKey);
    }
}
