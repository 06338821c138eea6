/*
 * Builds the main TableResolver for a config object, accepting either a single-resolver or a
 * multiple-resolver configuration.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.IDbDataSource;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.source.config.IMultipleResolverConfig;
import com.valrerio.creater.data.source.config.ISingleResolverConfig;

public class DbConfigUtil {

    /**
     * Both arguments are checked with AssertKit.notNull before use, and the data source is passed
     * to the resolver factory as its only argument.
     */
    public static TableResolver createSingleTableResolver(Object config, IDbDataSource dataSource) {
        AssertKit.notNull(config);
        AssertKit.notNull(dataSource);

        ISingleResolverConfig intf = null;
        // Checked first, so a config that implements both interfaces uses its single resolver and
        // ignores the main resolver of the multiple form.
        if (config instanceof ISingleResolverConfig) {
            intf = (ISingleResolverConfig) config;
        }

        if (intf != null) {
            return (TableResolver) intf.getResolver().createObject(dataSource);
        }

        IMultipleResolverConfig multiple = null;
        if (config instanceof IMultipleResolverConfig) {
            multiple = (IMultipleResolverConfig) config;
        }
        if (multiple != null) {
            return (TableResolver) multiple.getMainResolver().createObject(dataSource);
        }
        // Any other config type ends in an IllegalArgumentException that names the config's class.
        throw new IllegalArgumentException(String.format("%s即没有支持ISingleResolverConfig接口，也没有支持IMultipleResolverConfig接口，无法创建TableResolver", config.getClass().getName()));
    }
}
