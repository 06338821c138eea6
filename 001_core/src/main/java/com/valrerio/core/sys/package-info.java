/**
 * Names RegClassPlugInFactory as a plug-in factory type for this package.
 */
@PackagePlugInFactory(plugInFactoryTypes = {RegClassPlugInFactory.class})
package com.valrerio.core.sys;

import com.valrerio.core.sys.annotation.PackagePlugInFactory;
