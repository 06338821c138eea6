/*
 * Checks that a DataSet survives conversion to XML and to JSON and back. `shop()` builds a fresh
 * fixture for each test, so neither test sees the other's edits. The fixture has one table with a
 * null value and a deleted row, plus an empty table. The XML test expects every column to come
 * back as a String, with omitted elements read as DbNull. The JSON tests expect column types
 * inferred from the JSON value kinds, reuse of an existing table and its columns, and specific
 * exception types and messages for malformed input.
 */
package com.valrerio.creater.data;

import com.valrerio.core.data.DbNull;
import com.valrerio.core.exception.BasicException;
import com.valrerio.core.sys.TestApplication;
import com.valrerio.creater.metadata.DbDataType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** DataSet 写成 XML、JSON 并读回 */
class DataSetTest {

    @BeforeAll
    static void start() {
        // Runs once before any test in this class, so every serialisation call below is made with
        // the framework already started.
        TestApplication.start();
    }

    /** 商店数据集：商品表两行（第一行价格为空），删除的一行，另有一张空表 */
    private static DataSet shop() {
        DataSet ds = new DataSet("Shop");
        DataTable goods = ds.getTables().add("Goods");
        goods.getColumns().add("Id", DbDataType.Int);
        goods.getColumns().add("Name", DbDataType.String);
        goods.getColumns().add("Price", DbDataType.Double);
        goods.getColumns().add("OnSale", DbDataType.Bit);
        // The first row holds `DbNull.value` in Price, which the writers must leave out. Its Name
        // contains <, > and &, so the XML test can check escaping.
        goods.getRows().add(new Object[]{1, "苹果<大>&", DbNull.value, true});
        goods.getRows().add(new Object[]{2, "梨", 2.5, false});
        goods.getRows().add(new Object[]{3, "桃", 4.0, true});
        // Accepting first makes all three rows Unchanged. The delete below then leaves row 2 in
        // the table as Deleted, rather than removing it as happens to a deleted Added row.
        goods.acceptChanges();
        // The deleted row holds "桃", so each test checks that this text never appears in the
        // output.
        goods.getRows().getItem(2).delete();
        // A table with a column but no rows; the JSON test expects it to be written as an empty
        // array.
        ds.getTables().add("Empty").getColumns().add("Id", DbDataType.Int);
        return ds;
    }

    @Test
    void xmlRoundTripKeepsRowsAsText() {
        DataSet ds = shop();
        String xml = ds.toXml("UTF-8");
        // 根元素为数据集名，每行一个表名元素，空值不写，删除的行不写
        assertTrue(xml.contains("<Shop><Goods><Id>1</Id><Name>苹果&lt;大&gt;&amp;</Name><OnSale>true</OnSale></Goods>"), xml);
        assertFalse(xml.contains("桃"), xml);

        DataSet back = DataSetUtil.xml2DataSet(xml);
        assertEquals("Shop", back.getDataSetName());
        DataTable goods = back.getTables().getItem("Goods");
        // Two rows, not three, confirms that the deleted row was never written.
        assertEquals(2, goods.getRows().size());
        // The first row wrote only three elements, so the fourth column, Price, can only have come
        // from the second row.
        assertEquals(4, goods.getColumns().size());
        // 读回的列都是字符串；第一行没写出的列为空值
        assertEquals(DbDataType.String, goods.getColumns().getItem("Id").getDataType());
        assertEquals("苹果<大>&", goods.getRows().getItem(0).getItem("Name"));
        // A column missing from a row's XML reads back as the `DbNull.value` instance, not as an
        // empty string.
        assertSame(DbNull.value, goods.getRows().getItem(0).getItem("Price"));
        assertEquals("2.5", goods.getRows().getItem(1).getItem("Price"));

        // 从流读入同样的结果
        DataSet fromStream = new DataSet();
        // The bytes are encoded as UTF-8 to match the encoding that was passed to `toXml`.
        fromStream.readXml(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        // The Bit column comes back as the text "false", consistent with every XML-read column
        // being String.
        assertEquals("false", fromStream.getTables().getItem("Goods").getRows().getItem(1).getItem("OnSale"));

        // 不是 XML 时报错
        assertThrows(BasicException.class, () -> new DataSet().readXml("<Shop><Goods>"));
    }

    @Test
    void jsonWritesTextAndReadsTypesFromJsonValues() {
        DataSet ds = shop();
        DataTable files = ds.getTables().add("Files");
        files.getColumns().add("Data", DbDataType.Blob);
        // Bytes 1, 2, 3 are expected to appear in the JSON as the Base64 text "AQID".
        files.getRows().add(new Object[]{new byte[]{1, 2, 3}});
        // 值按列类型写成文本，二进制为 Base64；空值、删除的行不写
        String json = ds.toJson();
        // Int and Bit values are written as JSON strings, so reading this JSON back gives text,
        // not numbers.
        assertTrue(json.contains("\"Id\":\"1\"") && json.contains("\"OnSale\":\"true\""), json);
        assertTrue(json.contains("\"Empty\":[]"), json);
        assertTrue(json.contains("\"Data\":\"AQID\""), json);
        assertFalse(json.contains("桃"), json);

        DataSet back = new DataSet();
        // Every value in this JSON is a string, so Price comes back as the String "2.5" and not as
        // a Double.
        back.readJson(json);
        DataTable goods = back.getTables().getItem("Goods");
        assertEquals(2, goods.getRows().size());
        assertEquals("2.5", goods.getRows().getItem(1).getItem("Price"));
        assertTrue(goods.getRows().getItem(0).isNull("Price"));

        // 列的类型按 JSON 值的类型推断：整数、长整数、布尔、小数，null 为空值
        DataSet typed = new DataSet();
        // 12345678901 is larger than 2147483647, the Int maximum, so Stock must be typed Long
        // while Id stays Int.
        typed.readJson("{\"Goods\":[{\"Id\":1,\"Stock\":12345678901,\"OnSale\":true,\"Price\":2.5},"
                + "{\"Id\":2,\"Price\":null}]}");
        DataTable typedGoods = typed.getTables().getItem("Goods");
        DataColumnCollection cols = typedGoods.getColumns();
        assertEquals(DbDataType.Int, cols.getItem("Id").getDataType());
        assertEquals(DbDataType.Long, cols.getItem("Stock").getDataType());
        assertEquals(DbDataType.Bit, cols.getItem("OnSale").getDataType());
        assertEquals(DbDataType.Double, cols.getItem("Price").getDataType());
        assertEquals(2.5, typedGoods.getRows().getItem(0).getItem("Price"));
        assertEquals(2, typedGoods.getRows().getItem(1).getItem("Id"));
        assertEquals(true, typedGoods.getRows().getItem(0).getItem("OnSale"));
        assertTrue(typedGoods.getRows().getItem(1).isNull("Price"));

        // 读入已有的表：沿用已有的列，表不重复加入
        DataSet existing = new DataSet();
        DataTable prices = existing.getTables().add("Prices");
        prices.getColumns().add("Price", DbDataType.Double);
        // The existing Price column is Double, so the string "2" is converted to 2.0 instead of
        // the column being retyped.
        existing.readJson("{\"Prices\":[{\"Price\":1.25},{\"Price\":\"2\"}]}");
        // A count of 1 shows that Prices was filled in place and not added a second time.
        assertEquals(1, existing.getTables().size());
        assertEquals(2, prices.getRows().size());
        assertEquals(1.25, prices.getRows().getItem(0).getItem("Price"));
        assertEquals(2.0, prices.getRows().getItem(1).getItem("Price"));
    }

    @Test
    void malformedJsonIsRejected() {
        // Empty input is only required to fail with some RuntimeException; the exact type is not
        // pinned.
        assertThrows(RuntimeException.class, () -> new DataSet().readJson(""));
        IllegalArgumentException notArray = assertThrows(IllegalArgumentException.class, () -> new DataSet().readJson("{\"Goods\":{}}"));
        assertTrue(notArray.getMessage().contains("表[Goods]的行数据格式必须为数组"), notArray.getMessage());
        // Only one element is given and the message says "[1]", so row positions in the message
        // count from 1.
        IllegalArgumentException notObject = assertThrows(IllegalArgumentException.class, () -> new DataSet().readJson("{\"Goods\":[1]}"));
        assertTrue(notObject.getMessage().contains("第[1]行"), notObject.getMessage());
        // 第一行定下整数列，后面的行给了不能转换的值
        BasicException wrongType = assertThrows(BasicException.class,
                () -> new DataSet().readJson("{\"Goods\":[{\"Id\":1},{\"Id\":\"abc\"}]}"));
        assertTrue(wrongType.getMessage().contains("abc"), wrongType.getMessage());
    }
}
