package com.valrerio.creater.data.impl;

import com.valrerio.core.data.DbNull;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.metadata.DbDataType;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.BitSet;

/**
 * 数据内存存储架构。该类是所有数据内存存储器的基类。
 */
public abstract class DataStorage {
	/**
	 * 构造函数。
	 * @param type 字段数据类型。
	 */
	DataStorage(DbDataType type) {
		this.type = type;
	}

	private DataTable table;
	private BitSet dbNullBits;

	/**
	 * 获取包含该内存存储器的数据表对象。
	 */
	public final DataTable getTable() {
		return table;
	}

	/**
	 * 设置包含该内存存储器的数据表对象。
	 */
	public final void setTable(DataTable value) {
		table = value;
	}

	private final DbDataType type;

	/**
	 * 获取字段数据类型。
	 */
	public final DbDataType getType() {
		return type;
	}


	/**
	 * 获取该内存存储器用于存储数据的类型。
	 */
	public abstract Class<?> getDataClass();

	/**
	 * 设置数据表记录数量,用于对整个表适应容量进行扩容。
	 * @param capacity 额定的扩容容量。
	 */
	public void setCapacity(int capacity) {
		// The first call allocates all bits clear. Later growth sets every bit from size() up to
		// capacity, so those records read as DbNull. size() counts allocated bits: new BitSet(10)
		// followed by capacity 100 sets bits 64 to 99.
		if (dbNullBits == null) {
			dbNullBits = new BitSet(capacity);
		} else if (capacity > dbNullBits.size()) {
			dbNullBits.set(dbNullBits.size(), capacity);
		}
	}

	/**
	 * 设置空值指示。
	 * @param record 记录编号。
	 * @param data 数据。
	 * @return 数据是否为空(null或DbNull.value)。
	 */
	protected final boolean setBits(int record, Object data) {
		final boolean isNull = (data == DbNull.value);
		dbNullBits.set(record, isNull);
		if (!isNull) {
			return (data == null);
		}

		return true;
	}

	/**
	 * 设置指定记录的原始数据。
	 * @param record 记录编号。
	 * @param data 原始数据。
	 */
	public abstract void set(int record, Object data);

	/**
	 * 获取指定记录的原始数据是否为空(即值为DbNull.value)。
	 * @param record 记录编号。
	 * @return 是否为空(即值为DbNull.value)。
	 */
	public boolean isNull(final int record) {
		return dbNullBits.get(record);
	}

	/**
	 * 获取指定记录的原始数据。
	 * @param record 记录编号。
	 * @return 原始数据。
	 */
	public abstract Object get(int record);

	public abstract Object getResultSet(ResultSet rs, String columnName) throws SQLException;

	public abstract Object getResultSet(ResultSet rs, int columnIndex) throws SQLException;


	public abstract Object getDefaultValue();

	/**
	 * 获取指定记录的空值指示。
	 * @param record 记录编号。
	 * @return 数据。
	 */
	protected final Object getBits(int record) {
		if (dbNullBits.get(record)) {
			return DbNull.value;
		} else {
			return getDefaultValue();
		}
	}

	/**
	 * 拷贝空值标记的值从一个记录到另外一个记录。
	 * @param srcRecord 要拷贝的源记录。
	 * @param destRecord 要拷贝到的目标记录。
	 */
	protected final void copyBits(int srcRecord, int destRecord) {
		dbNullBits.set(destRecord, dbNullBits.get(srcRecord));
	}

	/**
	 * 把数据对象转换为xml字符串。
	 * @param data 数据对象。
	 * @return xml字符串。
	 */
	public abstract String convertObjectToXml(Object data);

	/**
	 * 把xml字符串转换为数据对象。
	 * @param data xml字符串。
	 * @return 数据对象。
	 */
	public abstract Object convertXmlToObject(String data);

	/**
	 * 从一个记录位置拷贝数据到另外一个记录位置。
	 * @param recordNo1 要拷贝的源记录编号。
	 * @param recordNo2 要拷贝到的目标记录编号。
	 */
	public void copy(int recordNo1, int recordNo2) {
		set(recordNo2, get(recordNo1));
	}

	/**
	 * 数据空值标记的比较。
	 * @param recordNo1 要比较的源数据记录编号。
	 * @param recordNo2 要比较的目标数据记录编号。
	 * @return 值0指示相等;负值指示小于;正值指示大于。
	 */
	protected final int compareBits(int recordNo1, int recordNo2) {
		boolean record1IsNull = dbNullBits.get(recordNo1);
		boolean record2IsNull = dbNullBits.get(recordNo2);

		if (record1IsNull == record2IsNull) {
			return 0;
		} else if (record1IsNull) {
			return -1;
		}

		return 1;
	}

	/**
	 * 向某个记录原始数据赋值的时候去掉关于该记录的所有状态。
	 *
	 * @param record 要去掉关于该记录的所有状态的记录编号。
	 */
	protected final void clearBits(int record) {
		dbNullBits.set(record, false);
	}

	/**
	 * 清除某个记录的相关数据。
	 *
	 * @param record 要清除的记录。
	 */
	public void clearValue(int record) {
	}

	/**
	 * 数据比较。
	 * @param recordNo1 要比较的源数据记录编号。
	 * @param recordNo2 要比较的目标数据记录编号。
	 * @return 值0指示相等;负值指示小于;正值指示大于。
	 */
	public int compare(int recordNo1, int recordNo2) {
		Object val1 = get(recordNo1);
		if (val1 instanceof Comparable) {
			Object val2 = get(recordNo2);
			if (val2.getClass() == val1.getClass()) {
				return ((Comparable<Object>) val1).compareTo(val2);
			} else {
				return compareBits(recordNo1, recordNo2);
			}
		}

		return 0;
	}

	/**
	 * 数据与特定值相比较。
	 * @param recordNo 要比较的数据记录编号。
	 * @param value 要比较的特定值。
	 * @return 值0指示相等;负值指示小于;正值指示大于。
	 */
	public int compareToValue(int recordNo, Object value) {
		Object obj = get(recordNo);
		if (obj instanceof Comparable && value.getClass() == obj.getClass()) {
			return ((Comparable<Object>) obj).compareTo(value);
		} else if (obj != value) {
			if (obj == DbNull.value) {
				return -1;
			}
			if (value == DbNull.value) {
				return 1;
			}
		}

		return 0;
	}

	/**
	 * 数据字段内存缓冲的创建。
	 * @return 系统支持的数据字段内存缓冲。
	 */
	public static DataStorage createStorage(DbDataType type) {
		// Money and Decimal share one store; any type not listed here gets ObjectStorage.
		switch (type) {
		case String:
			return new StringStorage();
		case Int:
			return new Int32Storage();
		case Date:
			return new DateStorage();
		case DateTime:
			return new DateTimeStorage();
		case Double:
			return new DoubleStorage();
		case Text:
			return new ClobStorage();
		case Money:
		case Decimal:
			return new DecimalStorage();
		case Blob:
			return new BlobStorage();
		case Binary:
			return new ByteArrayStorage();
		case Bit:
			return new BooleanStorage();
		case Byte:
			return new ByteStorage();
		case Short:
			return new Int16Storage();
		case Long:
			return new Int64Storage();
		case Single:
			return new SingleStorage();
		default:
			return new ObjectStorage();
		}
	}
}
