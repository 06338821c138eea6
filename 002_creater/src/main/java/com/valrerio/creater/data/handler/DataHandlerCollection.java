/*
 * Keeps the handlers for one table of a host data set in two lists, split by each handler's
 * activeAfterConstraint flag. handleDbFirst runs the first list on the data set posted in the
 * input, then calls acceptChanges on that table. handleDbLater runs the second list on a data set
 * the caller passes in after constraints.
 */
package com.valrerio.creater.data.handler;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataRowState;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.sys.IInputData;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据数据处理器集合,分为直接返回数据库的处理和延后处理两种,
 */
public class DataHandlerCollection {

    private final List<BaseDataHandler> handlesBefore;
    private final List<BaseDataHandler> handlesAfter;


    private String tableName;
    public final String getTableName() {
        return tableName;
    }

    private DataSet hostDataSet;

    public final DataSet getHostDataSet() {
        return this.hostDataSet;
    }

    public DataHandlerCollection(String tableName,DataSet hostDataSet){
        AssertKit.notEmpty(tableName);
        AssertKit.notNull(hostDataSet);
        this.tableName = tableName;
        this.hostDataSet = hostDataSet;
        handlesBefore = new ArrayList<BaseDataHandler>();
        handlesAfter = new ArrayList<BaseDataHandler>();
    }

    /**
     *
     * 增加待处理项
     * */
    public void add(BaseDataHandler handler){
        handler.setTableName(this.tableName);
        handler.setHostDataSet(hostDataSet);
        // The flag is read only here, so changing it after adding does not move the handler to the
        // other list.
        if(handler.isActiveAfterConstraint())
            handlesAfter.add(handler);
        else
            handlesBefore.add(handler);
    }

    /**
     *  在数据获取后之前，执行所有基于数据库数据或系统的数据的处理
     *
     * */
    public void handleDbFirst(DbContext dbContext, IInputData inputData){
        // The posted object must be a DataSet; any other type fails the cast with
        // ClassCastException before any handler runs.
        DataSet dataSet = (DataSet)inputData.getPostObject();
        triggerHandler(dbContext,inputData,dataSet,handlesBefore);
        DataTable dt = dataSet.getTables().getItem(this.tableName);
        if(dt == null)
            return;
        // Reached only after every before-constraint handler has written its values, and skipped
        // when the posted data set has no such table.
        dt.acceptChanges();
    }

    /**
     * 数据约束后，执行基于用户输入数据的处理
     * */
    public void handleDbLater(DbContext dbContext, IInputData inputData, DataSet afterDataSet){
        triggerHandler(dbContext,inputData,afterDataSet,handlesAfter);
    }

    /**
     * 处理数据
     * */
    private void triggerHandler( DbContext dbContext, IInputData inputData,DataSet dataSet,List<BaseDataHandler> handlers){
        DataTable dt = dataSet.getTables().getItem(this.tableName);
        if(dt == null)
            return;
        for(BaseDataHandler handler : handlers){
            // The field's nick name is the column key, and a handler whose column is absent is
            // skipped without error. Handlers run in add order, so when two handle one column the
            // second sees the first's output.
            String columnName = handler.getField().getNickName();
            if(!dt.getColumns().contains(columnName))
                continue;

            for(DataRow row : dt.getRows()){
                // Deleted rows keep their stored values untouched.
                if(row.getRowState() == DataRowState.Deleted)
                    continue;
                Object value = row.getItem(columnName);
                value = handler.handleDataValue(inputData,value);
                row.setItem(columnName,value);
            }
        }
    }

    /**
     * 清空所有
     * */
    public void clear(){
        handlesAfter.clear();
        handlesBefore.clear();
    }
}
