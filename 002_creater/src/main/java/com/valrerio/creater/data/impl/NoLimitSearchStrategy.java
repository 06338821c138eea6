/*
 * Combine-limit strategy that applies no limit: build ignores all its arguments and returns null
 * instead of a parameter builder.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.decoder.BaseSchemeJoinEasySearch;
import com.valrerio.creater.decoder.EasySearch;
import com.valrerio.creater.sys.BaseCopyConfig;

/**
 * Carries no state, so all instances and copies behave the same way.
 */
public class NoLimitSearchStrategy extends BaseCopyConfig<NoLimitSearchStrategy> implements ICombineLimitSearchStrategy {
    @Override
    public IParamBuilder build(DbContext dbContext, BaseSchemeJoinEasySearch joinEasySearch, EasySearch refEasySearch) {
        //不需要对级联数据进行查询范围限制
        return null;
    }
}
