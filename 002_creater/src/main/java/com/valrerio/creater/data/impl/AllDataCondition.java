/*
 * Holds whether all reference data may be queried and which search strategy to use, both bound
 * from configuration and exposed through read-only accessors.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.sys.BaseCopyConfig;

public class AllDataCondition extends BaseCopyConfig<AllDataCondition> {
    /**
     * 是否支持查询全部参照数据
     */
    @SimpleAttribute
    private boolean supportAll;

    /**
     * 检索策略
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private SearchStrategy searchStrategy;

    public boolean isSupportAll() {
        return supportAll;
    }

    public SearchStrategy getSearchStrategy() {
        return searchStrategy;
    }

    @Override
    public AllDataCondition copy() {
        AllDataCondition clone = super.copy();
        // Gives the clone its own strategy instead of the one super.copy leaves shared; a null
        // strategy stays null.
        clone.searchStrategy = this.searchStrategy == null ? null : this.searchStrategy.copy();
        return clone;
    }

}
