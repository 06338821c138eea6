package com.valrerio.creater.data;

import com.valrerio.core.data.DbNull;
import com.valrerio.core.exception.CommonCoreException;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.ReadSettings;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.IFieldInfo;
import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;

import java.util.Arrays;

/**
 * DataSet辅助程序类
 */
public final class DataSetUtil {
	
	/**
	 * 私有构造函数
	 */
	private DataSetUtil(){
		
	}
	
	/**
	 * 根据字段信息创建DataTable，列名取字段的别名，列类型取字段的数据类型
	 * @param tableName DataTable名称
	 * @param fieldNames 字段列表
	 * @return DataTable
	 */
	public static DataTable createDataTable(String tableName , Iterable<IFieldInfo> fieldNames){
		AssertKit.notEmpty(tableName);
		AssertKit.notNull(fieldNames);
		DataTable table = new DataTable(tableName);
		for(IFieldInfo fieldName : fieldNames){
			table.getColumns().add(new DataColumn(fieldName.getNickName() , fieldName.getDataType()));
		}
		return table;
	}
	
	/**
	 * 创建默认类型为String的DataTable
	 * @param tableName DataTable名称
	 * @param fieldNames 字段列表
	 * @return DataTable
	 */
	public static  DataTable createDataTable(String tableName ,String... fieldNames){
		AssertKit.notEmpty(tableName);
		DataTable table = new DataTable(tableName);
		for(String fieldName : fieldNames){
			table.getColumns().add(fieldName , DbDataType.String );
		}
		return table;
	}
	
	/**
	 * 给当前行指定的字段赋值，如果newValue为null或者空字符串，则填为DbNull.value，否则直接赋值，
	 * 赋值时出现的任何异常都会直接吞掉。
	 * @param row 行
	 * @param column 字段
	 * @param newValue 新值
	 */
	public static void setSafeValue(DataRow row , DataColumn column , String newValue){
		AssertKit.notNull(row);
		AssertKit.notNull(column);
		// Only null and "" become DbNull; a whitespace-only string such as " " is not empty and is
		// assigned as given.
		if(Strings.isNullOrEmpty(newValue)){
			row.setItem(column, DbNull.value);
		}else{
			try {
				row.setItem(column, newValue);
			} catch (Exception e) {
				//目前不进行处理 
			}
		}
	}
	
	/**
	 * {@linkplain #setSafeValue(DataRow row , DataColumn column , String newValue)}的多载方法，
	 * 非空值会先按列的数据类型转换后再赋值
	 * @param row 行
	 * @param fieldName 字段名称
	 * @param newValue 新值
	 */
	public static void setSafeValue(DataRow row , String fieldName , String newValue){
		AssertKit.notNull(row);
		AssertKit.notEmpty(fieldName);
		if(Strings.isNullOrEmpty(newValue)){
			row.setItem(fieldName, DbNull.value);
		}else{
			// The owning table is needed only on this branch, because the column's data class is
			// used for conversion; an empty value is set by name without it.
			AssertKit.notNull(row.getTable(),"row没有放在Table下，无法获取");
			DataColumn column = row.getTable().getColumns().getItem(fieldName);
			try {
				// The text is converted to the column's data class before assignment, so the cell
				// gets a typed value rather than the raw string.
				Object itemValue = ObjectUtil.getValue(null, column.getDataClass() , newValue, null, ReadSettings.DEFAULT);
				row.setItem(column, itemValue);
			} catch (Exception e) {
				//目前不进行处理
			}
		}
	}
	
	/**
	 * 克隆出一个新的DataTable，其中的列结构与原有Table一至，但是不存在Row数据
	 * @param table 原DataTable
	 * @return 克隆出的DataTable
	 */
	public static DataTable cloneTableStructure(DataTable table){
		AssertKit.notNull(table);
		DataTable result = new DataTable(table.getTableName());
		for(DataColumn column : table.getColumns()){
			result.getColumns().add(column.getColumnName(), column.getDataType());
		}
		return result;
	}
	
	/**
	 * 一个工具方法，用于获取DataColumn[]中的所有的字符串名称
	 * <p>各个名称之间用", "做间隔符连接成字符串</p>
	 * @param keys DataColumn[]主键数组
	 * @return 所有主键的字段名称
	 */
	private static String getKeyFields(DataColumn[] keys){
		// A single key skips the joiner; two keys "id" and "code" give "id, code".
		if(keys.length == 1){
			return keys[0].getColumnName();
		}else{
			return joinKeys(
				Iterables.transform(Arrays.asList(keys), 
				new Function<DataColumn, String>(){
					@Override
					public String apply(DataColumn input) {
						return input.getColumnName();
					}
			}));
		}
	}
	
	/**
	 * 使用", "来分隔每一个主键字符串，null值会被跳过。
	 * @param keys 多个主键字符串数组
	 * @return 将多个主键字符串用", "间隔出来形成的字符串
	 */
	private static final String joinKeys(Iterable<String> keys){
		// skipNulls drops null names, so ["id", null, "code"] joins to "id, code" rather than
		// failing.
		Joiner joiner = Joiner.on(", ").skipNulls();
		return joiner.join(keys);
	}
	
	/**
	 * 为DataTable设置主键
	 * @param table DataTable对象
	 * @param keys 主键
	 */
	public static void setPrimaryKey(DataTable table  ,DataColumn... keys){		
		AssertKit.notNull(table);
		AssertKit.notNull(keys);
		try{
			table.setPrimaryKey(keys);
		}catch(Exception ex){
			// Any failure from setPrimaryKey is rethrown with the table name and the joined key
			// column names in the message.
			throw new CommonCoreException(ex , String.format("无法给表%s设置主键，请检查表中的主键字段%s是否存在重复数据" ,table.getTableName(),getKeyFields(keys)));
		}
	}
	
	/**
	 * 将xml字符串读取为DataSet
	 * @param xml xml字符串
	 * @return DataSet
	 */
	public static DataSet xml2DataSet(String xml){
		DataSet result = new DataSet();
		result.readXml(xml);
		return result;
	}
	
	/**
	 * 用一系列的值按字段索引顺序给<code>DataRow</code>中的字段赋值
	 * @param row DataRow对象
	 * @param values 字段值列表
	 */
	public static void setRowValues(DataRow row , Object... values){
		AssertKit.notNull(row);
		AssertKit.notNull(values);
		row.beginEdit();
		for(int i = 0 ; i < values.length ; i++ ){
			// Values are written by position as given; null is not replaced by DbNull here, unlike
			// the named overload. Columns past values.length are left untouched.
			row.setItem(i, values[i]);
		}
		row.endEdit();
	}
	
	/**
	 * 用一系列的值给<code>DataRow</code>中的字段赋值，null值会填为DbNull.value
	 * @param row DataRow对象
	 * @param names 字段名称列表
	 * @param values 字段值列表
	 */
	public static void setRowValues(DataRow row , String[] names ,Object... values){		
		AssertKit.notNull(row);
		AssertKit.notNull(values);
		// The lengths are checked before beginEdit, so a mismatch leaves the row unedited.
		AssertKit.isTrue(names.length == values.length,"values" , String.format("参数names的个数是%d，参数values的个数是%d，两者个数不匹配，请确认" ,names.length,values.length));
		row.beginEdit();
		int len = names.length;
		for(int i = 0 ; i < len ; i++ ){
			row.setItem(names[i], values[i] == null?DbNull.value : values[i]);
		}
		row.endEdit();
	}
	
	/**
	 * 清空DataTable的所有行
	 * @param table DataTable对象
	 */
	public static void emptyDataTable(DataTable table){
		// 删除新加的行会把它移出行集合，须遍历副本
		DataRow[] rows = table.newRowArray(table.getRows().size());
		table.getRows().copyTo(rows);
		for(DataRow row : rows){
			row.delete();
		}
	}
	
	/**
	 * 将一行中的指定列复制到另外一行
	 * @param src 原行对象
	 * @param dst 目标行对象
	 * @param start 起始字段 (含)
	 * @param end 结束字段索引(含)
	 */
	public static void copyRow(DataRow src , DataRow dst , int start, int end){				
		dst.beginEdit();
		try{
			// Both bounds are inclusive: start 0 and end 2 copy indices 0, 1 and 2. If start >
			// end, nothing is copied.
			for(int i = start ; i <= end ; i++){
				dst.setItem(i, src.getItem(i));
			}
		}finally{
			// endEdit runs in finally, so the edit is closed even when a setItem call throws.
			dst.endEdit();
		}
	}
	
	/**
	 * 将两DataRow中第0 到字段数-1 的字段的值赋予目标Row的同索引字段中
	 * @param src 原行对象
	 * @param dst 目标行对象
	 * @see #copyRow(DataRow, DataRow, int, int)
	 */
	public static void copyRow(DataRow src , DataRow dst){
		// The range comes from src's column count, so dst needs at least as many columns. A table
		// with 3 columns copies 0..2; with none, end is -1 and nothing is copied.
		copyRow(src , dst , 0 , src.getTable().getColumns().size() -1);
	}
	
	/**
	 * 将行src的字段srcNames[i]的值移动到行dst下的dstNames[i]
	 * @param src 原始行
	 * @param dst 目标行
	 * @param srcNames 原始行列名数组
	 * @param dstNames 目标行列名数组
	 */
	public static void copyRow(DataRow src , DataRow dst,String[] srcNames,String[] dstNames){				
		dst.beginEdit();
		try{
			// The count comes from dstNames, so srcNames must be at least as long.
			int len = dstNames.length;
			for(int i = 0 ; i < len ; i++){
				dst.setItem(dstNames[i], src.getItem(srcNames[i]));
			}
		}finally{
			dst.endEdit();
		}
	}
	
	/**
	 * 将一行中的指定列按列名复制到另外一行的同名列
	 * @param src 原行对象
	 * @param dst 目标行对象
	 * @param start 起始字段 (含)
	 * @param end 结束字段索引(含)
	 */
	public static void copyRowByName(DataRow src , DataRow dst , int start, int end){				
		// Column names come from src's table, so dst must have a column with each of those names.
		DataColumnCollection cols = src.getTable().getColumns();
		dst.beginEdit();
		try{
			for(int i = start ; i <= end ; i++){
				DataColumn col = cols.getItem(i);
				dst.setItem(col.getColumnName(), src.getItem(col));
			}
		}finally{
			dst.endEdit();
		}
	}
	
	/**
	 * 将两DataRow中第0 到字段数-1 的字段的值赋予两个Row的同名字段中
	 * @param src 原行对象
	 * @param dst 目标行对象
	 * @see #copyRowByName(DataRow, DataRow, int, int)
	 */
	public static void copyRowByName(DataRow src , DataRow dst){
		copyRowByName(src , dst , 0 , src.getTable().getColumns().size() -1);
	}

	/**
	 * 给两种DataTable做值同步，目标表中的值全部清空，然后再将原表中的值copy到目标表中
	 * @param src 原DataTable
	 * @param dst 目标DataTable
	 */
	public static void copyDataTable(DataTable src , DataTable dst){
		// dst is emptied first, then src's rows are appended by index.
		emptyDataTable(dst);
		appendDataTable(src , dst);
	}
	
	/**
	 * 将DataTable中src列的所有数据拷贝到同一DataTable的dest列中，dest列不存在时按src的类型创建
	 * @param table 源DataTable
	 * @param src 源Column
	 * @param dest 目标字段名称
	 */
	public static void copyDataColumn(DataTable table , DataColumn src , String dest){
		DataColumn descColumn = null;
		// A missing dest column is created with src's data type; an existing one is reused
		// whatever its type.
		if(table.getColumns().getItem(dest) == null){
			descColumn = table.getColumns().add(dest , src.getDataType());
		}else{
			descColumn = table.getColumns().getItem(dest);
		}
		copyDataColumn(table , src , descColumn);				
	}
	
	
	/**
	 * 将DataTable中src列的所有数据拷贝到同一DataTable的dest列上
	 * @param table 包含src和dest的DataTable对象
	 * @param src 源Column
	 * @param dest 目标Column
	 */
	public static void copyDataColumn(DataTable table , DataColumn src , DataColumn dest){
		for(DataRow row : table.getRows()){
			try{
				row.setItem(dest, row.getItem(src));
			}catch(Exception ex){
				
			}
		}
		table.acceptChanges();
	}
	
	/**
	 * 将DataTable中多个src列的所有数据依次拷贝到同一DataTable的dest列中，dest列不存在时按对应src的类型创建
	 * @param table 源DataTable
	 * @param src 源Column[]
	 * @param dest 目标字段名称String[]
	 */
	public static void copyDataColumn(DataTable table , DataColumn[] src , String[] dest ){
		AssertKit.isTrue(src.length == dest.length , "src的长度与dest的长度不匹配");
		// All destination columns are resolved or created before any row is written. For src [a,b]
		// and dest ["x","b"], x is created and b is reused.
		DataColumn[] descColumn = new DataColumn[dest.length];
		for(int i = 0 ; i < dest.length ; i++){
			if(table.getColumns().getItem(dest[i]) == null){
				descColumn[i] = table.getColumns().add(dest[i] , src[i].getDataType());
			}else{
				descColumn[i] = table.getColumns().getItem(dest[i]);
			}
		}
		copyDataColumn(table , src , descColumn);
	}
	
	/**
	 * 将DataTable中多个src列的所有数据依次拷贝到同一DataTable的dest列上
	 * @param table 包含src和dest的DataTable对象
	 * @param src 源Column[]
	 * @param dest 目标Column[]
	 */
	public static void copyDataColumn(DataTable table , DataColumn[] src , DataColumn[] dest){
		AssertKit.isTrue(src.length == dest.length , "src的长度与dest的长度不匹配");
		for(DataRow row : table.getRows()){
			for(int i = 0 ; i < src.length ; i++){
				try{
					row.setItem(dest[i], row.getItem(src[i]));
				}catch(Exception ex){
					
				}
			}
		}
		table.acceptChanges();
	}
	
	
	/**
	 * 将原表的所有行按字段索引追加到目标表中
	 * @param src 原DataTable
	 * @param dst 目标DataTable
	 */
	public static void appendDataTable(DataTable src , DataTable dst){
		for(DataRow row : src.getRows()){
			// The new row comes from dst, so it has dst's columns; it is filled before being added
			// to dst.
			DataRow newRow = dst.newRow();
			copyRow(row , newRow);
			dst.getRows().add(newRow);
		}
	}
	
	
	/**
	 * 给两种DataTable做值同步，目标表中的值全部清空，然后再将原表中的值按列名copy到目标表中
	 * @param src 原DataTable
	 * @param dst 目标DataTable
	 */
	public static void copyDataTableByName(DataTable src , DataTable dst){
		emptyDataTable(dst);
		appendDataTableByName(src , dst);
	}
	
	/**
	 * 将原表的所有行按列名追加到目标表中
	 * @param src 原DataTable
	 * @param dst 目标DataTable
	 */
	public static void appendDataTableByName(DataTable src , DataTable dst){
		for(DataRow row : src.getRows()){
			DataRow newRow = dst.newRow();
			copyRowByName(row , newRow);
			dst.getRows().add(newRow);
		}
	}
	
	/**
	 * 将src的 fieldNames的数据copy到dst下，目的表dst的行原来的行全部清空，然后将原表src的所
	 * 有行根据fieldNames依次添加到dst表的所有行中。
	 * @param src 原表
	 * @param dst 目标表
	 * @param fieldNames 被复制的列名
	 */
	public static void copyPartDataTable(DataTable src , DataTable dst , String... fieldNames){
		emptyDataTable(dst);
		for(DataRow row : src.getRows()){
			// Only the named fields are set; every name must exist in both tables.
			DataRow newRow = dst.newRow();
			newRow.beginEdit();
			try{
				for(String fieldName : fieldNames){
					newRow.setItem(fieldName, row.getItem(fieldName));
				}
			}finally{
				newRow.endEdit();
			}
			dst.getRows().add(newRow);
		}
	}
	
	/**
	 * 将src的 srcNames的数据copy到dst的dstNames下，目的表dst的行原来的行全部清空，然后将原表src的所
	 * 有行依次添加到dst表的所有行中。
	 * @param src 原表
	 * @param dst 目标表
	 * @param srcNames 原表列名
	 * @param dstNames 目标表列名
	 */
	public static void copyPartDataTable(DataTable src , DataTable dst , String[] srcNames , String[] dstNames){
		emptyDataTable(dst);
		for(DataRow row : src.getRows()){
			DataRow newRow = dst.newRow();
			copyRow(row , newRow , srcNames , dstNames);
			dst.getRows().add(newRow);
		}
	}
	
	/**
	 * 获取PostDataSet中指定表的第一行，表不存在或没有数据时断言失败
	 * @param postDataSet 提交的DataSet
	 * @param tableName 表名
	 * @return 第一行
	 */
	public static DataRow getPostRow(DataSet postDataSet , String tableName){
		AssertKit.notNull(postDataSet);
		AssertKit.notEmpty(tableName);
		DataTable table = postDataSet.getTables().getItem(tableName);
		AssertKit.notNull(table,String.format("PostDataSet中没有表%s" , tableName));
		// The size check guarantees that getItem(0) below has a row to return.
		AssertKit.isTrue(table.getRows().size() > 0, String.format("Post表%s中的没有数据",tableName));
		return table.getRows().getItem(0);
	}
}
