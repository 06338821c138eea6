/**
 * Annotates the register package with MetaDataConfigFactory, TableSchemeConfigFactory and
 * TableSchemeExConfigFactory as its plug-in factory types.
 */
@PackagePlugInFactory(plugInFactoryTypes = {MetaDataConfigFactory.class, TableSchemeConfigFactory.class,
        TableSchemeExConfigFactory.class})
package com.valrerio.creater.metadata.register;

import com.valrerio.core.sys.annotation.PackagePlugInFactory;
import com.valrerio.creater.metadata.MetaDataConfigFactory;
import com.valrerio.creater.metadata.TableSchemeConfigFactory;
import com.valrerio.creater.metadata.TableSchemeExConfigFactory;
