/*
 * Deletes the single record of an edit page. It runs the base default update action, builds the
 * key of the main row, deletes through the main resolver, commits, and returns the key. Only the
 * Delete page style is accepted.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.KeyData;
import com.valrerio.creater.data.WebPostException;
import com.valrerio.creater.data.source.config.IEditDbConfig;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.OutputData;

/**
 * 单表删除页面的源数据规则
 * 
 * @ClassName: SingleDbDeleteSource
 */
public class SingleDbDeleteSource extends BaseSingleDbEditSource {


    protected SingleDbDeleteSource() {
        super();
    }
    
    public SingleDbDeleteSource(IEditDbConfig objectPoco) {
    	super(objectPoco);
    }

    /**
     * 删除页面类型来说不需要对Param对应的类名称或数量规则做相关测试
     * 
     * @Title: testPageStyleForMetaData
     * @param metaData
     * @return
     * @see BaseDbSource#testPageStyleForMetaData(IPageStyle)
     */
    @Override
    protected final boolean testPageStyleForMetaData(IPageStyle metaData) {
        // Returns false for every style, so delete pages get no param class or count check.
        return false;
    }
    
    /**
     * 执行删除动作
     * @param input
     * @return
     * @throws WebPostException
     */
    private final KeyData doDeleteAction(IInputData input) throws WebPostException
    {
        defaultUpdateAction(input);
        DataRow row = getMainRow();

        // The key is built before the delete, so it still describes the removed row. The commit
        // runs only after delete returns.
        KeyData result = getMainResolver().createKeyData(row);
        getMainResolver().delete();
        commit(input);
        return result;
    }

    @Override
    public final OutputData doAction(IInputData input){
        

        KeyData data = null;
        if (input.getStyle().getStyle() == PageStyle.Delete) {
            try {
                
                data = doDeleteAction(input);
            } catch (WebPostException ex) {
                return OutputData.createDataNewObject(ex.createErrorResult());
            }
            
        } else {
            DataNewDebug.throwToolkitException(String.format("当前支持页面类型为Delete，当前类型是%s", input.getStyle()), this);
        }
        return OutputData.createDataNewObject(data);
    }

}
