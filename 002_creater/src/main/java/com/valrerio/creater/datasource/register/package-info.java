/**
 * Attaches a package-level PackagePlugInFactory annotation to the register package. Its
 * plugInFactoryTypes array lists plug-in and config factory classes drawn from the data,
 * constraint, handler, search plugin, location, decoder, log, metadata, right and verify packages.
 * The package holds no code of its own, so the list exists only as annotation data, and whatever
 * reads the annotation sees exactly the classes named in the array, in the order written. Adding
 * or removing a factory means changing both its class literal in the array and its import below.
 */
@PackagePlugInFactory(plugInFactoryTypes = {ResolverPlugInFactory.class, SourceConfigFactory.class,
        CodeTablePlugInFactory.class, LogDataPickerConfigFactory.class, LogPlugInFactory.class,
        SourcePlugInFactory.class, JuelFunctionFactory.class, ConstraintConfigFactory.class,
        ResolverCreatorConfigFactory.class, DataRightConfigFactory.class, CodeTableConfigFactory.class,
        UploadProcessorConfigFactory.class, CoreDisplayConfigFactory.class, DecorateDisplayConfigFactory.class,
        SearchPluginFactory.class, EasySearchConfigFactory.class, OperateRightConfigFactory.class,
        OperateRightPlugInFactory.class, OperatorConfigFactory.class, OperatorsConfigFactory.class,
        DisplayPlugInFactory.class, UpdatedActionConfigFactory.class, SmsConfigFactory.class,
        DataHandlerConfigFactory.class, LocationActiveConfigFactory.class, AccessibleVerificationConfigFactory.class,
        ConditionConfigFactory.class, CustomCenterPointLoaderConfigFactory.class, SearchPluginConfigFactory.class,
        SingleMetaDataConfigFactory.class, MetaProcessConfigFactory.class, ArticleSourceConfigFactory.class,
        ExpandDataSourceConfigFactory.class, ExpandDataConfigFactory.class, UpdatedActionPlugInFactory.class,
        DataRightPlugInFactory.class, EasySearchPlugInFactory.class, UrlBuilderConfigFactory.class})
package com.valrerio.creater.datasource.register;

import com.valrerio.core.sys.annotation.PackagePlugInFactory;
import com.valrerio.creater.data.ArticleSourceConfigFactory;
import com.valrerio.creater.data.CoreDisplayConfigFactory;
import com.valrerio.creater.data.DecorateDisplayConfigFactory;
import com.valrerio.creater.data.DisplayPlugInFactory;
import com.valrerio.creater.data.ExpandDataConfigFactory;
import com.valrerio.creater.data.ExpandDataSourceConfigFactory;
import com.valrerio.creater.data.JuelFunctionFactory;
import com.valrerio.creater.data.ResolverCreatorConfigFactory;
import com.valrerio.creater.data.ResolverPlugInFactory;
import com.valrerio.creater.data.SmsConfigFactory;
import com.valrerio.creater.data.SourceConfigFactory;
import com.valrerio.creater.data.SourcePlugInFactory;
import com.valrerio.creater.data.UpdatedActionConfigFactory;
import com.valrerio.creater.data.UpdatedActionPlugInFactory;
import com.valrerio.creater.data.UploadProcessorConfigFactory;
import com.valrerio.creater.data.UrlBuilderConfigFactory;
import com.valrerio.creater.data.constraint.ConstraintConfigFactory;
import com.valrerio.creater.data.handler.DataHandlerConfigFactory;
import com.valrerio.creater.data.listsearch.searchplugin.SearchPluginConfigFactory;
import com.valrerio.creater.data.location.CustomCenterPointLoaderConfigFactory;
import com.valrerio.creater.data.location.LocationActiveConfigFactory;
import com.valrerio.creater.decoder.CodeTableConfigFactory;
import com.valrerio.creater.decoder.CodeTablePlugInFactory;
import com.valrerio.creater.decoder.EasySearchConfigFactory;
import com.valrerio.creater.decoder.EasySearchPlugInFactory;
import com.valrerio.creater.decoder.SearchPluginFactory;
import com.valrerio.creater.log.LogDataPickerConfigFactory;
import com.valrerio.creater.log.LogPlugInFactory;
import com.valrerio.creater.metadata.MetaProcessConfigFactory;
import com.valrerio.creater.metadata.SingleMetaDataConfigFactory;
import com.valrerio.creater.right.ConditionConfigFactory;
import com.valrerio.creater.right.DataRightConfigFactory;
import com.valrerio.creater.right.DataRightPlugInFactory;
import com.valrerio.creater.right.OperateRightConfigFactory;
import com.valrerio.creater.right.OperateRightPlugInFactory;
import com.valrerio.creater.right.OperatorConfigFactory;
import com.valrerio.creater.right.OperatorsConfigFactory;
import com.valrerio.creater.verify.AccessibleVerificationConfigFactory;
