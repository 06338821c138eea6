/*
 * Decodes and searches codes against an arbitrary SQL statement, treated as a derived table
 * aliased __DATANEW_SQL. The constructor derives a table scheme from the SQL and wraps it in
 * ProxyScheme, which supplies the id and name display fields. It also computes the select field
 * list once. fetchRow, getCacheKey and getTableName all wrap the SQL as "(sql) alias", so every
 * query filters the statement's result rather than a real table.
 */
package com.valrerio.creater.decoder;

import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.DbUtil;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.data.SqlSelector;
import com.valrerio.creater.data.impl.TableSchemeData;
import com.valrerio.creater.data.internal.DataSourceExceptionBuilder;
import com.valrerio.creater.decoder.impl.EasySearchAttribute;
import com.valrerio.creater.metadata.IDisplayObject;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.ITableScheme;
import com.valrerio.creater.sys.StringUtil;

/**
 * 直接使用SQL语句的EasySearch的基类
 */
public class BaseSqlEasySearch extends BaseSchemeEasySearch {
    /**
     * Alias given to the wrapped SQL and used as the scheme's table name.
     */
    private static final String TABLE_NAME = "__DATANEW_SQL";
    private final String sql;
    private String selectFields;

    /**
     * @param attribute 当前类查询实现使用的配置项。
     * @param sql       SQL语句。
     * @param valueField 指定当前类解码使用的值字段。
     * @param nameField 指定当前类解码使用的名称字段。
     * @param context    数据库扩展上下文对象。
     */
    protected BaseSqlEasySearch(EasySearchAttribute attribute, String sql, String valueField, String nameField, DbContext context) {
        // Nicknames are taken with StringUtil.getNickName both here and inside ProxyScheme, so the
        // value and name lookups agree with the fields of the derived scheme.
        super(attribute, new ProxyScheme(DbUtil.createSqlTableScheme(sql, TABLE_NAME, valueField, context), valueField, nameField),
            StringUtil.getNickName(valueField), StringUtil.getNickName(nameField), false);
        this.sql = sql;
        // The select list is computed once, since the scheme derived from the SQL does not change
        // afterwards.
        TableSchemeData schemeData = TableSchemeData.create(context, getProxyScheme());
        selectFields = schemeData.getSelectFields();
    }

    @Override
    protected DataRow fetchRow(String code, DbContext context, DataSet dataSet) {
        SqlSelector selector = new SqlSelector(context, dataSet);
        // A code whose type cannot match the value field returns null without querying.
        if (!DbUtil.isTypeAccessAble(getValueField(), code))
            return null;
        IParamBuilder builder = ParamBuilder.createEqualSql(context, getValueField(), code);
        // For a statement "select a, b from t", this yields "SELECT <fields> FROM (select a, b
        // from t) __DATANEW_SQL", filtered by the value-field condition.
        String sql = String.format("SELECT %s FROM (%s) %s", selectFields, this.sql, TABLE_NAME);
        return selector.trySelectRow(TABLE_NAME, sql, builder);
    }

    @Override
    protected String getCacheKey(String code, DbContext context, DataSet dataSet) {
        IParamBuilder builder = ParamBuilder.createEqualSql(context, getValueField(), code);
        String sql = String.format("SELECT %s FROM (%s) %s", selectFields, this.sql, TABLE_NAME);
        // The key combines the condition SQL, the full query text and the parameters, so identical
        // codes against different statements get different keys.
        return new DecoderCacheKey(builder.getSql() + sql, builder.getParameters()).toBase64();
    }

    @Override
    protected String getTableName(DbContext context) {
        // Returning the derived-table expression makes inherited queries run over the SQL result
        // instead of a named table.
        return String.format("(%s) %s", sql, TABLE_NAME);
    }

    /**
     * Adds display information to a scheme derived from SQL; every other call is passed to the
     * wrapped scheme.
     */
    private static class ProxyScheme implements ITableScheme, IDisplayObject {
        private ITableScheme scheme;
        private String idField;
        private String nameField;

        public ProxyScheme(ITableScheme scheme, String idField, String nameField) {
            this.scheme = scheme;
            this.idField = StringUtil.getNickName(idField);
            this.nameField = StringUtil.getNickName(nameField);
        }

        @Override
        public IFieldInfo getItem(String nickName) {
            return scheme.getItem(nickName);
        }

        @Override
        public IFieldInfo getId() {
            // Resolved on every call and throws a configuration error when the field is not among
            // the statement's columns.
            IFieldInfo idFieldInfo = scheme.getItem(idField);
            if (idFieldInfo == null)
                DataSourceExceptionBuilder.throwEasySearchConfigException(this, scheme.getTableName(), idField);
            return idFieldInfo;
        }

        @Override
        public IFieldInfo getName() {
            IFieldInfo nameFieldInfo = scheme.getItem(nameField);
            if (nameFieldInfo == null)
                DataSourceExceptionBuilder.throwEasySearchConfigException(this, scheme.getTableName(), nameField);
            return nameFieldInfo;
        }

        @Override
        public boolean getSupportDisplay() {
            return true;
        }

        @Override
        public Iterable<IFieldInfo> getFields() {
            return scheme.getFields();
        }

        @Override
        public String getTableName() {
            return scheme.getTableName();
        }

        @Override
        public String getTableAlias() {
            return scheme.getTableAlias();
        }
    }
}
