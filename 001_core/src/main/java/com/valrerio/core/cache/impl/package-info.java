/**
 * Marks this package for plug-in search and registers its cache dependency config factory.
 */
@SearchPlugIn
@PackagePlugInFactory(plugInFactoryTypes = {CacheDependencyConfigFactory.class})
package com.valrerio.core.cache.impl;

import com.valrerio.core.sys.annotation.PackagePlugInFactory;
import com.valrerio.core.sys.annotation.SearchPlugIn;
