/*
 * Builds parameterized SQL text for TableSelector and TableResolver, with each ? bound to a
 * parameter appended to the caller's list in the same order. The SqlPosition flags of each field
 * decide its place. Update puts it in the INSERT column list or the SET clause, bound to the row's
 * Current value. Where puts it in the AND-joined condition, bound to its Original value. Table and
 * field names pass through DbContext.escapeName, and an empty column, SET or condition list fails
 * an assertion.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.DataRowVersion;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.DbDataParameter;
import com.valrerio.creater.data.DbParameterList;
import com.valrerio.creater.data.FieldInfoEventArgs;
import com.valrerio.creater.data.SqlPosition;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.TableSelector;
import com.valrerio.creater.metadata.IFieldInfo;

import java.util.List;

/**
 * 生成TableSelector和TableResolver使用的SQL语句，参数以?占位
 */
public final class SqlBuilder {
    private SqlBuilder() {
    }

    /**
     * 生成查询语句骨架：SELECT 字段 FROM 表，条件和排序由TableSelector追加
     *
     * @param selector 表数据选择器
     * @return 查询语句
     */
    public static String createSelectSql(TableSelector selector) {
        AssertKit.notNull(selector);
        // A null or empty field list becomes "*"; a non-empty list is inserted as given, without
        // escaping.
        String fields = StringKit.isEmpty(selector.getFields()) ? "*" : selector.getFields();
        // For example fields "ID, NAME" on table T give "SELECT ID, NAME FROM " plus the escaped
        // T; conditions and ordering are added by the selector.
        return String.format("SELECT %s FROM %s", fields, selector.getContext().escapeName(selector.getTableName()));
    }

    /**
     * 生成插入语句，位置包含Update的字段写入，参数取当前值
     *
     * @param resolver   表数据适配器
     * @param list       字段信息列表
     * @param parameters 命令的参数列表，按?的顺序加入参数
     * @return 插入语句
     */
    public static String createInsertSql(TableResolver resolver, List<FieldInfoEventArgs> list, DbParameterList parameters) {
        AssertKit.notNull(resolver);
        AssertKit.notNull(list);
        AssertKit.notNull(parameters);

        DbContext context = resolver.getContext();
        StringBuilder fields = new StringBuilder();
        StringBuilder values = new StringBuilder();
        for (FieldInfoEventArgs item : list) {
            // Fields without the Update flag are left out of the INSERT, including fields flagged
            // only as Where.
            if (!item.getPosition().contains(SqlPosition.Update)) {
                continue;
            }
            // The separator goes before every field but the first, so two fields A and B produce
            // "(A, B) VALUES (?, ?)".
            if (fields.length() > 0) {
                fields.append(", ");
                values.append(", ");
            }
            fields.append(context.escapeName(item.getFieldInfo().getFieldName()));
            values.append("?");
            // The parameter is added in the same step as its ?, which keeps the list aligned with
            // the placeholders.
            addParameter(parameters, item.getFieldInfo(), DataRowVersion.Current);
        }
        AssertKit.isTrue(fields.length() > 0, "表%s没有可写入的字段，无法生成Insert语句", resolver.getTableName());
        return String.format("INSERT INTO %s (%s) VALUES (%s)", context.escapeName(resolver.getTableName()), fields, values);
    }

    /**
     * 生成更新语句，位置包含Update的字段更新为当前值，位置包含Where的字段以原始值作为条件
     *
     * @param resolver   表数据适配器
     * @param list       字段信息列表
     * @param parameters 命令的参数列表，按?的顺序加入参数
     * @return 更新语句
     */
    public static String createUpdateSql(TableResolver resolver, List<FieldInfoEventArgs> list, DbParameterList parameters) {
        AssertKit.notNull(resolver);
        AssertKit.notNull(list);
        AssertKit.notNull(parameters);

        DbContext context = resolver.getContext();
        StringBuilder setSql = new StringBuilder();
        for (FieldInfoEventArgs item : list) {
            if (!item.getPosition().contains(SqlPosition.Update)) {
                continue;
            }
            if (setSql.length() > 0) {
                setSql.append(", ");
            }
            setSql.append(context.escapeName(item.getFieldInfo().getFieldName())).append(" = ?");
            // SET parameters are added before any condition parameters, matching their textual
            // order in "SET ... WHERE ...".
            addParameter(parameters, item.getFieldInfo(), DataRowVersion.Current);
        }
        AssertKit.isTrue(setSql.length() > 0, "表%s没有可更新的字段，无法生成Update语句", resolver.getTableName());
        // Called after the SET loop so its parameters follow. With Update on NAME and Where on ID
        // this gives "UPDATE t SET NAME = ? WHERE ID = ?", bound to NAME's Current value and then
        // ID's Original value.
        String whereSql = createWhereSql(resolver, list, parameters, "Update");
        return String.format("UPDATE %s SET %s WHERE %s", context.escapeName(resolver.getTableName()), setSql, whereSql);
    }

    /**
     * 生成删除语句，位置包含Where的字段以原始值作为条件
     *
     * @param resolver   表数据适配器
     * @param list       字段信息列表
     * @param parameters 命令的参数列表，按?的顺序加入参数
     * @return 删除语句
     */
    public static String createDeleteSql(TableResolver resolver, List<FieldInfoEventArgs> list, DbParameterList parameters) {
        AssertKit.notNull(resolver);
        AssertKit.notNull(list);
        AssertKit.notNull(parameters);

        // DELETE uses only the Where-flagged fields, so its parameter list holds Original values
        // only.
        String whereSql = createWhereSql(resolver, list, parameters, "Delete");
        return String.format("DELETE FROM %s WHERE %s", resolver.getContext().escapeName(resolver.getTableName()), whereSql);
    }

    /**
     * 生成条件子句(不含WHERE)，各条件以AND连接，参数取原始值
     */
    private static String createWhereSql(TableResolver resolver, List<FieldInfoEventArgs> list, DbParameterList parameters, String kind) {
        DbContext context = resolver.getContext();
        StringBuilder whereSql = new StringBuilder();
        for (FieldInfoEventArgs item : list) {
            if (!item.getPosition().contains(SqlPosition.Where)) {
                continue;
            }
            if (whereSql.length() > 0) {
                whereSql.append(" AND ");
            }
            whereSql.append(context.escapeName(item.getFieldInfo().getFieldName())).append(" = ?");
            // The Original version locates the row by the values it had when loaded, even if a key
            // field was changed in memory.
            addParameter(parameters, item.getFieldInfo(), DataRowVersion.Original);
        }
        // kind is used only in this message, to name the statement that could not be built.
        AssertKit.isTrue(whereSql.length() > 0, "表%s没有条件字段(主键)，无法生成%s语句", resolver.getTableName(), kind);
        return whereSql.toString();
    }

    /**
     * 添加一个从数据行取值的参数
     */
    private static void addParameter(DbParameterList parameters, IFieldInfo fieldInfo, DataRowVersion version) {
        // createParameter derives the parameter from the field info, and the source column is the
        // nickname, so the value is read from the DataRow column with that name.
        DbDataParameter parameter = DbDataParameter.createParameter(fieldInfo);
        parameter.setSourceColumn(fieldInfo.getNickName());
        parameter.setSourceVersion(version);
        parameters.add(parameter);
    }
}
