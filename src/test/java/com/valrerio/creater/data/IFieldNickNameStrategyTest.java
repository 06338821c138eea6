/*
 * Checks how each field nickname strategy turns database column names into the names used by table
 * schemes and DataTable columns. userMeta builds in-memory result-set metadata for three columns,
 * with no database involved. columnNames sends that metadata through an InternalTableScheme with a
 * given strategy, then through DataSetUtil.createDataTable, and reads back the column names. The
 * tests compare the built-in strategies and a custom lambda, both end to end and by calling
 * generate directly.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.TestApplication;
import com.valrerio.creater.data.impl.InternalTableScheme;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.IFieldInfo;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import javax.sql.rowset.RowSetMetaDataImpl;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** 字段昵称策略：由数据库列名生成 DataColumn / 字段信息的名称 */
class IFieldNickNameStrategyTest {

    /**
     * The application is started once for the whole class, before any scheme or DataTable is
     * built.
     */
    @BeforeAll
    static void start() {
        TestApplication.start();
    }

    /** 模拟查询结果的元数据：T_USER_ID 整数、USER_NAME 字符串、PRICE 小数 */
    private static RowSetMetaDataImpl userMeta() throws SQLException {
        // The three columns cover one key, one string and one decimal, so both naming and type
        // mapping can be checked: INTEGER maps to Int, VARCHAR to String and DECIMAL to Decimal.
        RowSetMetaDataImpl meta = new RowSetMetaDataImpl();
        meta.setColumnCount(3);
        meta.setColumnName(1, "T_USER_ID");
        meta.setColumnType(1, Types.INTEGER);
        meta.setColumnName(2, "USER_NAME");
        meta.setColumnType(2, Types.VARCHAR);
        meta.setColumnDisplaySize(2, 50);
        meta.setColumnName(3, "PRICE");
        meta.setColumnType(3, Types.DECIMAL);
        meta.setPrecision(3, 10);
        meta.setScale(3, 2);
        return meta;
    }

    /**
     * Builds the scheme with T_USER_ID as its key, turns its fields into a DataTable named User,
     * and returns the column names in the metadata's column order.
     */
    private static List<String> columnNames(IFieldNickNameStrategy strategy) throws SQLException {
        InternalTableScheme scheme = new InternalTableScheme("T_USER", "T_USER_ID", userMeta(), strategy);
        DataTable table = DataSetUtil.createDataTable("User", scheme.getFields());
        List<String> names = new ArrayList<>();
        table.getColumns().forEach(c -> names.add(c.getColumnName()));
        return names;
    }

    @Test
    void schemeFieldsAreNamedByStrategy() throws SQLException {
        // 默认策略：去掉第一段后转为帕斯卡形式，只有一段时整段转换
        InternalTableScheme scheme = new InternalTableScheme("T_USER", "T_USER_ID", userMeta(),
                IFieldNickNameStrategy.COMMON_NICK_NAME);
        // The item is looked up by its nickname, while getFieldName still returns the raw column
        // name, which is also the key passed to the scheme.
        IFieldInfo id = scheme.getItem("UserId");
        assertEquals("T_USER_ID", id.getFieldName());
        assertTrue(id.isKey());
        assertEquals(DbDataType.Int, id.getDataType());
        assertFalse(scheme.getItem("Name").isKey());
        DataTable table = DataSetUtil.createDataTable("User", scheme.getFields());
        assertEquals(DbDataType.String, table.getColumns().getItem("Name").getDataType());
        // Tracing the default strategy: T_USER_ID drops T and becomes UserId, USER_NAME drops USER
        // and becomes Name, and PRICE has one segment, so the whole name becomes Price.
        assertEquals(List.of("UserId", "Name", "Price"), columnNames(IFieldNickNameStrategy.COMMON_NICK_NAME));

        assertEquals(List.of("T_USER_ID", "USER_NAME", "PRICE"), columnNames(IFieldNickNameStrategy.NO_CHANGE));
        // 驼峰策略只转换带下划线的名称，无下划线的名称视为已是驼峰，原样保留
        assertEquals(List.of("tUserId", "userName", "PRICE"), columnNames(IFieldNickNameStrategy.TO_CAMEL));
        // 自定义策略拿到列序号（从 1 开始）和数据类型
        assertEquals(List.of("F1_Int", "F2_String", "F3_Decimal"),
                columnNames((i, name, type) -> "F" + i + "_" + type));
    }

    @Test
    void eachStrategyConvertsNames() {
        // Calling generate directly; the column number and data type are ignored by these built-in
        // strategies in every case here.
        IFieldNickNameStrategy pascal = IFieldNickNameStrategy.COMMON_NICK_NAME;
        assertEquals("UserName", pascal.generate(1, "T_USER_NAME", DbDataType.String));
        assertEquals("Name", pascal.generate(1, "user_name", DbDataType.String));
        assertEquals("Name", pascal.generate(1, "NAME", DbDataType.String));
        // Leading and trailing underscores give empty segments; the empty first segment is the one
        // dropped, so only NAME remains and becomes Name.
        assertEquals("Name", pascal.generate(1, "_NAME_", DbDataType.String));

        assertEquals("userName", IFieldNickNameStrategy.TO_CAMEL.generate(1, "user_name", DbDataType.String));
        assertEquals("userName", IFieldNickNameStrategy.TO_CAMEL.generate(1, "userName", DbDataType.String));
        // UNDER_LINE gives lower case with underscores for every input form: camel, Pascal,
        // already lower-case underscored, upper-case underscored, and a single upper-case word.
        assertEquals("user_name", IFieldNickNameStrategy.UNDER_LINE.generate(1, "userName", DbDataType.String));
        assertEquals("user_name", IFieldNickNameStrategy.UNDER_LINE.generate(1, "UserName", DbDataType.String));
        assertEquals("user_name", IFieldNickNameStrategy.UNDER_LINE.generate(1, "user_name", DbDataType.String));
        assertEquals("goods_name", IFieldNickNameStrategy.UNDER_LINE.generate(1, "GOODS_NAME", DbDataType.String));
        assertEquals("name", IFieldNickNameStrategy.UNDER_LINE.generate(1, "NAME", DbDataType.String));
    }
}
