/*
 * Converts between Java objects and DataTable rows by storing each object whole in a cell. Every
 * such row has an "_ObjectType" column holding the object's fully qualified class name, and a
 * column named "_" plus its simple class name holding the object itself with type Object.
 * readFromDataRow reverses this: it loads the class named in "_ObjectType" and reads the column
 * derived from it. The dictionary and settings-based addToDataSet paths instead go through the
 * DataSetObjectSerializer singleton.
 */
package com.valrerio.creater.data;

import com.valrerio.core.data.DbNull;
import com.valrerio.core.sys.DataNewConst;
import com.valrerio.core.sys.IObjectSerializer;
import com.valrerio.core.sys.ReadSettings;
import com.valrerio.core.sys.WriteContext;
import com.valrerio.core.sys.WriteSettings;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.ClassKit;
import com.valrerio.creater.data.impl.TempDictionaryObject;
import com.valrerio.creater.data.serializer.DataSetObjectSerializer;
import com.valrerio.creater.metadata.DbDataType;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 数据集对象工具类,提供对类对象与DataSet之间的转换功能
 *
 */
public final class DataSetObjectUtil {

    /**
     * Static helpers only; never instantiated.
     */
    private DataSetObjectUtil() {
    }

    /**
     * 通过table中所有列名为_ElementName的列创建List列表
     */
    public static <T> List<T> createListFromTable(DataTable table, Class<T> itemClass) {
        return createListFromTable(table, ReadSettings.DEFAULT, itemClass);
    }

    /**
     * 通过table中所有列名为_ElementName的列创建List列表
     */
    public static <T> List<T> createListFromTable(DataTable table, ReadSettings settings, Class<T> itemClass) {
        // A null table yields null, and settings is only checked for null. Each row is converted
        // through readFromDataRow(itemClass, row), in row order.
        if (null == table) {
            return null;
        }
        AssertKit.notNull(settings);
        List<T> result = new ArrayList<T>(table.getRows().size());
        for (DataRow row : table.getRows()) {
            result.add(DataSetObjectUtil.readFromDataRow(itemClass, row));
        }
        return result;
    }

    /**
     * 通过对象列表创建DataTable
     * @param list 列表
     * @param tableName 表名
     */
    public static DataTable createTable(Iterable<?> list, String tableName) {
        return createTable(list, tableName, WriteSettings.DEFAULT);
    }

    /**
     * 通过对象列表创建DataTable,该方法放置了DataSetObjectUtil.createTable(list, tableName, null, settings)
     */
    public static DataTable createTable(Iterable<?> list, String tableName, WriteSettings settings) {
        return createTable(list, tableName, null, settings);
    }

    /**
     * 通过对象列表创建DataTable,支持写入设置,动态创建以_ElementName的列
     */
    public static DataTable createTable(Iterable<?> list, String tableName, String modelName,
            WriteSettings settings) {
        AssertKit.notEmpty(tableName);
        AssertKit.notNull(settings);

        if (null == list) {
            return null;
        }
        // Iterables.getFirst returns the null default for an empty iterable, so an empty list and
        // a list starting with null both yield null.
        Object value = Iterables.getFirst(list, null);
        if (null == value) {
            return null;
        }
        DataTable table = new DataTable(tableName);
        // Created once, before the loop, and shared by every row.
        com.valrerio.creater.data.DataColumn type = table.getColumns().add("_ObjectType", DbDataType.String);
        for (Object item : list) {
            // A null item reuses the class of the last non-null item for its type name and column,
            // but the null item itself is what gets stored. For ["x", null, 5] the columns are
            // _ObjectType, _String and _Integer, and row 2 records java.lang.String.
            if (null != item) {
                value = item;
            }
            String objType = value.getClass().getName();
            String columnName = "_" + value.getClass().getSimpleName();
            com.valrerio.creater.data.DataColumn column=table.getColumns().getItem(columnName);
            if(column==null){
                column=table.getColumns().add(columnName, DbDataType.Object);
            }            
            com.valrerio.creater.data.DataRow row = table.newRow();
            row.setItem(type, objType);
            row.setItem(column, item);
            table.getRows().add(row);
        }
        return table;
    }

    /**
     * 将单个类型添加到DataRow中
     * @param receiver
     *            接收对象
     */
    public static void addToDataRow(Object receiver, DataRow row) {
        addToDataRow(receiver, row, null, WriteSettings.DEFAULT);
    }

    /**
     * 将单个类型添加到DataRow中
     */
    public static void addToDataRow(Object receiver, DataRow row, String modelName) {
        addToDataRow(receiver, row, modelName, WriteSettings.DEFAULT);
    }

    /**
     * 将单个类型添加到DataRow中
     */
    public static void addToDataRow(Object receiver, DataRow row, WriteSettings settings) {
        addToDataRow(receiver, row, null, settings);
    }
    /**
     * 将单个类型添加到DataRow中
     */
    public static void addToDataRow(Object receiver, DataRow row,String modelName,WriteSettings settings){
        // Columns are addressed by name and are not created here, unlike in createTable, so the
        // row's table must already have "_ObjectType" and the "_"+simple-name column.
        AssertKit.notNull(receiver);
        AssertKit.notNull(row);
        AssertKit.notNull(settings);
        String columnName = "_" + receiver.getClass().getSimpleName();
        row.setItem(columnName, receiver);
        row.setItem("_ObjectType", receiver.getClass().getName());
    }

    /**
     * 从DataRow转换成对象,只支持单个类型的转化
     */
    public static <T> T readFromDataRow(Class<T> receiver, DataRow row) {
        return readFromDataRow(receiver, row, null, ReadSettings.DEFAULT);
    }

    /**
     * 从DataRow转换成对象,只支持单个类型的转化
     */
    public static <T> T readFromDataRow(Class<T> receiver, DataRow row, String modelName) {
        return readFromDataRow(receiver, row, modelName, ReadSettings.DEFAULT);
    }

    /**
     * 从DataRow转换成对象,只支持单个类型的转化
     */
    public static <T> T readFromDataRow(Class<T> receiver, DataRow row, ReadSettings settings) {
        return readFromDataRow(receiver, row, null, settings);
    }

    /**
     * 从DataRow转换成对象,只支持单个类型的转化
     */
    public static <T> T readFromDataRow(Class<T> receiver, DataRow row, String modelName,
            ReadSettings settings) {
        // The class named in "_ObjectType" is loaded with Class.forName, and an unknown name
        // becomes IllegalArgumentException. For "java.lang.Integer" the value is read from column
        // "_Integer"; DbNull gives null, and a value whose class fails ClassKit.isAssignable
        // against receiver is rejected.
        AssertKit.notNull(receiver);
        AssertKit.notNull(row);
        AssertKit.notNull(settings);

        Object objectType = row.getItem("_ObjectType");
        Class<?> realType=null;
        try {
            realType = Class.forName(objectType.toString());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Class:"+objectType.toString()+"不存在");
        }
        String columnName = "_" + realType.getSimpleName();
        Object item = row.getItem(columnName);
        if(item==DbNull.value){
            return null;
        }
        if (!ClassKit.isAssignable(receiver, item.getClass())) {
            throw new IllegalArgumentException("转换行错误,目标类型："+receiver+"实际类型:"+item.getClass());

        }
        return (T)item;
    }

    /**
     * 添加对象到数据集的表中
     */
    public static void addToDataSet(Object receiver, String tableName, DataSet dataSet) {
        // A null receiver adds nothing. Otherwise a new one-row table with the two object columns
        // is built and added, so any name clash is left to the set's table collection.
        if (null == receiver) {
            return;
        }
        AssertKit.notNull(dataSet);
        AssertKit.notEmpty(tableName);

        DataTable table = new DataTable(tableName);
        com.valrerio.creater.data.DataColumn type = table.getColumns().add("_ObjectType", DbDataType.String);

        String objType = receiver.getClass().getName();
        String columnName = "_" + receiver.getClass().getSimpleName();
        com.valrerio.creater.data.DataColumn column=table.getColumns().getItem(columnName);
        if(column==null){
            column=table.getColumns().add(columnName, DbDataType.Object);
        }            
        com.valrerio.creater.data.DataRow row = table.newRow();
        row.setItem(type, objType);
        row.setItem(column, receiver);
        table.getRows().add(row);

        dataSet.getTables().add(table);

    }

    /**
     * 添加对象到数据集的表中
     */
    public static void addToDataSet(Object receiver, DataSet dataSet, String modelName, WriteSettings settings) {
        // A writer over dataSet is created by the serializer singleton, and the receiver is
        // written under DataNewConst.ROOT_NODE with a WriteContext carrying settings; which tables
        // appear is decided by the serializer.
        if (null == receiver) {
            return;
        }
        AssertKit.notNull(dataSet);
        AssertKit.notNull(settings);
        IObjectSerializer serializer = DataSetObjectSerializer.Instance;
        Object writer = serializer.createCustomWriter(dataSet);
        WriteContext writeContext = new WriteContext(settings);
        writeContext.setSerializer(serializer);
        serializer.write(writer, receiver, modelName, writeContext, DataNewConst.ROOT_NODE);
    }

    /**
     * 通过字典创建表表示.
     */
    public static DataTable createTable(HashMap<String, String> map, String tableName) {
        return createTable(map, tableName, null, WriteSettings.DEFAULT);
    }

    /**
     * 通过字典创建表表示.
     */
    public static DataTable createTable(HashMap<String, String> map, String tableName,
            String modelName, WriteSettings settings) {

        // A null map yields null. The map is wrapped in a TempDictionaryObject, serialized into a
        // throwaway DataSet, and the table named "Temp" is copied and renamed. This relies on the
        // serializer writing that object to a table called "Temp".
        AssertKit.notEmpty(tableName);
        AssertKit.notNull(settings);
        if (null == map) {
            return null;
        }
        DataSet ds = new DataSet();
        TempDictionaryObject temp = new TempDictionaryObject(map);
        addToDataSet(temp, ds, modelName, settings);
        DataTable result = ds.getTables().getItem("Temp").copy();
        result.setTableName(tableName);
        return result;

    }
}
