/*
 * Strategy contract that builds a parameter builder for a joined easy search from the database
 * context and the referenced easy search.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.decoder.BaseSchemeJoinEasySearch;
import com.valrerio.creater.decoder.EasySearch;

public interface ICombineLimitSearchStrategy {
    /**
     * An implementation may return null, as NoLimitSearchStrategy does, to add no limit.
     */
    IParamBuilder build(DbContext context, BaseSchemeJoinEasySearch joinEasySearch, EasySearch refEasySearch);
}
