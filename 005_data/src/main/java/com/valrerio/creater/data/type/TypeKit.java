/*
 * Builds the lookup that connects each DbDataType constant to the handler that binds and reads it.
 * Each call creates fourteen new handler instances and a new map, so callers do not share handler
 * objects unless they keep the returned map. Every key comes from the handler's own getDbDataType,
 * so the key and the handler cannot disagree. OracleBlobTypeHandler is not registered here, so the
 * Blob entry holds the plain BlobTypeHandler. A DbDataType constant with no matching handler has
 * no entry, and looking it up returns null.
 */
package com.valrerio.creater.data.type;

import com.valrerio.creater.data.IDbDataTypeHandler;
import com.valrerio.creater.metadata.DbDataType;

import java.util.EnumMap;
import java.util.Map;

public class TypeKit {

	public static Map<DbDataType, IDbDataTypeHandler> createTypeHandleMap() {
		// An EnumMap iterates in the enum's declaration order and throws NullPointerException for
		// a null key, so a handler that returns null from getDbDataType would make its put call
		// fail.
		Map<DbDataType, IDbDataTypeHandler> dataTypeWithTypeHandler = new EnumMap<DbDataType, IDbDataTypeHandler>(
				DbDataType.class);
		BlobTypeHandler blobTypeHandler = new BlobTypeHandler();
		BooleanTypeHandler booleanTypeHandler = new BooleanTypeHandler();
		ByteArrayTypeHandler byteArrayTypeHandler = new ByteArrayTypeHandler();
		ByteTypeHandler byteTypeHandler = new ByteTypeHandler();
		ClobTypeHandler clobTypeHandler = new ClobTypeHandler();
		DateTimeTypeHandler dateTimeTypeHandler = new DateTimeTypeHandler();
		DateTypeHandler dateTypeHandler = new DateTypeHandler();
		DecimalTypeHandler decimalTypeHandler = new DecimalTypeHandler();
		DoubleTypeHandler doubleTypeHandler = new DoubleTypeHandler();
		FloatTypeHandler floatTypeHandler = new FloatTypeHandler();
		IntTypeHandler intTypeHandler = new IntTypeHandler();
		LongTypeHandler longTypeHandler = new LongTypeHandler();
		ShortTypeHandler shortTypeHandler = new ShortTypeHandler();
		StringTypeHandler stringTypeHandler = new StringTypeHandler();
		// If two handlers reported the same constant, the later put would replace the earlier one
		// and the map would hold fewer than fourteen entries.
		dataTypeWithTypeHandler.put(blobTypeHandler.getDbDataType(), blobTypeHandler);
		dataTypeWithTypeHandler.put(booleanTypeHandler.getDbDataType(), booleanTypeHandler);
		dataTypeWithTypeHandler.put(byteArrayTypeHandler.getDbDataType(), byteArrayTypeHandler);
		dataTypeWithTypeHandler.put(byteTypeHandler.getDbDataType(), byteTypeHandler);
		dataTypeWithTypeHandler.put(clobTypeHandler.getDbDataType(), clobTypeHandler);
		dataTypeWithTypeHandler.put(dateTimeTypeHandler.getDbDataType(), dateTimeTypeHandler);
		dataTypeWithTypeHandler.put(dateTypeHandler.getDbDataType(), dateTypeHandler);
		dataTypeWithTypeHandler.put(decimalTypeHandler.getDbDataType(), decimalTypeHandler);
		dataTypeWithTypeHandler.put(doubleTypeHandler.getDbDataType(), doubleTypeHandler);
		dataTypeWithTypeHandler.put(floatTypeHandler.getDbDataType(), floatTypeHandler);
		dataTypeWithTypeHandler.put(intTypeHandler.getDbDataType(), intTypeHandler);
		dataTypeWithTypeHandler.put(longTypeHandler.getDbDataType(), longTypeHandler);
		dataTypeWithTypeHandler.put(shortTypeHandler.getDbDataType(), shortTypeHandler);
		dataTypeWithTypeHandler.put(stringTypeHandler.getDbDataType(), stringTypeHandler);
		return dataTypeWithTypeHandler;
	}
}
