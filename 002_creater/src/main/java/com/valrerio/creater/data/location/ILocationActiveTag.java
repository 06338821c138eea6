/*
 * Decides, from a field's metadata and its value provider, whether a center point is active.
 */
package com.valrerio.creater.data.location;

import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.metadata.MetaDataField;

public interface ILocationActiveTag {

    public boolean shouldActive(MetaDataField metaData, IFieldValueProvider valueProvider);

}
