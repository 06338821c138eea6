/*
 * Code table backed by a database table that uses the standard scheme. It is built either from a
 * bare table name or from a parsed configuration. Both paths set the sort order, and the active
 * filter drops rows flagged as deleted.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.BasePlugInAttribute;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.decoder.impl.CodeTableAttribute;
import com.valrerio.creater.decoder.impl.StandardCodeTableConfig;
import com.google.common.base.Strings;

public class StandardDbCodeTable
        extends BaseSchemeCodeTable {
    /**
     * Rows are ordered by the sort column first and by the code value second.
     */
    public static final String DEFAULT_ORDER = "ORDER BY CODE_SORT, CODE_VALUE";

    private final CodeTableAttribute attribute;

    public StandardDbCodeTable(String tableName) {
        super(new StandardCodeTableScheme(tableName));

        this.attribute = new CodeTableAttribute();
        // The table name serves as the attribute's default value, because this path has no
        // configuration.
        this.attribute.setDefaultValue(tableName);

        this.setOrderBy(DEFAULT_ORDER);
    }

    protected StandardDbCodeTable(StandardCodeTableConfig config) {
        super(new StandardCodeTableScheme(config.getTableName()));

        this.attribute = new CodeTableAttribute(config);

        // A null or empty configured order falls back to DEFAULT_ORDER. A name expression is
        // applied only when it is non-empty, so otherwise the base default stays.
        if (Strings.isNullOrEmpty(config.getOrderBy())) {
            this.setOrderBy(DEFAULT_ORDER);
        } else {
            this.setOrderBy(config.getOrderBy());
        }

        this.setContextName(config.getContext());
        this.setFilterSql(config.getFilterSql());

        if (!Strings.isNullOrEmpty(config.getNameExpression()))
            this.setNameExpression(config.getNameExpression());
    }

    @Override
    public BasePlugInAttribute getAttribute() {
        return this.attribute;
    }

    @Override
    protected IParamBuilder createActiveFilter(DbContext context) {
        String delFieldName = context.escapeName("CODE_DEL");
        // With the escaped column written as D, this yields D IS NULL OR D <> 1, so a row counts
        // as active unless CODE_DEL equals 1.
        String sql = String.format("%s IS NULL OR %s <> 1", delFieldName, delFieldName);
        return ParamBuilder.createSql(sql);
    }
}
