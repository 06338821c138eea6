/*
 * Builds one fixed lookup table per source kind and exposes each as a public constant, created
 * once when the class is initialized. Each table maps a destination class to the
 * ISimpleTypeConverter that turns a value into that class. The converter names show each table's
 * source kind (ConvertCharTo…, ConvertBooleanTo…), while the generic ConvertTo… converters are
 * reused across the numeric tables. convert looks the destination up by exact class and reports a
 * missing key through its ConvertResult rather than an exception. Primitive and wrapper classes
 * are separate keys that share one converter, so int.class and Integer.class give the same result.
 */
package com.valrerio.core.sys.impl;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

/**
 * 表示转换映射表的对象。
 */
public class SimpleConverterMap {

	/**
	 * 表示基元布尔值的转换映射表的副本。
	 */
	public static final SimpleConverterMap BOOLEAN = createBooleanConvertMap();

	/**
	 * 表示高精度小数值的转换映射表的副本。
	 */
	public static final SimpleConverterMap BIGDECIMAL = createBigDecimalConvertMap();

	/**
	 * 表示基元字节值的转换映射表的副本。
	 */
	public static final SimpleConverterMap BYTE = createByteConvertMap();

	/**
	 * 表示基元字符值的转换映射表的副本。
	 */
	public static final SimpleConverterMap CHAR = createCharConvertMap();

	/**
	 * 表示基元双精度浮点值的转换映射表的副本。
	 */
	public static final SimpleConverterMap DOUBLE = createDoubleConvertMap();

	/**
	 * 表示基元单精度浮点值的转换映射表的副本。
	 */
	public static final SimpleConverterMap FLOAT = createFloatConvertMap();

	/**
	 * 表示基元32位有符号的整数数值的转换映射表的副本。
	 */
	public static final SimpleConverterMap INTEGER = createIntegerConvertMap();

	/**
	 * 表示基元64位有符号的整数值的转换映射表的副本。
	 */
	public static final SimpleConverterMap LONG = createLongConvertMap();

	/**
	 * 表示基元16位有符号的整数值的转换映射表的副本。
	 */
	public static final SimpleConverterMap SHORT = createShortConvertMap();

	/**
	 * 表示日期数值的转换映射表的副本。
	 */
	public static final SimpleConverterMap DATE = createDateConvertMap();

    /**
     * Keys are destination classes compared by Class equality, so a subclass or supertype of a
     * registered key finds no converter. Within this class only the static factories below put
     * entries into it.
     */
    private Map<Class<?>,ISimpleTypeConverter> converterMap;

    /**
     * A freshly constructed instance has an empty table, so convert on it reports failure for
     * every destination until entries are added through getConverterMap.
     */
    public SimpleConverterMap(){
        this.converterMap=new HashMap<Class<?>, ISimpleTypeConverter> ();
    }

    /**
     * 获取转换映射表。
     * @return
     */
    public Map<Class<?>,ISimpleTypeConverter> getConverterMap(){
        // Returns the live table rather than a copy, so a put through it changes the lookups of
        // every holder of that instance, including the public constants such as INTEGER.
        return this.converterMap;
    }

    /**
     * 生成日期的转换映射表。
     */
    private static SimpleConverterMap createDateConvertMap(){
    	// Unlike the numeric tables, this one has only date classes as keys, with three entries
    	// and no primitive pairs, since these classes have no primitive form.
    	SimpleConverterMap result=new SimpleConverterMap();
        //用以表示并转换DateTime类型值的类型转换器。
    	result.converterMap.put(java.util.Date.class,NormalSimpleTypeConverter.ConvertDate.getInstance());
        //用以表示并转换timestamp类型值的类型转换器。
    	result.converterMap.put(Timestamp.class,NormalSimpleTypeConverter.ConvertTimestamp.getInstance());
        //用以表示并转换SqlDate类型值的类型转换器。
    	result.converterMap.put(java.sql.Date.class,NormalSimpleTypeConverter.ConvertSqlDate.getInstance());
    	// Timestamp and java.sql.Date extend java.util.Date, but lookup is by exact class, so each
    	// needs its own entry; convert(Timestamp.class, v) reaches ConvertTimestamp, never
    	// ConvertDate.
    	return result;
    }

    /**
     * 生成基元布尔值的转换映射表。
     */
    private static SimpleConverterMap createBooleanConvertMap(){
    	// The boolean table has 13 entries: six primitive/wrapper pairs plus BigDecimal, all using
    	// boolean-specific converters. It has no Boolean, boolean, Character or char keys, so
    	// convert(char.class, true) returns a result built with false and a null value.
    	SimpleConverterMap result=new SimpleConverterMap();
        //用以表示并转换Int32类型值的类型转换器。
    	result.converterMap.put(Integer.class,NormalSimpleTypeConverter.ConvertBooleanToInteger.getInstance());
    	// The primitive key is registered next to the wrapper because HashMap treats int.class and
    	// Integer.class as different keys. Dropping this line would make convert(int.class, v)
    	// fail while convert(Integer.class, v) still worked.
    	result.converterMap.put(int.class,NormalSimpleTypeConverter.ConvertBooleanToInteger.getInstance());
        //用以表示并转换Int16类型值的类型转换器。
    	result.converterMap.put(Short.class,NormalSimpleTypeConverter.ConvertBooleanToShort.getInstance());
    	result.converterMap.put(short.class,NormalSimpleTypeConverter.ConvertBooleanToShort.getInstance());
        //用以表示并转换Int64类型值的类型转换器。
    	result.converterMap.put(Long.class,NormalSimpleTypeConverter.ConvertBooleanToLong.getInstance());
    	result.converterMap.put(long.class,NormalSimpleTypeConverter.ConvertBooleanToLong.getInstance());
        //用以表示并转换Float类型值的类型转换器。
    	result.converterMap.put(Float.class,NormalSimpleTypeConverter.ConvertBooleanToFloat.getInstance());
    	result.converterMap.put(float.class,NormalSimpleTypeConverter.ConvertBooleanToFloat.getInstance());
        //用以表示并转换Byte类型值的类型转换器。
    	result.converterMap.put(Byte.class,NormalSimpleTypeConverter.ConvertBooleanToByte.getInstance());
    	result.converterMap.put(byte.class,NormalSimpleTypeConverter.ConvertBooleanToByte.getInstance());
        //用以表示并转换Double类型值的类型转换器。
    	result.converterMap.put(Double.class,NormalSimpleTypeConverter.ConvertBooleanToDouble.getInstance());
    	result.converterMap.put(double.class,NormalSimpleTypeConverter.ConvertBooleanToDouble.getInstance());
        //用以表示并转换Decimal类型值的类型转换器。
    	result.converterMap.put(BigDecimal.class,NormalSimpleTypeConverter.ConvertBooleanToBigDecimal.getInstance());
        // BigDecimal has no primitive counterpart, which is why it is the one destination
        // registered under a single key in this and every other numeric table.
        return result;
    }

    /**
     * 生成高精度小数值的转换映射表。
     */
    private static SimpleConverterMap createBigDecimalConvertMap(){
    	// Sixteen entries in eight primitive/wrapper pairs, all served by the generic ConvertTo
    	// converter classes also used by the other numeric tables. BigDecimal itself is not a key,
    	// so convert(BigDecimal.class, x) on this table reports failure rather than returning x.
    	SimpleConverterMap result=new SimpleConverterMap();
        //用以表示并转换Int32类型值的类型转换器。
    	result.converterMap.put(Integer.class,NormalSimpleTypeConverter.ConvertToInteger.getInstance());
    	result.converterMap.put(int.class,NormalSimpleTypeConverter.ConvertToInteger.getInstance());
        //用以表示并转换Int16类型值的类型转换器。
    	result.converterMap.put(Short.class,NormalSimpleTypeConverter.ConvertToShort.getInstance());
    	result.converterMap.put(short.class,NormalSimpleTypeConverter.ConvertToShort.getInstance());
        //用以表示并转换Int64类型值的类型转换器。
    	result.converterMap.put(Long.class,NormalSimpleTypeConverter.ConvertToLong.getInstance());
    	result.converterMap.put(long.class,NormalSimpleTypeConverter.ConvertToLong.getInstance());
        //用以表示并转换Float类型值的类型转换器。
    	result.converterMap.put(Float.class,NormalSimpleTypeConverter.ConvertToFloat.getInstance());
    	result.converterMap.put(float.class,NormalSimpleTypeConverter.ConvertToFloat.getInstance());
        //用以表示并转换Byte类型值的类型转换器。
    	result.converterMap.put(Byte.class,NormalSimpleTypeConverter.ConvertToByte.getInstance());
    	result.converterMap.put(byte.class,NormalSimpleTypeConverter.ConvertToByte.getInstance());
        //用以表示并转换Double类型值的类型转换器。
    	result.converterMap.put(Double.class,NormalSimpleTypeConverter.ConvertToDouble.getInstance());
    	result.converterMap.put(double.class,NormalSimpleTypeConverter.ConvertToDouble.getInstance());
        //用以表示并转换Char类型值的类型转换器。
    	result.converterMap.put(Character.class,NormalSimpleTypeConverter.ConvertToChar.getInstance());
    	// Char and boolean are destinations here, unlike in the BOOLEAN table, which has neither.
    	result.converterMap.put(char.class,NormalSimpleTypeConverter.ConvertToChar.getInstance());
        //用以表示并转换Boolean类型值的类型转换器。
    	result.converterMap.put(Boolean.class,NormalSimpleTypeConverter.ConvertToBoolean.getInstance());
    	result.converterMap.put(boolean.class,NormalSimpleTypeConverter.ConvertToBoolean.getInstance());
        return result;
    }

    /**
     * 生成基元字节值的转换映射表。
     */
    private static SimpleConverterMap createByteConvertMap(){
    	// Fifteen entries: every numeric, char and boolean pair except byte itself, plus
    	// BigDecimal. Only the BigDecimal entry uses a byte-specific converter; the rest are the
    	// generic ConvertTo converter classes that the integer, long, short, float and double
    	// tables also register.
    	SimpleConverterMap result=new SimpleConverterMap();
        //用以表示并转换Int32类型值的类型转换器。
    	result.converterMap.put(Integer.class,NormalSimpleTypeConverter.ConvertToInteger.getInstance());
    	result.converterMap.put(int.class,NormalSimpleTypeConverter.ConvertToInteger.getInstance());
        //用以表示并转换Int16类型值的类型转换器。
    	result.converterMap.put(Short.class,NormalSimpleTypeConverter.ConvertToShort.getInstance());
    	result.converterMap.put(short.class,NormalSimpleTypeConverter.ConvertToShort.getInstance());
        //用以表示并转换Int64类型值的类型转换器。
    	result.converterMap.put(Long.class,NormalSimpleTypeConverter.ConvertToLong.getInstance());
    	result.converterMap.put(long.class,NormalSimpleTypeConverter.ConvertToLong.getInstance());
        //用以表示并转换Double类型值的类型转换器。
    	result.converterMap.put(Double.class,NormalSimpleTypeConverter.ConvertToDouble.getInstance());
    	result.converterMap.put(double.class,NormalSimpleTypeConverter.ConvertToDouble.getInstance());
        //用以表示并转换Float类型值的类型转换器。
    	result.converterMap.put(Float.class,NormalSimpleTypeConverter.ConvertToFloat.getInstance());
    	result.converterMap.put(float.class,NormalSimpleTypeConverter.ConvertToFloat.getInstance());
        //用以表示并转换Decimal类型值的类型转换器。
    	result.converterMap.put(BigDecimal.class,NormalSimpleTypeConverter.ConvertByteToBigDecimal.getInstance());
        //用以表示并转换Char类型值的类型转换器。
    	result.converterMap.put(Character.class,NormalSimpleTypeConverter.ConvertToChar.getInstance());
    	result.converterMap.put(char.class,NormalSimpleTypeConverter.ConvertToChar.getInstance());
        //用以表示并转换Boolean类型值的类型转换器。
    	result.converterMap.put(Boolean.class,NormalSimpleTypeConverter.ConvertToBoolean.getInstance());
    	result.converterMap.put(boolean.class,NormalSimpleTypeConverter.ConvertToBoolean.getInstance());
        return result;
    }

    /**
     * 生成基元字符值的转换映射表。
     */
    private static SimpleConverterMap createCharConvertMap(){
    	// The char table uses char-specific converters for every destination and omits only
    	// Character and char. For example, convert(int.class, 'A') goes to ConvertCharToInteger,
    	// not to the generic ConvertToInteger.
    	SimpleConverterMap result=new SimpleConverterMap();
        //用以表示并转换Int32类型值的类型转换器。
    	result.converterMap.put(Integer.class,NormalSimpleTypeConverter.ConvertCharToInteger.getInstance());
    	result.converterMap.put(int.class,NormalSimpleTypeConverter.ConvertCharToInteger.getInstance());
        //用以表示并转换Long类型值的类型转换器。
    	result.converterMap.put(Long.class,NormalSimpleTypeConverter.ConvertCharToLong.getInstance());
    	result.converterMap.put(long.class,NormalSimpleTypeConverter.ConvertCharToLong.getInstance());
        //用以表示并转换Short类型值的类型转换器。
    	result.converterMap.put(Short.class,NormalSimpleTypeConverter.ConvertCharToShort.getInstance());
    	result.converterMap.put(short.class,NormalSimpleTypeConverter.ConvertCharToShort.getInstance());
        //用以表示并转换Byte类型值的类型转换器。
    	result.converterMap.put(Byte.class,NormalSimpleTypeConverter.ConvertCharToByte.getInstance());
    	result.converterMap.put(byte.class,NormalSimpleTypeConverter.ConvertCharToByte.getInstance());
        //用以表示并转换Decimal类型值的类型转换器。
    	result.converterMap.put(BigDecimal.class,NormalSimpleTypeConverter.ConvertCharToBigDecimal.getInstance());
        //用以表示并转换Float类型值的类型转换器。
    	result.converterMap.put(Float.class,NormalSimpleTypeConverter.ConvertCharToFloat.getInstance());
    	result.converterMap.put(float.class,NormalSimpleTypeConverter.ConvertCharToFloat.getInstance());
        //用以表示并转换Double类型值的类型转换器。
    	result.converterMap.put(Double.class,NormalSimpleTypeConverter.ConvertCharToDouble.getInstance());
    	result.converterMap.put(double.class,NormalSimpleTypeConverter.ConvertCharToDouble.getInstance());
        //用以表示并转换Boolean类型值的类型转换器。
    	result.converterMap.put(Boolean.class,NormalSimpleTypeConverter.ConvertCharToBoolean.getInstance());
		// Boolean is a destination of chars through its own converter, so a char such as 'x'
		// reaches ConvertCharToBoolean, and what it yields is decided there.
		result.converterMap.put(boolean.class,NormalSimpleTypeConverter.ConvertCharToBoolean.getInstance());
        return result;
    }

    /**
     * 生成基元双精度浮点值的转换映射表。
     */
    private static SimpleConverterMap createDoubleConvertMap(){
    	// Same layout as the float, integer, long and short tables: generic converters for every
    	// destination except BigDecimal, which gets a double-specific converter. Double and double
    	// are left out, so a lookup of double.class on this table fails.
    	SimpleConverterMap result=new SimpleConverterMap();
        //用以表示并转换Int32类型值的类型转换器。
    	result.converterMap.put(Integer.class,NormalSimpleTypeConverter.ConvertToInteger.getInstance());
    	result.converterMap.put(int.class,NormalSimpleTypeConverter.ConvertToInteger.getInstance());
        //用以表示并转换Int16类型值的类型转换器。
    	result.converterMap.put(Short.class,NormalSimpleTypeConverter.ConvertToShort.getInstance());
    	result.converterMap.put(short.class,NormalSimpleTypeConverter.ConvertToShort.getInstance());
        //用以表示并转换Int64类型值的类型转换器。
    	result.converterMap.put(Long.class,NormalSimpleTypeConverter.ConvertToLong.getInstance());
    	result.converterMap.put(long.class,NormalSimpleTypeConverter.ConvertToLong.getInstance());
        //用以表示并转换Float类型值的类型转换器。
    	result.converterMap.put(Float.class,NormalSimpleTypeConverter.ConvertToFloat.getInstance());
    	result.converterMap.put(float.class,NormalSimpleTypeConverter.ConvertToFloat.getInstance());
        //用以表示并转换Byte类型值的类型转换器。
    	result.converterMap.put(Byte.class,NormalSimpleTypeConverter.ConvertToByte.getInstance());
    	result.converterMap.put(byte.class,NormalSimpleTypeConverter.ConvertToByte.getInstance());
        //用以表示并转换Decimal类型值的类型转换器。
    	result.converterMap.put(BigDecimal.class,NormalSimpleTypeConverter.ConvertDoubleToBigDecimal.getInstance());
        //用以表示并转换Char类型值的类型转换器。
    	result.converterMap.put(Character.class,NormalSimpleTypeConverter.ConvertToChar.getInstance());
    	result.converterMap.put(char.class,NormalSimpleTypeConverter.ConvertToChar.getInstance());
        //用以表示并转换Boolean类型值的类型转换器。
    	result.converterMap.put(Boolean.class,NormalSimpleTypeConverter.ConvertToBoolean.getInstance());
    	result.converterMap.put(boolean.class,NormalSimpleTypeConverter.ConvertToBoolean.getInstance());
        return result;
    }

    /**
     * 生成基元单精度浮点值的转换映射表。
     */
    private static SimpleConverterMap createFloatConvertMap(){
    	// This mirrors the double table with float and double swapped: double is a destination
    	// here, float is not, and BigDecimal goes through ConvertFloatToBigDecimal.
    	SimpleConverterMap result=new SimpleConverterMap();
        //用以表示并转换Int32类型值的类型转换器。
    	result.converterMap.put(Integer.class,NormalSimpleTypeConverter.ConvertToInteger.getInstance());
    	result.converterMap.put(int.class,NormalSimpleTypeConverter.ConvertToInteger.getInstance());
        //用以表示并转换Int16类型值的类型转换器。
    	result.converterMap.put(Short.class,NormalSimpleTypeConverter.ConvertToShort.getInstance());
    	result.converterMap.put(short.class,NormalSimpleTypeConverter.ConvertToShort.getInstance());
        //用以表示并转换Int64类型值的类型转换器。
    	result.converterMap.put(Long.class,NormalSimpleTypeConverter.ConvertToLong.getInstance());
    	result.converterMap.put(long.class,NormalSimpleTypeConverter.ConvertToLong.getInstance());
        //用以表示并转换Double类型值的类型转换器。
    	result.converterMap.put(Double.class,NormalSimpleTypeConverter.ConvertToDouble.getInstance());
    	result.converterMap.put(double.class,NormalSimpleTypeConverter.ConvertToDouble.getInstance());
        //用以表示并转换Byte类型值的类型转换器。
    	result.converterMap.put(Byte.class,NormalSimpleTypeConverter.ConvertToByte.getInstance());
    	result.converterMap.put(byte.class,NormalSimpleTypeConverter.ConvertToByte.getInstance());
        //用以表示并转换Decimal类型值的类型转换器。
    	result.converterMap.put(BigDecimal.class,NormalSimpleTypeConverter.ConvertFloatToBigDecimal.getInstance());
        //用以表示并转换Char类型值的类型转换器。
    	result.converterMap.put(Character.class,NormalSimpleTypeConverter.ConvertToChar.getInstance());
    	result.converterMap.put(char.class,NormalSimpleTypeConverter.ConvertToChar.getInstance());
        //用以表示并转换Boolean类型值的类型转换器。
    	result.converterMap.put(Boolean.class,NormalSimpleTypeConverter.ConvertToBoolean.getInstance());
    	result.converterMap.put(boolean.class,NormalSimpleTypeConverter.ConvertToBoolean.getInstance());
        return result;
    }

    /**
     * 生成基元32位有符号的整数数值的转换映射表。
     */
    private static SimpleConverterMap createIntegerConvertMap(){
    	// The int table holds 15 entries and lacks Integer and int. So convert(int.class, 5) on
    	// INTEGER returns a result built with false and null, while convert(long.class, 5) returns
    	// one built with true and whatever ConvertToLong produces.
    	SimpleConverterMap result=new SimpleConverterMap();
        //用以表示并转换Int64类型值的类型转换器。
    	result.converterMap.put(Long.class,NormalSimpleTypeConverter.ConvertToLong.getInstance());
    	result.converterMap.put(long.class,NormalSimpleTypeConverter.ConvertToLong.getInstance());
        //用以表示并转换Int16类型值的类型转换器。
    	result.converterMap.put(Short.class,NormalSimpleTypeConverter.ConvertToShort.getInstance());
    	result.converterMap.put(short.class,NormalSimpleTypeConverter.ConvertToShort.getInstance());
        //用以表示并转换Byte类型值的类型转换器。
    	result.converterMap.put(Byte.class,NormalSimpleTypeConverter.ConvertToByte.getInstance());
    	result.converterMap.put(byte.class,NormalSimpleTypeConverter.ConvertToByte.getInstance());
        //用以表示并转换Double类型值的类型转换器。
    	result.converterMap.put(Double.class,NormalSimpleTypeConverter.ConvertToDouble.getInstance());
    	result.converterMap.put(double.class,NormalSimpleTypeConverter.ConvertToDouble.getInstance());
        //用以表示并转换Float类型值的类型转换器。
    	result.converterMap.put(Float.class,NormalSimpleTypeConverter.ConvertToFloat.getInstance());
    	result.converterMap.put(float.class,NormalSimpleTypeConverter.ConvertToFloat.getInstance());
        //用以表示并转换Decimal类型值的类型转换器。
    	result.converterMap.put(BigDecimal.class,NormalSimpleTypeConverter.ConvertIntegerToBigDecimal.getInstance());
        //用以表示并转换Char类型值的类型转换器。
    	result.converterMap.put(Character.class,NormalSimpleTypeConverter.ConvertToChar.getInstance());
    	// Char and boolean destinations use the generic ConvertToChar and ConvertToBoolean here,
    	// as in the long, short, float, double, byte and decimal tables. Only the CHAR table uses
    	// source-specific converters for them, and BOOLEAN has neither destination.
    	result.converterMap.put(char.class,NormalSimpleTypeConverter.ConvertToChar.getInstance());
        //用以表示并转换Boolean类型值的类型转换器。
    	result.converterMap.put(Boolean.class,NormalSimpleTypeConverter.ConvertToBoolean.getInstance());
    	result.converterMap.put(boolean.class,NormalSimpleTypeConverter.ConvertToBoolean.getInstance());
        return result;
    }

    /**
     * 生成基元64位有符号的整数值的转换映射表。
     */
    private static SimpleConverterMap createLongConvertMap(){
        // The long table differs from the int table only in which pair is left out (Long/long
        // instead of Integer/int) and in using ConvertLongToBigDecimal.
        SimpleConverterMap result=new SimpleConverterMap();
        //用以表示并转换Int32类型值的类型转换器。
        result.converterMap.put(Integer.class,NormalSimpleTypeConverter.ConvertToInteger.getInstance());
        result.converterMap.put(int.class,NormalSimpleTypeConverter.ConvertToInteger.getInstance());
        //用以表示并转换Int16类型值的类型转换器。
        result.converterMap.put(Short.class,NormalSimpleTypeConverter.ConvertToShort.getInstance());
		result.converterMap.put(short.class,NormalSimpleTypeConverter.ConvertToShort.getInstance());
        //用以表示并转换Byte类型值的类型转换器。
        result.converterMap.put(Byte.class,NormalSimpleTypeConverter.ConvertToByte.getInstance());
		result.converterMap.put(byte.class,NormalSimpleTypeConverter.ConvertToByte.getInstance());
        //用以表示并转换Double类型值的类型转换器。
        result.converterMap.put(Double.class,NormalSimpleTypeConverter.ConvertToDouble.getInstance());
		result.converterMap.put(double.class,NormalSimpleTypeConverter.ConvertToDouble.getInstance());
        //用以表示并转换Float类型值的类型转换器。
        result.converterMap.put(Float.class,NormalSimpleTypeConverter.ConvertToFloat.getInstance());
		result.converterMap.put(float.class,NormalSimpleTypeConverter.ConvertToFloat.getInstance());
        //用以表示并转换Decimal类型值的类型转换器。
        result.converterMap.put(BigDecimal.class,NormalSimpleTypeConverter.ConvertLongToBigDecimal.getInstance());
        //用以表示并转换Char类型值的类型转换器。
        result.converterMap.put(Character.class,NormalSimpleTypeConverter.ConvertToChar.getInstance());
		result.converterMap.put(char.class,NormalSimpleTypeConverter.ConvertToChar.getInstance());
        //用以表示并转换Boolean类型值的类型转换器。
        result.converterMap.put(Boolean.class,NormalSimpleTypeConverter.ConvertToBoolean.getInstance());
		result.converterMap.put(boolean.class,NormalSimpleTypeConverter.ConvertToBoolean.getInstance());
        return result;
    }

    /**
     * 生成基元16位有符号的整数值的转换映射表。
     */
    private static SimpleConverterMap createShortConvertMap() {
        // Short values get the same set of destinations as the int and long tables, minus Short
        // and short, with ConvertShortToBigDecimal for BigDecimal.
        SimpleConverterMap result = new SimpleConverterMap();
        //用以表示并转换Int32类型值的类型转换器。
		result.converterMap.put(Integer.class,NormalSimpleTypeConverter.ConvertToInteger.getInstance());
		result.converterMap.put(int.class,NormalSimpleTypeConverter.ConvertToInteger.getInstance());

        //用以表示并转换Long类型值的类型转换器。
		result.converterMap.put(Long.class,NormalSimpleTypeConverter.ConvertToLong.getInstance());
		result.converterMap.put(long.class,NormalSimpleTypeConverter.ConvertToLong.getInstance());
        //用以表示并转换Byte类型值的类型转换器。
		result.converterMap.put(Byte.class,NormalSimpleTypeConverter.ConvertToByte.getInstance());
		result.converterMap.put(byte.class,NormalSimpleTypeConverter.ConvertToByte.getInstance());
        //用以表示并转换Double类型值的类型转换器。
		result.converterMap.put(Double.class,NormalSimpleTypeConverter.ConvertToDouble.getInstance());
		result.converterMap.put(double.class,NormalSimpleTypeConverter.ConvertToDouble.getInstance());
        //用以表示并转换Float类型值的类型转换器。
		result.converterMap.put(Float.class,NormalSimpleTypeConverter.ConvertToFloat.getInstance());
		result.converterMap.put(float.class,NormalSimpleTypeConverter.ConvertToFloat.getInstance());
        //用以表示并转换Decimal类型值的类型转换器。
		result.converterMap.put(BigDecimal.class,NormalSimpleTypeConverter.ConvertShortToBigDecimal.getInstance());
        //用以表示并转换Char类型值的类型转换器。
		result.converterMap.put(Character.class,NormalSimpleTypeConverter.ConvertToChar.getInstance());
		result.converterMap.put(char.class,NormalSimpleTypeConverter.ConvertToChar.getInstance());
        //用以表示并转换Boolean类型值的类型转换器。
		result.converterMap.put(Boolean.class,NormalSimpleTypeConverter.ConvertToBoolean.getInstance());
		result.converterMap.put(boolean.class,NormalSimpleTypeConverter.ConvertToBoolean.getInstance());
        return result;
    }


    /**
     * 转换对象到由当前转换映射表指定目标类型的值。
     * @param dest
     * @param value
     * @return
     */
    public final ConvertResult convert(Class<?> dest, Object value){
        // The lookup is by exact class. A null dest makes HashMap.get return null here, since no
        // null key is ever put, so that case also reports failure rather than throwing.
        ISimpleTypeConverter converter=this.converterMap.get(dest);
        // The first constructor argument is false here and true below, which is what separates a
        // missing converter from a converter that returned null.
        if(converter==null) { return new ConvertResult(false, null); }
        // Any exception thrown by the converter propagates out of convert; it is not caught and
        // turned into a false result.
        return new ConvertResult(true,converter.convertValue(value));
    }
}
