/*
 * Returns every value unchanged in both directions, and its constructor sets the flag to true, so
 * it goes in the after-constraint list.
 */
package com.valrerio.creater.data.handler;

import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;

public class PercentHandler extends BaseDataHandler {

    public PercentHandler(IFieldInfo field) {
        super(field);
        setActiveAfterConstraint(true);
    }

    /**
     * 对字段数据进行二次处理，返回处理后的数据。处理需要保证数据的各种情况都能兼容，即null，DBNULL等等
     */
    @Override
    public Object handleDataValue(IInputData inputData, Object value) {
        return value;
    }
}
