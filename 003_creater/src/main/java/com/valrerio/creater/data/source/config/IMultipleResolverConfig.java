/*
 * Describes a source with one main table resolver creator and any number of child table configs.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.creater.data.TableResolver;

public interface IMultipleResolverConfig {
    public IConfigCreator<TableResolver> getMainResolver();

    public Iterable<ChildTableInfoConfig> getChildResolvers();
}
