/*
 * Builds a LIKE condition on one field that matches values which either start with or contain the
 * search text, as SQL text plus two parameters. Each static factory makes a fresh instance, fills
 * sql and params once through internalCreateLikeSql and returns it, so one instance holds one
 * condition.
 */
package com.valrerio.creater.data.listsearch;

import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.DbParameterList;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.StringUtil;

import org.apache.commons.lang.StringUtils;

public class LikeParamBuilder implements IParamBuilder {

    private static char[] WIDE_CHARS = new char[] { '%', '_' };
    
    private String sql;
    private final DbParameterList params;
    private boolean isEscape;

    private LikeParamBuilder() {
        params = new DbParameterList();
    }
    
    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public DbParameterList getParameters() {
        return params;
    }
    
    private IParamBuilder internalCreateLikeSql(DbContext context, IFieldInfo fieldName, String paramName, String value) {
        // wildcard characters in the value must be escaped so they match literally
        isEscape = StringUtils.indexOfAny(value, WIDE_CHARS) != -1;
        String escapedFieldName = context.escapeName(fieldName.getFieldName());
        // The two placeholders need distinct names, so 1 and 2 are appended. For example, base
        // name title2 gives title21 and title22.
        String paramName1 = paramName + "1";
        String paramName2 = paramName + "2";
        if (isEscape) {
            // In this branch the value goes through StringUtil.escapeSqlString before the %
            // wildcards are appended below, so the added wildcards stay active.
            sql = String.format("((%s LIKE ? ESCAPE '\\') OR (%s LIKE ? ESCAPE '\\'))", escapedFieldName, escapedFieldName);
            value = StringUtil.escapeSqlString(value);
        }  else {
            sql = String.format("((%s LIKE ?) OR (%s LIKE ?))", escapedFieldName, escapedFieldName);
        }
        // The first parameter is a prefix match (value%) and the second a substring match
        // (%value%). For example, ab gives ab% and %ab%.
        params.add(paramName1, fieldName.getDataType(), value + "%");
        params.add(paramName2, fieldName.getDataType(), "%" + value + "%");
        return this;
    }
    
    public static IParamBuilder createLikeSql(DbContext context, IFieldInfo fieldName, String value) {
        LikeParamBuilder b = new LikeParamBuilder();
        // The field name serves as the base parameter name. Callers that build several conditions
        // on one field use the overload below with a numbered name.
        return b.internalCreateLikeSql(context, fieldName, fieldName.getFieldName(), value);
    }
    
    public static IParamBuilder createLikeSql(DbContext context, IFieldInfo fieldName, String paramName, String value) {
        LikeParamBuilder b = new LikeParamBuilder();
        return b.internalCreateLikeSql(context, fieldName, paramName, value);
    }
}
