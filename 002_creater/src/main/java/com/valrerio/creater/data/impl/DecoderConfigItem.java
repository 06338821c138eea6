/*
 * Abstract base for decoder configuration items: registration name, addition infos and decode
 * flags, plus an optional plugin to load first.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.creater.metadata.DecoderAdditionInfo;

import java.util.ArrayList;

public abstract class DecoderConfigItem {

    public abstract String getRegName();

    public abstract ArrayList<DecoderAdditionInfo> getAdditionInfos();

    /**
     * Defaults to no plugin; EasySearchConfigItem overrides this to return its internal load
     * plugin.
     */
    public InternalLoadPlugin getNeedLoadPlugin(){
        return null;
    }

    public abstract boolean isForceDecode();

    public abstract boolean isAdditionWhenUpdate();

}
