/*
 * Contract for filling a data table with expanded data for one row, using the table resolver and
 * input data passed in.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.sys.IInputData;

public interface IExpandDataSource {
    void fillDataTableByExpandData(DataRow row, DataTable dataTable, TableResolver resolver, IInputData inputData);
}
