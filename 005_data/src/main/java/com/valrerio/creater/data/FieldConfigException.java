/*
 * Reports a configuration error for a field, optionally with its table, as a traceable exception.
 * For the SceneDecode and SceneDecodeData scenes it becomes a WARN trace entry that names the
 * field taken from the attached scene context. All other scenes fall back to the parent's
 * handling.
 */
package com.valrerio.creater.data;

import com.valrerio.core.log.Level;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.core.trace.InternalTraceInfo;
import com.valrerio.core.trace.SceneContext;
import com.valrerio.core.trace.TraceException;

/**
 * 执行通过关联或表达式动态查询配置中出现的异常
 */
public class FieldConfigException extends TraceException {
    /**
     * 实例化执行通过关联或表达式动态查询配置中出现的异常
     *
     * @param message   消息
     * @param fieldName 字段名
     */
    public FieldConfigException(String message, String fieldName) {
        super(message);
        this.fieldName = fieldName;
    }

    /**
     * 实例化执行通过关联或表达式动态查询配置中出现的异常
     *
     * @param message   消息
     * @param fieldName 字段名
     * @param tableName 表名
     */
    public FieldConfigException(String message, String fieldName, String tableName) {
        super(message);
        this.fieldName = fieldName;
        this.tableName = tableName;
    }

    /**
     * 字段名
     */
    private String fieldName;
    /**
     * 表名
     */
    private String tableName;
    /**
     * 场景上下文
     */
    private SceneContext sceneContext;

    /**
     * 获取字段名
     *
     * @return 字段名
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * 获取表名
     *
     * @return 表名
     */

    public String getTableName() {
        return tableName;
    }

    public String getState() {
        // Returns the same state label for every instance.
        return "ConfigError";
    }


    /**
     * The scene name is ignored; only the context is stored, for later use by createTraceInfo.
     */
    public void setScene(String scene, SceneContext sceneContext) {
        setSceneContext(sceneContext);
    }

    /**
     * 设置场景上下文
     *
     * @param sceneContext 场景上下文
     */
    public void setSceneContext(SceneContext sceneContext) {
        this.sceneContext = sceneContext;
    }

    @Override
    public InternalTraceInfo createTraceInfo(String scene) {
        // Scene names are matched ignoring case.
        if ("SceneDecode".equalsIgnoreCase(scene) || "SceneDecodeData".equalsIgnoreCase(scene)) {
            String message = null;
            // Without a scene context both names print as null; with one, its tableName and
            // fieldName entries are converted to strings.
            String tableName = sceneContext == null ? "null" : StringKit.utf8Str(sceneContext.get("tableName"));
            String fieldName = sceneContext == null ? "null" : StringKit.utf8Str(sceneContext.get("fieldName"));
            boolean inSearch = !(sceneContext == null || sceneContext.get("search") == null);
            // A search entry in the context switches the label to a parameter. For table orders
            // and field status without one, the message starts “orders”中的字段(status), followed by
            // 引用的解码对象中 and the exception message.
            String prefix = inSearch ? "参数(" + fieldName + ")" : "“" + tableName + "”中的字段(" + fieldName + ")";
            message = prefix
                    + "引用的解码对象中" + getMessage();
            InternalTraceInfo traceInfo = new InternalTraceInfo(scene, Level.WARN);
            traceInfo.setDetailInfo(message);
            return traceInfo;
        }
        return super.createTraceInfo(scene);
    }

    public String getDetailMessage() {
        return null;
    }

}
