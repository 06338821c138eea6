/*
 * Edit settings: the shared base settings plus the useMetaData flag.
 */
package com.valrerio.creater.data.source.config;

public interface IEditDbConfig extends IBaseDbConfig{
    public boolean isUseMetaData();
}
