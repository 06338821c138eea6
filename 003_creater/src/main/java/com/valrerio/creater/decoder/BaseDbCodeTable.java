/*
 * Serves a code table of Value-to-Name pairs that is loaded from a database once and then answered
 * from memory. A subclass supplies the rows through fillDbData. fillData calls it on the first
 * decode or fill, makes the Value column the primary key and sets the filled flag. decode then
 * finds single rows by key. fill either copies the whole table into a caller's DataSet or pushes
 * code items into a CodeTableContainer.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.creater.data.DataColumn;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataSetUtil;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.DbContextUtil;
import com.google.common.base.Strings;

import java.util.ArrayList;

public abstract class BaseDbCodeTable extends CodeTable {
    public static final String NAME_EXPRESSION = "${row.getItem('Name').toString()}";
    private final DataSet dataSet = new DataSet();
    private DataTable dataTable;
    private boolean filled;
    private String nameExpression = NAME_EXPRESSION;
    /**
     * Stays null until setNameExpression receives a string object other than the current one, so
     * the default NAME_EXPRESSION on its own never builds it.
     */
    private DecoderNameExpression expression;
    private String contextName;

    /**
     * Initializes a new instance of the {@link BaseDbCodeTable} class.
     */
    protected BaseDbCodeTable() {
    }

    public final String getContextName() {
        return contextName;
    }

    public final void setContextName(String value) {
        contextName = value;
    }

    public final DecoderNameExpression getInternalExpression() {
        return expression;
    }

    public final String getNameExpression() {
        return nameExpression;
    }

    public final void setNameExpression(String value) {
        // Compares references, not contents, so an equal but distinct string still rebuilds the
        // compiled expression.
        if (nameExpression != value) {
            nameExpression = value;
            this.expression = new DecoderNameExpression(nameExpression);
        }
    }

    protected abstract DataTable fillDbData(DbContext context, DataSet dataSet);

    /**
     * Loads at most once. filled is set only after fillDbData returns and the key is set, so a
     * load that throws is tried again on the next call.
     */
    private void fillData(Object[] args) {
        if (filled) {
            return;
        }

        DbContext context = (DbContext) ObjectUtil.queryObject(DbContext.class, args);
        boolean createContext = false;
        // A configured contextName overrides the DbContext in args unless that context already has
        // the same name. A context created here is closed in the finally block; one taken from
        // args is left to its caller. With no contextName and no DbContext in args, null reaches
        // fillDbData.
        if (!Strings.isNullOrEmpty(contextName)
                && (context == null || !context.getContextConfig().getName().equals(contextName))) {
            createContext = true;
            context = DbContextUtil.createDbContext(contextName);
        }

        try {
            dataTable = fillDbData(context, dataSet);
            // fillDbData must return a table with a Value column, and keying on that column is
            // what lets decode use findByPrimaryKey.
            DataSetUtil.setPrimaryKey(dataTable, new DataColumn[] { dataTable.getColumns().getItem("Value") });
            filled = true;
        } finally {
            if (createContext) {
                context.close();
            }
        }
    }

    /**
     * 获取指定键的解码项
     *
     * @param key 键
     * @param args 更多参数
     * @return 解码项
     */
    @Override
    public IDecoderItem decode(String key, Object... args) {
        fillData(args);
        final DataRow row = (DataRow) dataTable.findByPrimaryKey(new Object[] { key });
        if (row == null) {
            return null;
        }
        DataRowDecoderItem item = new DataRowDecoderItem(dataTable.getColumns(), row, "Value",
                "Name");
        return item;
    }

    @Override
    public void fill(Object... args) {
        fillData(args);

        // A DataSet in args takes precedence over a container. The table is copied only when the
        // DataSet holds no table named by getRegName, so repeated fills add no duplicates.
        DataSet ds = (DataSet) ObjectUtil.queryObject(DataSet.class, args);
        if (ds != null) {
            String regName = getRegName();
            if (ds.getTables().contains(regName)) {
                return;
            }
            DataTable table = dataTable.copy();
            ds.getTables().add(table);
            return;
        }
        CodeTableContainer container = (CodeTableContainer) ObjectUtil.queryObject(CodeTableContainer.class, args);
        if (container != null) {
            // Each row becomes a CodeItem built from the string forms of its Value and Name cells,
            // in row order. When args hold neither target, fill only loads the data.
            ArrayList<IDecoderItem> result = new ArrayList<>();
            for (DataRow i : dataTable.getRows()) {
                CodeItem item = new CodeItem(i.getItem("Value").toString(), i
                        .getItem("Name").toString());
                result.add(item);
            }
            container.add(getRegName(), result);
            return;
        }
    }

}
