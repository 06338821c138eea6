/*
 * Decodes codes into names using a table that subclasses load from a database through fillDbData.
 * fillData loads the table at most once per instance. It picks a DbContext (the one passed in the
 * arguments, one created for contextName, or the default), fills the shared dataSet, and makes
 * sure @Value and @Name columns exist. Unless the name and value fields are the same, it then sets
 * the value column as the primary key. decodeInternal and fillInternal call fillData first and
 * then read the cached dataTable; search calls fill before filtering the same rows.
 */
package com.valrerio.creater.decoder;

import cn.hutool.core.lang.Filter;
import com.valrerio.core.lang.Function;
import cn.hutool.core.lang.Holder;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.core.toolkit.ObjectKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.DataColumn;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataRowCollection;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataSetUtil;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.DbContextUtil;
import com.valrerio.creater.data.DbUtil;
import com.google.common.base.Strings;

import java.util.ArrayList;

/**
 * 基础的Db代码表实现
 */
public abstract class BaseDbCodeTable extends CodeTable implements IAntiDecoder {
    /**
     * 数据集
     */
    private final DataSet dataSet = new DataSet();
    /**
     * 数据表
     */
    private DataTable dataTable;
    /**
     * 已经填充标识符
     */
    private boolean filled;
    /**
     * 名称表达式
     */
    private String nameExpression = "${row.getItem('@Name').toString()}";
    /**
     * 能够快捷操作的名称表达式
     */
    private DecoderNameExpression expression;

    /**
     * 依据属性指定加载
     */
    private String contextName;

    /**
     * This is null until isUnDecode first runs. After that it caches whether the name and value
     * fields are the same.
     */
    private Boolean unDecode;

    protected BaseDbCodeTable() {

    }

    /**
     * 指定上下文名称
     *
     * @return 上下文名称
     */
    public final String getContextName() {
        return contextName;
    }

    /**
     * 指定上下文名称
     *
     * @param contextName 上下文名称
     */
    public final void setContextName(String contextName) {
        this.contextName = contextName;
    }

    /**
     * 获取该代码表的名称字段
     *
     * @return 名称字段
     */
    public String getNameField() {
        return "@Name";
    }

    /**
     * 获取该代码表的值字段
     *
     * @return 值字段
     */
    public String getValueField() {
        return "@Value";
    }

    /**
     * 是否从缓冲加载
     */
    private boolean fromCache;

    /**
     * 是否从缓冲加载
     *
     * @return True表示从缓冲加载
     */
    protected boolean isFromCache() {
        return fromCache;
    }

    /**
     * 设置是否从缓冲加载
     *
     * @param value true表示从缓冲加载
     */
    protected void setFromCache(boolean value) {
        this.fromCache = value;
    }

    /**
     * 确保名称和值字段的存在
     *
     * @param dataTable 已经读取的数据
     */
    protected void ensureNameAndValueField(DataTable dataTable) {
        // Both columns are looked up before deciding which to copy. For example, a value field
        // CODE with the name field left at @Name copies only CODE into @Value. When both fields
        // keep their defaults, nothing is copied.
        DataColumn nameColumn = dataTable.getColumns().getItem(getNameField());
        DataColumn codeColumn = dataTable.getColumns().getItem(getValueField());
        if (!"@Value".equals(getValueField())
                && !"@Name".equals(getNameField())) {
            DataSetUtil.copyDataColumn(dataTable, new DataColumn[]{codeColumn, nameColumn}, new String[]{"@Value", "@Name"});
        } else if (!"@Value".equals(getValueField())) {
            DataSetUtil.copyDataColumn(dataTable, codeColumn, "@Value");
        } else if (!"@Name".equals(getNameField())) {
            DataSetUtil.copyDataColumn(dataTable, nameColumn, "@Name");
        }
    }

    @Override
    public boolean isUnDecode() {
        if (unDecode == null) {
            // This is computed only once. With the defaults @Name and @Value the result is false.
            // A subclass returning the same column for both fields gets true, which skips the
            // primary key and makes decoding scan the rows.
            unDecode = this.getNameField().equals(this.getValueField());
        }
        return unDecode;
    }

    /**
     * @return 名称转换器
     */
    public final DecoderNameExpression getInternalExpression() {
        // The expression field is assigned only in setNameExpression, so this returns null until
        // that setter has been called with a new value.
        return expression;
    }

    /**
     * 名称转换表达式
     */
    public final String getNameExpression() {
        return nameExpression;
    }


    /**
     * 设置新名称表达式,后续加载名称时将依据该表达式进行加载
     *
     * @param value 新表达式
     */
    public final void setNameExpression(String value) {
        // The check compares references, not content, so an equal string held in a different
        // object still rebuilds the DecoderNameExpression.
        if (nameExpression != value) {
            nameExpression = value;
            this.expression = new DecoderNameExpression(nameExpression);
        }
    }

    /**
     * 填充数据
     */
    private void fillData(Object[] args) {
        if (!filled) {
            DbContext dbContext = ObjectUtil.queryObject(DbContext.class, args);
            boolean needClose = false;
            // A context is created for contextName when none was passed or the passed one's config
            // name differs. needClose marks contexts made here, so that only those are closed.
            if (!Strings.isNullOrEmpty(contextName) && (dbContext == null || !dbContext.getContextConfig().getName().equals(contextName))) {
                needClose = true;
                dbContext = DbContextUtil.createDbContext(contextName);
            } else if (dbContext == null) {
                // 调用方没有传入DbContext、也没有配置Context时，使用默认的数据库
                needClose = true;
                dbContext = DbContextUtil.createDefault();
            }
            // filled is set only after loading and key setup succeed, so an exception leaves it
            // false and the next call loads again. The finally block closes a context this method
            // created in either case, and a context passed in by the caller stays open.
            try {
                dataTable = fillDbData(dbContext, dataSet);
                this.ensureNameAndValueField(dataTable);
                if (!this.isUnDecode()) {
                    // The primary key lets decodeInternal use findByPrimaryKey instead of scanning
                    // the rows.
                    DataSetUtil.setPrimaryKey(dataTable, dataTable.getColumns().getItem(getValueField()));
                }
                filled = true;
            } finally {
                if (needClose) {
                    dbContext.close();
                }
            }
        }
    }

    protected abstract DataTable fillDbData(DbContext dbContext, DataSet dataSet);

    @Override
    protected IDecoderItem decodeInternal(String code, Object... args) {
        // An empty code returns null without touching the database.
        if (StringKit.isEmpty(code)) {
            return null;
        }
        fillData(args);
        DataRow dataRow = null;
        if (this.isUnDecode()) {
            dataRow = findFirstRow(code);
        } else {
            // The first primary key column is the value column set in fillData. The key lookup is
            // tried only when DbUtil.isTypeAccessAble accepts the code for that column.
            DataColumn valueColumn = dataTable.getPrimaryKey()[0];
            if (valueColumn != null && DbUtil.isTypeAccessAble(valueColumn, code)) {
                dataRow = dataTable.findByPrimaryKey(code);
            }
        }
        // A code with no matching row still decodes, to a NoCodeItem that carries the code as both
        // of its values.
        if (dataRow == null) {
            return new NoCodeItem(code, code);
        } else {
            return new DataRowDecoderItem(dataTable.getColumns(), dataRow, this.getValueField(), this.getNameField());
        }
    }

    /**
     * 通过的编码进行查询
     *
     * @param code 编码
     * @return 返回第一个
     */
    protected DataRow findFirstRow(String code) {
        DataRowCollection rows = dataTable.getRows();
        DataColumn valueColumn = dataTable.getColumns().getItem(this.getValueField());
        DataRow res = null;
        for (DataRow dataRow : rows) {
            Object value = dataRow.getItem(valueColumn);
            // Values are compared as strings, and rows with a null value are skipped. The first
            // match in row order is returned, and no match gives null.
            if (!ObjectKit.isNull(value) && value.toString().equals(code)) {
                res = dataRow;
                break;
            }
        }
        return res;
    }

    @Override
    protected void fillInternal(Object... args) {
        fillData(args);
        // With a DataSet in the arguments, a copy of the table is added unless a table named by
        // getRegName() is already there. Otherwise a CodeTableContainer, if present, receives
        // CodeItems built from each row's value and name under that same registration name.
        DataSet ds = ObjectUtil.queryObject(DataSet.class, args);
        if (ds != null) {
            String regName = getRegName();
            if (!ds.getTables().contains(regName)) {
                DataTable table = dataTable.copy();
                ds.getTables().add(table);
            }
        } else {
            CodeTableContainer container = ObjectUtil.queryObject(CodeTableContainer.class, args);
            if (container != null) {
                ArrayList<IDecoderItem> result = new ArrayList<>();
                for (DataRow dataRow : dataTable.getRows()) {
                    CodeItem item = new CodeItem(dataRow.getItem(this.getValueField()).toString(), dataRow.getItem(this.getNameField()).toString());
                    result.add(item);
                }
                container.add(getRegName(), result);
            }
        }
    }

    @Override
    public IDecoderItem[] search(final SearchField field, final String value, final int limit, Object... args) {

        // A null search value returns an empty array before any loading.
        if (value == null) {
            return new IDecoderItem[]{};
        }
        this.fill(args);
        // The Holder lets the anonymous filter keep a match count across rows.
        final Holder<Integer> count = new Holder<>(0);
        return this.findDecoderItems(new Filter<DataRow>() {
            @Override
            public boolean accept(DataRow dataRow) {
                // Once the count has gone past limit, every later row is rejected.
                if ((count.get() > limit)) {
                    return false;
                }
                boolean flag = false;
                switch (field) {
                    case Name:
                        flag = StringKit.equals(ObjectKit.toString(dataRow.getItem(getNameField())), value);
                        break;
                    case Value:
                        flag = StringKit.equals(ObjectKit.toString(dataRow.getItem(getValueField())), value);
                        break;
                    // Pinyin and DefaultValue both match on the value field, the same as Value.
                    // Any other field matches nothing.
                    case Pinyin:
                        flag = StringKit.equals(ObjectKit.toString(dataRow.getItem(getValueField())), value);
                        break;
                    case DefaultValue:
                        flag = StringKit.equals(ObjectKit.toString(dataRow.getItem(getValueField())), value);
                        break;
                    default:
                        break;
                }
                if (flag) {
                    count.set(count.get() + 1);
                }
                return flag;
            }
        });
    }

    /**
     * 结果过滤
     *
     * @param filter 过滤器
     * @return 解码项数组
     */
    protected IDecoderItem[] findDecoderItems(Filter<DataRow> filter) {
        // Copies the rows into a list, keeps those the filter accepts and wraps each in a
        // DataRowDecoderItem. dataTable must already be loaded, which search ensures by calling
        // fill first.
        return CollectionKit.transform(CollectionKit.filter(CollectionKit.newArrayList(dataTable.getRows().iterator()), filter), new Function<DataRow, DataRowDecoderItem>() {
            @Override
            public DataRowDecoderItem call(DataRow parameters) {
                return new DataRowDecoderItem(dataTable.getColumns(), parameters, getValueField(), getNameField());
            }
        }).toArray(new IDecoderItem[]{});
    }
}
