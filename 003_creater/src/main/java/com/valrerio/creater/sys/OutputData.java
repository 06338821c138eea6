/*
 * Wraps one result value together with a SourceOutputType tag, so callers can check getOutputType
 * before casting getData. The constructor is private, so instances come only from the static
 * factories. Each factory rejects a null argument through DataNewDebug.assertArgumentNull and
 * fixes the tag by which method or overload was called.
 */
package com.valrerio.creater.sys;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.creater.data.DataSet;

public final class OutputData {
	private SourceOutputType outputType;
	private Object data;

	private OutputData(SourceOutputType outputType, Object data) {
		this.outputType = outputType;
		this.data = data;
	}

	public final Object getData() {
		return data;
	}

	public final SourceOutputType getOutputType() {
		return outputType;
	}

	/**
	 * The overload is picked by the argument's static type, so a String declared as Object must go
	 * through createObject and is tagged Object.
	 */
	public static OutputData create(String data) {
		DataNewDebug.assertArgumentNull(data, "data", null);
		return new OutputData(SourceOutputType.String, data);
	}

	public static OutputData create(DataSet data) {
		DataNewDebug.assertArgumentNull(data, "data", null);
		return new OutputData(SourceOutputType.DataSet, data);
	}

	public static OutputData create(FileContent data) {
		DataNewDebug.assertArgumentNull(data, "data", null);
		return new OutputData(SourceOutputType.FileContent, data);
	}

	/**
	 * Both Object-taking factories tag by method name, not runtime type: a DataSet passed here
	 * becomes DataNewObject.
	 */
	public static OutputData createDataNewObject(Object data) {
		DataNewDebug.assertArgumentNull(data, "data", null);
		return new OutputData(SourceOutputType.DataNewObject, data);
	}

	public static OutputData createObject(Object data) {
		DataNewDebug.assertArgumentNull(data, "data", null);
		return new OutputData(SourceOutputType.Object, data);
	}
}
