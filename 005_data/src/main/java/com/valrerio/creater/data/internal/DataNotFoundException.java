/*
 * DataSet error raised when a named table has no data, with the table name written into the
 * message.
 */
package com.valrerio.creater.data.internal;

import com.valrerio.creater.data.DataSet;

/**
 * 未找到给定表的数据异常<br/>
 */
public class DataNotFoundException extends DataSetException {

    public DataNotFoundException(DataSet dataSet, String tableName) {
        super(dataSet, String.format("DataSet中未检索到表[%s]的数据，请检测取数逻辑是否正确", tableName));
    }
}
