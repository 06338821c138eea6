/*
 * Supplies the data set whose rows a batch action iterates over.
 */
package com.valrerio.creater.data.action;

import com.valrerio.creater.data.DataSet;

public interface IBatchActionDataSource {
    DataSet select();
}
