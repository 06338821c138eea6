/*
 * Hook that receives a MetaDataTableScheme and the IInputData; BaseSingleMetaDataConfig keeps
 * creators of it.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.creater.metadata.MetaDataTableScheme;
import com.valrerio.creater.sys.IInputData;

public interface IMetaProcess {
    void processMetaData(MetaDataTableScheme tableScheme, IInputData inputData);
}
