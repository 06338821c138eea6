/*
 * Tests conversion between objects and DataSet structures. DataSetObjectUtil stores whole objects
 * in an Object column beside a type-name column and reads them back. The DataSet serializer turns
 * object elements and dictionaries into tables. The DataRow serializer copies simple attributes to
 * and from columns of the same name. Good and Order are the sample types.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.DataNewConst;
import com.valrerio.core.sys.ReadContext;
import com.valrerio.core.sys.ReadSettings;
import com.valrerio.core.sys.TestApplication;
import com.valrerio.core.sys.WriteContext;
import com.valrerio.core.sys.WriteSettings;
import com.valrerio.core.sys.annotation.Dictionary;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.internal.DataSetException;
import com.valrerio.creater.data.serializer.DataRowObjectSerializer;
import com.valrerio.creater.metadata.DbDataType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

/** 对象与 DataSet 互转（DataSetObjectUtil，DataSet / DataRow 序列化器） */
class DataSetObjectUtilTest {

    @BeforeAll
    static void start() {
        TestApplication.start();
    }

    @Test
    void objectsGoIntoTablesAndComeBack() {
        Good apple = new Good("苹果", 5, 3.5);
        Good pear = new Good("梨", 0, 2.0);
        // 对象整个存进 _Good 列，_ObjectType 列记下类名
        DataTable table = DataSetObjectUtil.createTable(List.of(apple, pear), "Goods");
        assertEquals(2, table.getRows().size());
        assertEquals(DbDataType.Object, table.getColumns().getItem("_Good").getDataType());
        assertEquals(Good.class.getName(), table.getRows().getItem(0).getItem("_ObjectType"));
        // Reading back yields apple then pear, in list order.
        assertEquals(List.of(apple, pear), DataSetObjectUtil.createListFromTable(table, Good.class));
        // An empty list gives null, not an empty table.
        assertNull(DataSetObjectUtil.createTable(List.of(), "Goods"));

        DataSet ds = new DataSet();
        DataSetObjectUtil.addToDataSet(apple, "One", ds);
        DataRow row = ds.getTables().getItem("One").getRows().getItem(0);
        // assertSame: the stored object itself comes back, not a copy.
        assertSame(apple, DataSetObjectUtil.readFromDataRow(Good.class, row));
        // Writing pear into the same row replaces apple; reading as Object.class accepts any
        // stored type.
        DataSetObjectUtil.addToDataRow(pear, row);
        assertSame(pear, DataSetObjectUtil.readFromDataRow(Object.class, row));

        // 目标类型不符、行中没有对象列时报错
        assertThrows(IllegalArgumentException.class, () -> DataSetObjectUtil.readFromDataRow(String.class, row));
        // The row above now holds a Good, not a String, so the type check failed. This table has
        // no object-type column at all.
        DataTable plain = DataSetUtil.createDataTable("Plain", "Name");
        DataRow plainRow = plain.getRows().add(new Object[]{"x"});
        assertThrows(DataSetException.class, () -> DataSetObjectUtil.readFromDataRow(Good.class, plainRow));
        plain.getColumns().add("_ObjectType");
        plainRow.setItem("_ObjectType", "no.such.Type");
        // With the column present but naming no loadable class, the error becomes
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> DataSetObjectUtil.readFromDataRow(Good.class, plainRow));
    }

    @Test
    void dataSetSerializerWritesObjectElementsAndDictionaries() {
        Order order = new Order();
        order.goods = List.of(new Good("苹果", 5, 3.5), new Good("梨", 1, 2.0));
        order.props = new LinkedHashMap<>(Map.of("Color", "红"));
        DataSet ds = new DataSet();
        DataSetObjectUtil.addToDataSet(order, ds, null, WriteSettings.DEFAULT);

        // 对象元素按元素名成表，一个对象一行；字典成一行，键为列名；简单特性不写
        assertEquals(2, ds.getTables().size());
        // The Good table takes the ObjectElement localName; the other table, Props, comes from the
        // props dictionary.
        DataTable goods = ds.getTables().getItem("Good");
        assertEquals(order.goods, DataSetObjectUtil.createListFromTable(goods, Good.class));
        // The dictionary gives one row, each key a column: Color holds 红.
        assertEquals("红", ds.getTables().getItem("Props").getRows().getItem(0).getItem("Color"));

        // 由字典建表：键为列名，值为文本
        HashMap<String, String> total = new HashMap<>(Map.of("Count", "2", "Sum", "5.5"));
        // Builds a one-row table named by the second argument, each value kept as text, e.g. Sum
        // gives the string 5.5.
        DataTable subTotal = DataSetObjectUtil.createTable(total, "_SubTotal");
        assertEquals("_SubTotal", subTotal.getTableName());
        assertEquals(1, subTotal.getRows().size());
        assertEquals("5.5", subTotal.getRows().getItem(0).getItem("Sum"));
    }

    @Test
    void dataRowSerializerMapsAttributesToColumns() {
        DataTable table = new DataTable("Goods");
        table.getColumns().add("Name", DbDataType.String);
        table.getColumns().add("Stock", DbDataType.Int);
        table.getColumns().add("Price", DbDataType.Double);
        DataRow row = table.newRow();
        // 写：特性按名称写入同名列，值按列类型转换
        DataRowObjectSerializer.Instance.write(row, new Good("苹果", 5, 3.5), null,
                new WriteContext(WriteSettings.DEFAULT), DataNewConst.ROOT_NODE);
        // The write worked on a row from newRow that was not yet in the table; it is added only
        // afterwards.
        table.getRows().add(row);
        // Converted to the column types: stock lands as Int 5 and price as Double 3.5.
        assertEquals(5, row.getItem("Stock"));
        assertEquals(3.5, row.getItem("Price"));

        // 读：列按名称读入同名特性
        Good back = new Good();
        // Fills a Good made with the public no-arg constructor, copying each column into the
        // attribute of the same name.
        DataRowObjectSerializer.Instance.read(row, back, null, new ReadContext(ReadSettings.DEFAULT),
                DataNewConst.ROOT_NODE);
        assertEquals(new Good("苹果", 5, 3.5), back);

        // 表中没有的特性不写也不读，对象保持原值
        DataTable names = DataSetUtil.createDataTable("Names", "Name");
        DataRow nameRow = names.newRow();
        // Names has only a Name column, so stock and price are not written.
        DataRowObjectSerializer.Instance.write(nameRow, new Good("梨", 7, 1.0), null,
                new WriteContext(WriteSettings.DEFAULT), DataNewConst.ROOT_NODE);
        assertEquals("梨", nameRow.getItem("Name"));
        Good partial = new Good("旧", 9, 9.0);
        DataRowObjectSerializer.Instance.read(nameRow, partial, null, new ReadContext(ReadSettings.DEFAULT),
                DataNewConst.ROOT_NODE);
        // partial keeps stock 9 and price 9.0 because those columns are absent; only name changes
        // from 旧 to 梨.
        assertEquals(new Good("梨", 9, 9.0), partial);
    }

    /** 商品：三个简单特性 */
    public static class Good {
        @SimpleAttribute
        String name;
        @SimpleAttribute
        int stock;
        @SimpleAttribute
        double price;

        /**
         * Used by the read tests to make an empty Good to fill.
         */
        public Good() {
        }

        Good(String name, int stock, double price) {
            this.name = name;
            this.stock = stock;
            this.price = price;
        }

        @Override
        public boolean equals(Object o) {
            // Equality over all three attributes lets assertEquals compare whole lists of goods.
            return o instanceof Good g && g.name.equals(name) && g.stock == stock && g.price == price;
        }

        @Override
        public int hashCode() {
            // Hashes the name alone, which agrees with equals because equal goods share a name.
            return name.hashCode();
        }
    }

    /** 订单：简单特性、商品对象元素和字典 */
    public static class Order {
        /**
         * A simple attribute, which the DataSet serializer does not write, so Order yields only
         * two tables.
         */
        @SimpleAttribute
        String code = "A1";
        @ObjectElement(localName = "Good", isMultiple = true, objectType = Good.class)
        List<Good> goods;
        @Dictionary
        Map<String, String> props;
    }
}
