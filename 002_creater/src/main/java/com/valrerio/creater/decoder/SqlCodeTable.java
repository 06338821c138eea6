/*
 * Supplies code-table rows by evaluating a JUEL SQL template with a selector bound under the name
 * "selector" and running it on the configured database context. The public constructor takes only
 * the SQL item, with no attribute and no cache dependency. The config constructor also sets the
 * context, the decode data cache and the attribute, and may create a cache dependency. fillDbData
 * selects the evaluated SQL into the data set under the registered name and returns that table.
 * getTotalCount wraps the same evaluated SQL in a COUNT(*) subquery.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.cache.ICacheDependency;
import com.valrerio.core.cache.ICacheDependencyCreator;
import com.valrerio.core.cache.impl.NoCacheDependency;
import com.valrerio.core.sys.BasePlugInAttribute;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.DbContextUtil;
import com.valrerio.creater.data.DbUtil;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.JuelExpression;
import com.valrerio.creater.data.SqlSelector;
import com.valrerio.creater.decoder.impl.CodeTableAttribute;
import com.valrerio.creater.decoder.impl.SqlCodeTableConfig;
import com.google.common.base.Strings;

/**
 * 基于SQL的码表
 */
public class SqlCodeTable extends BaseDbCodeTable implements ICacheDependencyCreator {
    /**
     * Null when built through the public constructor, in which case getAttribute falls back to the
     * base class attribute.
     */
    private final CodeTableAttribute attribute;
    private final ICacheDependency dependency;

    private JuelConfigItem sql;

    /**
     * Null SQL is rejected by AssertKit. No context name is set here, so getTotalCount throws
     * unless a context name is set afterwards.
     */
    public SqlCodeTable(JuelConfigItem sql) {
        AssertKit.notNull(sql);

        this.sql = sql;

        // Without a config, createCacheDependency reports NoCacheDependency.Dependency.
        dependency = NoCacheDependency.Dependency;
        attribute = null;
    }

    protected SqlCodeTable(SqlCodeTableConfig config) {
        this.sql = config.getSql();
        this.attribute = new CodeTableAttribute(config);
        setContextName(config.getContext());
        setDecodeDataCache(config.getDecodeDataCache());

        // The configured creator is invoked once here, and every later createCacheDependency call
        // returns that same object.
        if (config.getCacheDependency() != null) {
            this.dependency = config.getCacheDependency().createObject();
        }
        else {
            this.dependency = NoCacheDependency.Dependency;
        }
    }

    @Override
    public final ICacheDependency createCacheDependency() {
        return dependency;
    }

    public final JuelConfigItem getSql() {
        return this.sql;
    }

    /**
     * Defaults to "Name"; if set to an empty value, getNameField defers to the base class.
     */
    private String nameField = "Name";

    @Override
    public String getNameField() {
        if (StringKit.isEmpty(nameField)) {
            return super.getNameField();
        }
        return this.nameField;
    }

    public void setNameField(String nameField) {
        this.nameField = nameField;
    }

    /**
     * Defaults to "Value"; if set to an empty value, getValueField defers to the base class.
     */
    private String valueField = "Value";

    @Override
    public String getValueField() {
        if (StringKit.isEmpty(valueField)) {
            return super.getValueField();
        }
        return this.valueField;
    }

    public void setValueField(String valueField) {
        this.valueField = valueField;
    }

    @Override
    public BasePlugInAttribute getAttribute() {
        return this.attribute == null ? super.getAttribute() : this.attribute;
    }

    @Override
    public long getTotalCount() {
        // The count query needs a connection, so a missing context name fails here with
        // IllegalArgumentException before any SQL is built.
        if (Strings.isNullOrEmpty(getContextName())) {
            throw new IllegalArgumentException("当前文件未配置数据连接，无法进行执行！");
        }
        DbContext context = DbContextUtil.createDbContext(getContextName());
        // A fresh empty DataSet is used only so the template has a selector to evaluate against.
        SqlSelector selector = new SqlSelector(context, new DataSet());
        String sql = JuelExpression.execute(this.sql, new JuelContext("selector", selector));
        // For example, if the template yields "SELECT Value, Name FROM T", the query is "SELECT
        // COUNT(*) FROM (SELECT Value, Name FROM T) a", and the scalar result is converted to
        // long.
        return ObjectUtil.value(DbUtil.executeScalar("SELECT COUNT(*) FROM (" + sql + ") a", context), long.class);
    }

    @Override
    protected DataTable fillDbData(DbContext context, DataSet dataSet) {
        SqlSelector selector = new SqlSelector(context, dataSet);
        BasePlugInAttribute attr = getAttribute();
        // The registered name read from the attribute is the key under which the result table is
        // stored, so an attribute is required.
        AssertKit.notNull(attr, "需要设置@CodeTable");
        String regName = attr.getRegName(getClass());

        String sql = JuelExpression.execute(this.sql, new JuelContext("selector", selector));
        // select stores the result table in dataSet under regName, and the next line reads it back
        // by that same key.
        selector.select(regName, sql);
        DataTable dataTable = dataSet.getTables().getItem(regName);
        ensureNameAndValueField(dataTable);
        return dataTable;
    }
}
