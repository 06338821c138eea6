/*
 * Exposes configured rows of direct code data, with a check for whether rows exist.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.creater.decoder.impl.RowConfigItem;

import java.util.List;

public interface IDirectCodeDataSupport {
    boolean hasRows();
    List<RowConfigItem> getRows();
}
