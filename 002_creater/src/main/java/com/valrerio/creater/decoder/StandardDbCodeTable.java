/*
 * Code table over a table laid out by StandardCodeTableScheme. It can be built from a bare table
 * name or from a StandardCodeTableConfig, which also supplies context, filter, decode cache and
 * name expression. Rows default to the DEFAULT_ORDER sort, and the active filter hides rows whose
 * CODE_DEL is 1.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.BasePlugInAttribute;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.decoder.impl.CodeTableAttribute;
import com.valrerio.creater.decoder.impl.StandardCodeTableConfig;
import com.google.common.base.Strings;

public class StandardDbCodeTable extends BaseSchemeCodeTable {

    /**
     * Sorts by the CODE_SORT column first, then by CODE_VALUE within equal sort values.
     */
    public static final String DEFAULT_ORDER = "ORDER BY CODE_SORT, CODE_VALUE";

    private final CodeTableAttribute attribute;

    public StandardDbCodeTable(String tableName) {
        super(new CodeTableAttribute(tableName),
                new StandardCodeTableScheme(tableName),
                null,
                null
        );
        // getAttribute returns this field, not the attribute passed to the base constructor. Here
        // it is a no-argument attribute whose default value is the table name.
        this.attribute = new CodeTableAttribute();
        attribute.setDefaultValue(tableName);

        //排序字段
        setOrderBy(StandardDbCodeTable.DEFAULT_ORDER);
    }

    protected StandardDbCodeTable(StandardCodeTableConfig config) {
        super(new CodeTableAttribute(config),
                new StandardCodeTableScheme(config.getTableName()),
                null,
                null
        );
        this.attribute = new CodeTableAttribute(config);

        // A null or empty configured order falls back to DEFAULT_ORDER.
        if (Strings.isNullOrEmpty(config.getOrderBy())) {
            setOrderBy(StandardDbCodeTable.DEFAULT_ORDER);
        }
        else {
            setOrderBy(config.getOrderBy());
        }
        setContextName(config.getContext());
        setFilterSql(config.getFilterSql());
        setDecodeDataCache(config.getDecodeDataCache());
        // The name expression is replaced only when the config gives a non-empty one, keeping the
        // base value otherwise.
        if (!Strings.isNullOrEmpty(config.getNameExpression())) {
            setNameExpression(config.getNameExpression());
        }
    }

    @Override
    public BasePlugInAttribute getAttribute() {
        return this.attribute;
    }

    @Override
    protected IParamBuilder createActiveFilter(DbContext context) {
        // The column name is escaped through the context. The IS NULL branch is needed because a
        // NULL compared with <> 1 is not true in SQL, so rows whose CODE_DEL is NULL would
        // otherwise be dropped. Rows with NULL or 0 pass; rows with 1 are excluded.
        String delFieldName = context.escapeName("CODE_DEL");
        String sql = String.format("%s IS NULL OR %s <> 1", delFieldName, delFieldName);
        return ParamBuilder.createSql(sql);
    }

}
