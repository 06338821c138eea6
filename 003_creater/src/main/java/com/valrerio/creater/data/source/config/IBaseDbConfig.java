/*
 * Settings every database source config shares, implemented in BaseDbConfig with final getters.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.creater.right.IDataRight;

public interface IBaseDbConfig {
    public String getContext();
    public boolean isSupportData();
    public IConfigCreator<IDataRight> getDataRight();
}
