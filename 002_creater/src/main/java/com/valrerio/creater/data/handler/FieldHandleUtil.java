/*
 * Builds handlers for a field from its edit configuration and applies them to a single value
 * outside any data table. Handlers are created anew on each call and get no table name or host
 * data set. They run whatever their activeAfterConstraint flag says.
 */
package com.valrerio.creater.data.handler;

import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.creater.metadata.IFieldInfoEx;
import com.valrerio.creater.sys.IInputData;

import java.util.ArrayList;
import java.util.List;

/**
 * 字段数据处理辅助类
 */
public class FieldHandleUtil {

    /**
     * 获取字段数据源默认处理项目
     * */
    public static  List<BaseDataHandler> getDataHandler(IFieldInfoEx field){
        List<BaseDataHandler> res = new ArrayList<>();
        // An edit that is null or does not implement IDataHandlerSupport yields an empty list, as
        // does a null handler list.
        if(field.getEdit()!= null && (field.getEdit() instanceof IDataHandlerSupport)){
            List<EditDataHandlerItem> handlerItems = ((IDataHandlerSupport)field.getEdit()).getHandlers();
            if (handlerItems == null)
                return res;

            for(EditDataHandlerItem handlerItem : handlerItems){
                BaseDataHandler handler = handlerItem.createDataHandler(field);
                if(handler != null)
                    res.add(handler);
            }
        }
        return res;
    }

    /**
     * 对数据进行处理
     * */
    public static  Object handleData(IInputData inputData, IFieldInfoEx field, Object value){
        List<BaseDataHandler> dataHandlers = getDataHandler(field);
        if(CollectionKit.isNotEmpty(dataHandlers)){
            for (BaseDataHandler handler : dataHandlers) {
                // Each handler receives the previous one's output: with handlers A then B the
                // result is B(A(value)).
                value = handler.handleDataValue(inputData,value);
            }
        }
        return value;
    }

    public static  Object reverseHandleData(IInputData inputData, IFieldInfoEx field, Object value){
        List<BaseDataHandler> dataHandlers = getDataHandler(field);
        if(CollectionKit.isNotEmpty(dataHandlers)){
            for(BaseDataHandler handler : dataHandlers){
                // Reverse steps run in the same list order, not reversed: with A then B the result
                // is B's reverse applied to A's reverse.
                value = handler.reverseHandleDataValue(inputData,value);
            }
        }
        return value;
    }
}
