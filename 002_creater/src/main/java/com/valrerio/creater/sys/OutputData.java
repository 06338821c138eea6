/*
 * Pairs a payload with a SourceOutputType tag so a consumer can switch on the tag before casting
 * getData. The constructor is private, so instances come only from the factories. Each factory
 * checks its payload with AssertKit and fixes the tag.
 */
package com.valrerio.creater.sys;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.DataSet;

/**
 * <p>
 * Source输出的数据。封装的好处是清楚类型
 * </p>
 * 
 * 
 */
public final class OutputData {
	private Object data;
	private SourceOutputType outputType;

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

	public static OutputData create(String data) {
		AssertKit.notNull(data);
		return new OutputData(SourceOutputType.String, data);
	}

	public static OutputData create(DataSet data) {
		AssertKit.notNull(data);
		return new OutputData(SourceOutputType.DataSet, data);
	}

	public static OutputData create(FileContent data) {
		AssertKit.notNull(data);
		return new OutputData(SourceOutputType.FileContent, data);
	}

	/**
	 * Takes any object, like createObject, and differs from it only in the DataNewObject tag.
	 */
	public static OutputData createDataNewObject(Object data) {
		AssertKit.notNull(data);
		return new OutputData(SourceOutputType.DataNewObject, data);
	}

	public static OutputData createObject(Object data) {
		AssertKit.notNull(data);
		return new OutputData(SourceOutputType.Object, data);
	}
}
