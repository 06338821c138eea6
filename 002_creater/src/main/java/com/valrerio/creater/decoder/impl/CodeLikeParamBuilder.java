/*
 * Builds a parameterized condition that matches a column with LIKE while excluding one exact
 * value. Each instance holds its SQL text and parameter list, so every call to createLikeSql
 * builds a new instance.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.cache.annotation.AlwaysCache;
import com.valrerio.core.sys.annotation.InstancePlugIn;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.DbParameterList;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.decoder.annotation.Search;
import com.valrerio.creater.metadata.IFieldInfo;

/**
 * 专门为code_name和code_val列而设计的param builder
 *
 */
@InstancePlugIn
@AlwaysCache
@Search(
        author = "KLM",
        createDate = "2016-12-07",
        description = "对代码表进行查询，要求代码表必须有CODE_VALUE,CODE_NAME,CODE_PY三个字段")
public class CodeLikeParamBuilder implements IParamBuilder {
    private String sql;
    private final DbParameterList params = new DbParameterList();

    /**
     * Private, so createLikeSql is the only way to get an instance.
     */
    private CodeLikeParamBuilder() {
    }

    @Override
    public DbParameterList getParameters() {
        return params;
    }

    @Override
    public String getSql() {
        return sql;
    }

    public static IParamBuilder createLikeSql(DbContext context, IFieldInfo fieldName, String likeValue,
                                              String exceptValue) {
        return new CodeLikeParamBuilder().internalCreateLikeSql(context, fieldName, likeValue, exceptValue);
    }

    /**
     * For example, for field CODE_VALUE, likeValue "01%" and exceptValue "01", the SQL is the
     * escaped column LIKE ? AND the escaped column <> ?. The parameters are CODE_VALUE1="01%" and
     * CODE_VALUE2="01", both typed with the field's data type. They are added in placeholder
     * order. No wildcards are added here, so the caller must include any in likeValue.
     */
    private IParamBuilder internalCreateLikeSql(DbContext context, IFieldInfo fieldName, String likeValue,
                                                String exceptValue) {
        // Adding 1 to a String concatenates the digit, which gives two distinct parameter names
        // for the same column.
        String fieldName1 = fieldName.getFieldName() + 1;
        String fieldName2 = fieldName.getFieldName() + 2;
        sql = String.format("%1$s LIKE ? AND %1$s <> ?", context.escapeName(fieldName.getFieldName()));
        params.add(fieldName1, fieldName.getDataType(), likeValue);
        params.add(fieldName2, fieldName.getDataType(), exceptValue);
        return this;
    }

}
