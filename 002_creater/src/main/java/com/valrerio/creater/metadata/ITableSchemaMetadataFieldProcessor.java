/*
 * Turns a scheme field into a MetaDataField for a given input, and can hide a field, reporting
 * whether it did.
 */
package com.valrerio.creater.metadata;

import com.valrerio.creater.sys.IInputData;

public interface ITableSchemaMetadataFieldProcessor {
    MetaDataField build(ITableSchemeEx tableSchemeEx, IFieldInfoEx fieldInfoEx, IInputData input, ISingleMetaData metaDataConfig);

    boolean makeFieldDisappear(IFieldInfoEx fieldInfoEx, IInputData input);
}
