/*
 * Base settings plus exactly one table resolver creator, as BaseResolverConfig supplies.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.creater.data.TableResolver;

public interface ISingleResolverConfig extends IBaseDbConfig{
    public IConfigCreator<TableResolver> getResolver();
}
