/*
 * Loads several main-table rows selected by a comma-separated id list, for operations that act on
 * many records, and notifies detail listeners before and after. defaultUpdateAction creates event
 * args, registers the main resolver and notifies listeners. It then runs queryRows unless the args
 * report the table handled, fires the filled event, and checks data rights on every loaded row.
 * Only single-key tables are supported. A main table with a composite key is rejected when rows
 * are queried.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataRowCollection;
import com.valrerio.creater.data.FilledUpdateEventArgs;
import com.valrerio.creater.data.FillingUpdateEventArgs;
import com.valrerio.creater.data.IDetailListener;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.impl.DetailEventMulticaster;
import com.valrerio.creater.data.source.config.IEditDbConfig;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Function;
import com.google.common.base.Splitter;

/**
 * 按多个主键值查询多行记录的数据源
 */
public abstract class BaseSingleDbMultipleDetailSource extends BaseSingleDbMetaDataSource implements IDetailListener {
    private IDetailListener listener;

    protected BaseSingleDbMultipleDetailSource() {
    }

    protected BaseSingleDbMultipleDetailSource(IEditDbConfig config) {
        super(config);
    }

    public void addDetailListener(IDetailListener listener) {
        this.listener = DetailEventMulticaster.add(this.listener, listener);
    }

    public void removeDetailListener(IDetailListener listener) {
        this.listener = DetailEventMulticaster.remove(this.listener, listener);
    }

    /**
     * 获得FillingUpdate事件参数
     */
    protected FillingUpdateEventArgs fillingUpdateArgs;

    public final FillingUpdateEventArgs getFillingUpdateArgs() {
        return fillingUpdateArgs;
    }

    /**
     * Holds the whole row collection, not one row. It is set by queryRows, by setMainRow, or
     * lazily from the host table.
     */
    private DataRowCollection mainRow;

    /**
     * 获得从表主记录
     */
    protected final DataRowCollection getMainRow() {
        // Fallback takes all host-table rows and asserts that there is at least one.
        if (mainRow == null) {
            mainRow = getMainResolver().getHostTable().getRows();
            DataNewDebug.assertCondition(mainRow.size() > 0, String.format("至少应该从表%s获得1条记录，但是当前为0", getMainResolver().getTableName()), this);
        }
        return mainRow;
    }

    protected final void setMainRow(DataRowCollection rows) {
        mainRow = rows;
    }

    @Override
    public void fillingUpdateTables(FillingUpdateEventArgs e) {
        if (listener != null) {
            listener.fillingUpdateTables(e);
        }
    }

    @Override
    public void filledUpdateTables(FilledUpdateEventArgs e) {
        if (listener != null) {
            listener.filledUpdateTables(e);
        }
    }

    /**
     * 添加加载更新过程中的表格
     */
    protected void addFillingUpdateTables(FillingUpdateEventArgs e) {
        getFillingUpdateArgs().getHandled().addResolvers(getMainResolver());
    }

    /**
     * 处理填充更新事件
     */
    protected void processFillingUpdateEvent(IInputData inputData) {
        // Replaced on every call. fillUpdateTables reads it without a null check, so this must run
        // first.
        fillingUpdateArgs = new FillingUpdateEventArgs(inputData);

        //开始填充事件
        addFillingUpdateTables(fillingUpdateArgs);
        fillingUpdateTables(fillingUpdateArgs);
    }

    /**
     * 添加从表到表格控件
     */
    protected void fillUpdateTables(IInputData inputData) {
        //填充主表
        if (!fillingUpdateArgs.getHandled().isHandled(getMainResolver())) {
            fillUpdateTables(getMainResolver(), inputData);
        }
    }

    protected void fillUpdateTables(TableResolver resolver, IInputData inputData) {
        // The resolver argument is not used. queryRows always selects through getMainResolver.
        mainRow = queryRows(inputData.getQueryString());
    }

    /**
     * 多行查询数据
     *
     * @param queryString 查询参数
     */
    private DataRowCollection queryRows(Function<String, String> queryString) {
        DataNewDebug.assertArgumentNull(queryString, "queryString", this);
        //获得主键
        int keyCount = getMainResolver().getKeyCount();
        IFieldInfo[] keys = getMainResolver().getKeyFieldArray();

        //获得id组的字符串
        String idStrs = queryString.apply("id");
        DataNewDebug.assertArgumentNull(idStrs, "id", this);

        // Guava's Splitter keeps empty pieces and does not trim. "3,7,12" gives "3", "7", "12",
        // while "3,,7" gives "3", "", "7".
        Iterable<String> ids = Splitter.on(",").split(idStrs);
        DataNewDebug.assertArgumentNull(ids, "id", this);

        //过滤
        if (keyCount == 1) {
            // Builds an IN filter on the single key field from all ids and selects into the host
            // table. For "3,7,12" the result is whichever of those three keys exist.
            IParamBuilder param = ParamBuilder.createInSql(getContext(), keys[0], ids);
            getMainResolver().select(param);
            return getMainResolver().getHostTable().getRows();
        } else {
            // Any key count other than one, including zero, reaches this branch. The null return
            // follows only because the method must return a value.
            DataNewDebug.throwToolkitException("多删操作不支持多个主键的删除", this);
            return null;
        }
    }


    protected void defaultUpdateAction(IInputData inputData) {
        //处理填充更新事件
        processFillingUpdateEvent(inputData);

        //添加所有子表
        fillUpdateTables(inputData);

        //控件绑定数据
        FilledUpdateEventArgs e = new FilledUpdateEventArgs(inputData);
        filledUpdateTables(e);

        //填充更新后检查数据权限
        if (isSupportData()) {
            // Each loaded row is checked separately against the same input.
            for (DataRow row : getMainRow())
                checkDataRight(inputData, row);
        }
    }

}
