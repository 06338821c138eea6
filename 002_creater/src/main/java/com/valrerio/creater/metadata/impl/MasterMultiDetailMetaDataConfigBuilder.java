/*
 * Fluent builder that collects a master config and a detail list and passes them to the protected
 * MasterMultiDetailMetaDataConfig constructor; a part that is never set stays null.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.creater.metadata.MasterSingleMetaDataConfig;

import java.util.ArrayList;

public class MasterMultiDetailMetaDataConfigBuilder {
    private MasterSingleMetaDataConfig master;
    private ArrayList<DetailSingleMetaDataConfig> detail;

    public static MasterMultiDetailMetaDataConfigBuilder create(){
        return new MasterMultiDetailMetaDataConfigBuilder();
    }

    public MasterMultiDetailMetaDataConfigBuilder master(MasterSingleMetaDataConfig master) {
        this.master = master;
        return this;
    }

    public MasterMultiDetailMetaDataConfigBuilder detail(ArrayList<DetailSingleMetaDataConfig> detail) {
        // Keeps the caller's list reference; build passes it on as is.
        this.detail = detail;
        return this;
    }

    public MasterMultiDetailMetaDataConfig build(){
        return new MasterMultiDetailMetaDataConfig(this.master, this.detail);
    }


}
