/*
 * Reports that a value could not be converted to a database data type, with a Chinese message
 * built from the value and the type's display name. For trace scenes starting with "SceneDecode",
 * it puts a table-and-field or parameter prefix in front of that message, read from a scene
 * context that must be set before the trace info is created.
 */
package com.valrerio.creater.data;

import com.valrerio.core.log.Level;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.core.trace.InternalTraceInfo;
import com.valrerio.core.trace.SceneContext;
import com.valrerio.core.trace.TraceException;
import com.valrerio.creater.data.internal.DataSetExceptionBuilder;
import com.valrerio.creater.metadata.DbDataType;

public class DataTypeMissMatchException extends TraceException {

	private final DbDataType castType;
	private final Object value;

	private SceneContext sceneContext;

	public DataTypeMissMatchException(DbDataType castType, Object value) {
		this.castType = castType;
		this.value = value;
	}

	public String getState() {
		return "IllegalOperation";
	}

	/**
	 * The scene string is not kept; only the context is stored.
	 */
	public void setScene(String scene, SceneContext sceneContext) {
		setSceneContext(sceneContext);
	}

	public void setSceneContext(SceneContext sceneContext) {
		this.sceneContext = sceneContext;
	}

	public String getDetailMessage() {
		return null;
	}

	@Override
	public InternalTraceInfo createTraceInfo(String scene) {
		// Any other scene, including null, falls back to the superclass trace info.
		if (scene == null || !scene.startsWith("SceneDecode")) {
			return super.createTraceInfo(scene);
		}
		// Without a context, the table and field names both read as the text "null".
		String tablename = sceneContext == null ? "null" : StringKit.utf8Str(sceneContext.get("tableName"));
		String field = sceneContext == null ? "null" : StringKit.utf8Str(sceneContext.get("fieldName"));
		// Search mode depends only on whether a "search" key is present, not on its value.
		boolean search = sceneContext != null && sceneContext.get("search") != null;
		String pre = search ? "参数(" + field + ")" : "“" + tablename + "”中的字段(" + field + ")";
		InternalTraceInfo result = new InternalTraceInfo(scene, Level.WARN);
		result.setDetailInfo(pre + getMessage());
		return result;
	}

	@Override
	public String getMessage() {
		// Needs a non-null value, because toString is called on it directly.
		return "值“" + value.toString() + "”" + "无法转换成" + DataSetExceptionBuilder.transTypeName(castType) + "数据！";
	}
}
