/*
 * Adds a processAfterOverride hook that receives the scheme, a built field, the input and the
 * metadata config.
 */
package com.valrerio.creater.metadata;

import com.valrerio.creater.sys.IInputData;

public interface ITableSchemaMetadataFieldProcessorEx extends ITableSchemaMetadataFieldProcessor {

    void processAfterOverride(ITableSchemeEx tableSchemeEx, MetaDataField field, IInputData input, ISingleMetaData metaDataConfig);
}
