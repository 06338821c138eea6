/*
 * Loads a master table and its child tables for an update page, and notifies detail listeners
 * before and after loading. defaultUpdateAction sets the order. First, processFillingUpdateEvent
 * creates fresh event args, registers the main and child resolvers in the args' handled set, and
 * forwards the args to listeners. Next, fillUpdateTables queries only the resolvers the args
 * report as not handled. The filled event follows, then an optional data-right check on the main
 * row. fillingUpdateArgs and mainRow are shared between these steps.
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

public abstract class BaseMultipleDbDetailSource extends BaseMultipleDbMetaDataSource implements IDetailListener {

    /**
     * Chain built by DetailEventMulticaster. It starts null, so each forwarding method checks for
     * null before calling it.
     */
    private IDetailListener listener;
    /**
     * Replaced on every processFillingUpdateEvent call and null before the first one, so both
     * fillUpdateTables overloads depend on that call running first.
     */
    private FillingUpdateEventArgs fillingUpdateArgs;

    protected BaseMultipleDbDetailSource() {
    }

    protected BaseMultipleDbDetailSource(IEditDbConfig config) {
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
    protected final FillingUpdateEventArgs getFillingUpdateArgs() {
        return fillingUpdateArgs;
    }

    /**
     * Cached main record, assigned by the main-table query in fillUpdateTables or lazily by
     * getMainRow. It is never cleared here.
     */
    private DataRow mainRow;

    protected final DataRow getMainRow() {
        // Fallback when no query has set the row: the first row of the host table is taken. A
        // table with 3 rows yields row 0, and an empty table fails the assertion. Later calls
        // return the cached row until fillUpdateTables assigns a new one.
        if (mainRow == null) {
            DataRowCollection rows = getMainResolver().getHostTable().getRows();
            DataNewDebug.assertCondition(rows.size() > 0, String.format("至少应该从表%s获得1条记录，但是当前为0", getMainResolver().getTableName()), this);
            mainRow = rows.getItem(0);
        }
        return mainRow;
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
        // Reads the field rather than parameter e. processFillingUpdateEvent assigns the field
        // just before calling here, so both refer to the same args object.
        getFillingUpdateArgs().getHandled().addResolvers(getMainResolver());
        for (ChildTableInfo item : getChildTables()) {
            getFillingUpdateArgs().getHandled().addResolvers(item.getResolver());
        }
    }

    /**
     * 处理填充更新事件
     */
    protected final void processFillingUpdateEvent(IInputData input) {
        fillingUpdateArgs = new FillingUpdateEventArgs(input);
        addFillingUpdateTables(fillingUpdateArgs);
        fillingUpdateTables(fillingUpdateArgs);
    }

    /**
     * 添加从表到表格控件
     */
    protected void fillUpdateTables(IInputData input) {
        //填充主表
        if (!fillingUpdateArgs.getHandled().isHandled(getMainResolver())) {
            // The main table is filled before the child loop, because each child fills itself from
            // the main resolver.
            fillUpdateTables(getMainResolver(), input, null);
        }

        //填充从表
        for (ChildTableInfo childInfo : getChildTables()) {
            if (!fillingUpdateArgs.getHandled().isHandled(childInfo.getResolver())) {
                fillUpdateTables(childInfo.getResolver(), input, childInfo);
            }
        }
    }

    /**
     * 填充更新表
     *
     * @param resolver  表格
     * @param childInfo 基本信息
     */
    protected void fillUpdateTables(TableResolver resolver, IInputData input, ChildTableInfo childInfo) {
        // A null childInfo marks the main table, whose query result becomes mainRow. Child tables
        // are filled from the already loaded main resolver.
        if (childInfo == null) {
            mainRow = resolver.query(input.getQueryString());
        } else {
            childInfo.fillDetailTables(getMainResolver());
        }
    }

    protected void defaultUpdateAction(IInputData input) {
        //处理填充更新事件
        processFillingUpdateEvent(input);

        //添加所有子表
        fillUpdateTables(input);

        //控件绑定数据
        filledUpdateTables(new FilledUpdateEventArgs(input));

        //填充更新后检查数据权限
        if (isSupportData()) {
            // getMainRow asserts that the main table holds at least one row, so an empty query
            // result fails here rather than skipping the check.
            checkDataRight(input, getMainRow());
        }
    }

}
