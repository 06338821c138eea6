/*
 * Loads a single main table for an update page and notifies detail listeners before and after.
 * defaultUpdateAction runs processFillingUpdateEvent to create event args, register the main
 * resolver and notify listeners. It then queries the main table unless the args report it handled,
 * fires the filled event, and optionally checks data rights on the main row. The args and the main
 * row are fields shared across these steps, and subclasses can replace the row with setMainRow.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataRowCollection;
import com.valrerio.creater.data.FilledUpdateEventArgs;
import com.valrerio.creater.data.FillingUpdateEventArgs;
import com.valrerio.creater.data.IDetailListener;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.impl.DetailEventMulticaster;
import com.valrerio.creater.data.source.config.IEditDbConfig;
import com.valrerio.creater.sys.IInputData;

public abstract class BaseSingleDbDetailSource extends BaseSingleDbMetaDataSource implements IDetailListener {
    /**
     * Starts null, so the event forwarding methods below check for null before calling it.
     */
    private IDetailListener listener;

    protected BaseSingleDbDetailSource() {
    }

    protected BaseSingleDbDetailSource(IEditDbConfig config) {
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
     * 从表主行
     */
    private DataRow mainRow;

    /**
     * 获得从表主记录
     */
    protected final DataRow getMainRow() {
        // Lazy fallback to the host table's first row when no query or setMainRow has supplied
        // one. An empty table fails the assertion.
        if (mainRow == null) {
            DataRowCollection rows = getMainResolver().getHostTable().getRows();
            DataNewDebug.assertCondition(rows.size() > 0, String.format("至少应该从表%s获得1条记录，但是当前为0", getMainResolver().getTableName()), this);
            mainRow = rows.getItem(0);
        }
        return mainRow;
    }

    /**
     * Lets subclasses supply the main record directly. getMainRow then returns it without reading
     * the host table.
     */
    protected final void setMainRow(DataRow row) {
        mainRow = row;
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
        // Uses the field, which processFillingUpdateEvent has already set to the same object as e.
        getFillingUpdateArgs().getHandled().addResolvers(getMainResolver());
    }

    /**
     * 处理填充更新事件
     */
    protected void processFillingUpdateEvent(IInputData inputData) {
        // New args on each call. They must exist before fillUpdateTables runs, which reads them
        // without a null check.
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
            // Skipped when the args report the main resolver as handled. In that case mainRow
            // keeps its earlier value or falls back in getMainRow.
            fillUpdateTables(getMainResolver(), inputData);
        }
    }

    protected void fillUpdateTables(TableResolver resolver, IInputData inputData) {
        // The query's returned row becomes the main record used by the data-right check.
        mainRow = resolver.query(inputData.getQueryString());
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
            // The check runs after listeners have bound data. Its row comes from getMainRow, which
            // asserts that the table is not empty.
            checkDataRight(inputData, getMainRow());
        }
    }

}
