/*
 * Turns a resolver configuration into the TableResolver for a data source. A config implementing
 * ISingleResolverConfig is asked for its resolver, and one implementing IMultipleResolverConfig
 * for its main resolver. In both cases the source is passed as the creation argument. Any other
 * config type is reported through a toolkit exception.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.creater.data.IDbDataSource;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.source.config.IMultipleResolverConfig;
import com.valrerio.creater.data.source.config.ISingleResolverConfig;

public class DbConfigUtil {
	public static TableResolver createSingleTableResolver(Object config, IDbDataSource source) {
		DataNewDebug.assertArgumentNull(config, "config", null);
		DataNewDebug.assertArgumentNull(source, "source", null);

		ISingleResolverConfig resolverConfig = null;
		// Checked before the multiple form, so a config implementing both interfaces uses its
		// single resolver.
		if (config instanceof ISingleResolverConfig) {
			resolverConfig = (ISingleResolverConfig) config;
		}
		if (resolverConfig != null) {
			return (TableResolver) resolverConfig.getResolver().createObject(source);
		}
		IMultipleResolverConfig mrc = null;
		if (config instanceof IMultipleResolverConfig) {
			mrc = (IMultipleResolverConfig) config;
		}
		if (mrc != null) {
			return (TableResolver) mrc.getMainResolver().createObject(source);
		}
		DataNewDebug.throwToolkitException(
				String.format("%s即没有支持ISingleResolverConfig接口，也没有支持IMultipleResolverConfig接口，无法创建TableResolver",
						config.getClass().getName()),
				config);
		return null;
	}
}
