/*
 * Groups two optional query strategies for a page, one without a limit and one by page layer, each
 * read as a DataNew object element. copy reassigns both from CopyUtils. equals and hashCode are
 * not overridden here.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

/**
 * 页面查询策略，指定分页，后台全部查询策略
 */
public class SearchStrategy extends BaseCopyConfig<SearchStrategy> {

    /**
     * 不限制查询类
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private NoLimitSearchStrategy noLimit;

    /**
     * 按照分页限制的类
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private ByLayerSearchStrategy byLayer;

    /**
     * 获取不限制查询类
     *
     * @return the noLimit
     */
    public NoLimitSearchStrategy getNoLimit() {
        return noLimit;
    }

    /**
     * 设置不限制查询类
     *
     * @param noLimit the noLimit to set
     */
    public void setNoLimit(NoLimitSearchStrategy noLimit) {
        this.noLimit = noLimit;
    }

    /**
     * 获取按照分页限制查询类型
     *
     * @return the byLayer
     */
    public ByLayerSearchStrategy getByLayer() {
        return byLayer;
    }

    /**
     * 设置按照分页查询类型信息
     *
     * @param byLayer the byLayer to set
     */
    public void setByLayer(ByLayerSearchStrategy byLayer) {
        this.byLayer = byLayer;
    }

    @Override
    public SearchStrategy copy() {
        // The clone holds what CopyUtils.copyObject returns for each nested strategy, not the
        // references taken over by super.copy().
        SearchStrategy clone = super.copy();
        clone.noLimit = CopyUtils.copyObject(noLimit);
        clone.byLayer = CopyUtils.copyObject(byLayer);
        return clone;
    }
}
