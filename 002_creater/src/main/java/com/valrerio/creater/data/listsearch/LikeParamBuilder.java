/*
 * Builds parameterized LIKE conditions for a column, giving back its SQL text and bound parameters
 * through IParamBuilder. Each static factory makes a fresh builder, fills sql and params through
 * one internal method, and returns it. When the value holds % or _, the value is passed through
 * StringUtil.escapeSqlString. An ESCAPE clause is added if the context's SQL provider supplies an
 * escape string. Negated forms use NOT LIKE or "<>" and join their parts with AND, by De Morgan's
 * law.
 */
package com.valrerio.creater.data.listsearch;

import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.DbParameterList;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.StringUtil;

import org.apache.commons.lang3.StringUtils;

public class LikeParamBuilder implements IParamBuilder {
    /**
     * The characters LIKE treats as wildcards; any one of them in the value switches on escaping.
     */
    private static char[] WIDE_CHARS = new char[]{'%', '_'};
    /**
     * Filled by exactly one internal method for each instance.
     */
    private final DbParameterList params = new DbParameterList();
    private String sql;
    /**
     * Set from the last value built, as a record of whether escaping was applied.
     */
    private boolean isEscape;

    /**
     * Private constructor, so instances come only from the factories, one per condition.
     */
    private LikeParamBuilder() {
    }

    public static String getDbEscape(DbContext dbContext) {
        // A null result means no ESCAPE clause is written.
        return dbContext.getContextConfig().getInternalSqlProvider().getLikeEscape();
    }

    public static IParamBuilder createLikeSql(DbContext context, IFieldInfo fieldName, String fieldValue) {
        // Matches values that start with or contain fieldValue, using the field name as the
        // parameter name.
        return new LikeParamBuilder().internalCreateLikeSql(context, fieldName, fieldName.getFieldName(), fieldValue, false);
    }

    public static IParamBuilder createLikeSql(DbContext context, IFieldInfo fieldName, String paramName, String fieldValue) {
        return new LikeParamBuilder().internalCreateLikeSql(context, fieldName, paramName, fieldValue, false);
    }

    public static IParamBuilder createNotLikeSql(DbContext context, IFieldInfo fieldName, String fieldValue) {
        // Negated form: the value must neither start with nor contain fieldValue.
        return new LikeParamBuilder().internalCreateLikeSql(context, fieldName, fieldName.getFieldName(), fieldValue, true);
    }

    public static IParamBuilder createNotLikeSql(DbContext context, IFieldInfo fieldName, String paramName, String fieldValue) {
        return new LikeParamBuilder().internalCreateLikeSql(context, fieldName, paramName, fieldValue, true);
    }

    public static IParamBuilder createStartWithSql(DbContext context, IFieldInfo fieldName, String fieldValue) {
        // The builder is filled and then returned directly, rather than through the internal
        // method's return value.
        LikeParamBuilder likeParamBuilder = new LikeParamBuilder();
        likeParamBuilder.internalCreateStartWithOrEndWithSql(context, fieldName, fieldValue, false, false);
        return likeParamBuilder;
    }

    public static IParamBuilder createEndWithSql(DbContext context, IFieldInfo fieldName, String fieldValue) {
        LikeParamBuilder likeParamBuilder = new LikeParamBuilder();
        likeParamBuilder.internalCreateStartWithOrEndWithSql(context, fieldName, fieldValue, true, false);
        return likeParamBuilder;
    }

    public static IParamBuilder createNotStartWithSql(DbContext context, IFieldInfo fieldName, String fieldValue) {
        LikeParamBuilder likeParamBuilder = new LikeParamBuilder();
        likeParamBuilder.internalCreateStartWithOrEndWithSql(context, fieldName, fieldValue, false, true);
        return likeParamBuilder;
    }

    public static IParamBuilder createNotEndWithSql(DbContext context, IFieldInfo fieldName, String fieldValue) {
        LikeParamBuilder likeParamBuilder = new LikeParamBuilder();
        likeParamBuilder.internalCreateStartWithOrEndWithSql(context, fieldName, fieldValue, true, true);
        return likeParamBuilder;
    }

    public static IParamBuilder createOptionalLikeSql(DbContext context, IFieldInfo fieldName, String fieldValue) {
        // Matches the whole value, or the value as an item of a comma-separated list.
        LikeParamBuilder likeParamBuilder = new LikeParamBuilder();
        likeParamBuilder.internalCreateOptionalLikeSql(context, fieldName, fieldName.getFieldName(), fieldValue, false);
        return likeParamBuilder;
    }

    public static IParamBuilder createNoOptionalLikeSql(DbContext context, IFieldInfo fieldName, String fieldValue) {
        // Negated list match: all four tests must fail.
        LikeParamBuilder likeParamBuilder = new LikeParamBuilder();
        likeParamBuilder.internalCreateOptionalLikeSql(context, fieldName, fieldName.getFieldName(), fieldValue, true);
        return likeParamBuilder;
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public DbParameterList getParameters() {
        return params;
    }

    private IParamBuilder internalCreateLikeSql(DbContext context, IFieldInfo fieldInfo, String paramName, String fieldValue, boolean not) {
        // StringUtils.indexOfAny returns -1 when no wildcard is present or when the value is null.
        isEscape = StringUtils.indexOfAny(fieldValue, WIDE_CHARS) != -1;
        // The column name is escaped through the context, while the parameter names come from
        // paramName.
        String fieldName = context.escapeName(fieldInfo.getFieldName());

        // The suffixes 1 and 2 give the two placeholders distinct parameter names.
        String fieldName1 = paramName + '1';
        String fieldName2 = paramName + '2';
        String operator = not ? "NOT LIKE" : "LIKE";
        // NOT LIKE needs AND, because a row must fail both patterns; LIKE needs OR.
        String linker = not ? "AND" : "OR";
        if (isEscape) {
            String dbEscape = getDbEscape(context);
            if (dbEscape != null) {
                sql = "((" + fieldName + " " + operator + " ? ESCAPE '" + dbEscape + "') " + linker + " (" + fieldName + " " + operator + " ? ESCAPE '" + dbEscape + "'))";
            } else {
                sql = "((" + fieldName + " " + operator + " ?) " + linker + " (" + fieldName + " " + operator + " ?))";
            }
            // Escaping runs before the wildcards are appended, so the added % characters are not
            // touched by it.
            fieldValue = StringUtil.escapeSqlString(fieldValue);
        } else {
            sql = "((" + fieldName + " " + operator + " ?) " + linker + " (" + fieldName + " " + operator + " ?))";
        }
        // Example: value ab gives "ab%" here and "%ab%" next, in the same order as the two
        // placeholders.
        params.add(fieldName1, DbDataType.String, fieldValue + '%');
        params.add(fieldName2, DbDataType.String, '%' + fieldValue + '%');
        return this;
    }

    // Matches a comma separated list: the whole value, or the value as first, middle or last item
    private IParamBuilder internalCreateOptionalLikeSql(DbContext context, IFieldInfo fieldInfo, String paramName, String fieldValue, boolean not) {
        isEscape = StringUtils.indexOfAny(fieldValue, WIDE_CHARS) != -1;
        String fieldName = context.escapeName(fieldInfo.getFieldName());

        String fieldName0 = paramName + '0';
        String fieldName1 = paramName + '1';
        String fieldName2 = paramName + '2';
        String fieldName3 = paramName + '3';

        String operator = not ? "NOT LIKE" : "LIKE";
        String equivalence = not ? "<>" : "=";
        String linker = not ? "AND" : "OR";

        // The unescaped value is kept for the "=" test, because equality does not interpret
        // wildcards.
        String origin = fieldValue;
        if (isEscape) {
            String dbEscape = getDbEscape(context);
            // The same clause is appended to each of the three LIKE parts, and never to the
            // equality part.
            String escapeClause = dbEscape != null ? " ESCAPE '" + dbEscape + "'" : "";

            sql = "((" + fieldName + " " + equivalence + " ? ) "
                    + linker + " (" + fieldName + " " + operator + " ?" + escapeClause + ") "
                    + linker + " (" + fieldName + " " + operator + " ?" + escapeClause + ") "
                    + linker + " (" + fieldName + " " + operator + " ?" + escapeClause + "))";
            fieldValue = StringUtil.escapeSqlString(fieldValue);
        } else {
            sql = "((" + fieldName + " " + equivalence + " ? ) "
                    + linker + " (" + fieldName + " " + operator + " ? ) "
                    + linker + " (" + fieldName + " " + operator + " ? ) "
                    + linker + " (" + fieldName + " " + operator + " ? ))";
        }
        // Example: value ab gives "ab", "ab,%", "%,ab,%" and "%,ab", matching the whole value and
        // the first, middle and last item. Their order follows the four placeholders.
        params.add(fieldName0, DbDataType.String, origin);
        params.add(fieldName1, DbDataType.String, fieldValue + ",%");
        params.add(fieldName2, DbDataType.String, "%," + fieldValue + ",%");
        params.add(fieldName3, DbDataType.String, "%," + fieldValue);
        return this;
    }

    /**
     * endWith picks the side for the %, and not picks NOT LIKE.
     */
    private IParamBuilder internalCreateStartWithOrEndWithSql(DbContext context, IFieldInfo fieldInfo, String fieldValue, boolean endWith, boolean not) {
        isEscape = StringUtils.indexOfAny(fieldValue, WIDE_CHARS) != -1;
        String fieldName = context.escapeName(fieldInfo.getFieldName());
        String operator = not ? "NOT LIKE" : "LIKE";
        if (isEscape) {
            String dbEscape = getDbEscape(context);
            sql = fieldName + " " + operator + " ?" + (dbEscape != null ? " ESCAPE '" + dbEscape + "'" : "");
            fieldValue = StringUtil.escapeSqlString(fieldValue);
        } else {
            sql = fieldName + " " + operator + " ?";
        }
        if (endWith) {
            // Here the parameter is named after the escaped column name rather than a separate
            // paramName.
            params.add(fieldName, DbDataType.String, '%' + fieldValue);
        } else {
            params.add(fieldName, DbDataType.String, fieldValue + '%');
        }
        return this;
    }
}
