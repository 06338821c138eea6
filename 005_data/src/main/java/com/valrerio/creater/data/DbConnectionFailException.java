/*
 * Builds the error raised when a named data connection cannot be reached. It carries the
 * connection's registration name, and optionally a scene and a scene context. Scenes starting with
 * "SceneDecode" get a WARN trace. That trace names either a parameter or a table field, based on
 * the context. Other scenes go to the TraceException trace. getMessage picks its wording from the
 * scene stored by setScene, so setScene must be called before the message is read if the
 * control-data-source wording is wanted.
 */
package com.valrerio.creater.data;

import com.valrerio.core.log.Level;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.core.trace.InternalTraceInfo;
import com.valrerio.core.trace.SceneContext;
import com.valrerio.core.trace.TraceException;

public class DbConnectionFailException extends TraceException {
    /**
     * Shown to users with every "___" replaced by ":", so "main___orders" appears as
     * "main:orders".
     */
    private final String regName;
    /**
     * Only set through setScene; getMessage reads it, while createTraceInfo uses its own scene
     * argument instead.
     */
    private String scene;
    private SceneContext sceneContext;

    public DbConnectionFailException(String regName) {
        this.regName = regName;
    }

    public DbConnectionFailException(String regName, Exception inner) {
        super(inner);
        this.regName = regName;
    }

    public String getState() {
        return "ConfigError";
    }

    /**
     * 设置场景信息
     *
     * @param scene        场景信息
     * @param sceneContext 场景上下文
     */
    public void setScene(String scene, SceneContext sceneContext) {
        this.scene = scene;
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

    public String getDetailMessage() {
        return null;
    }

    @Override
    public InternalTraceInfo createTraceInfo(String scene) {
        // A null scene or any other prefix falls through to the inherited trace at the end.
        if (scene != null && scene.startsWith("SceneDecode")) {
            // Without a scene context, both the table and field names are the literal text "null".
            String tableName = this.sceneContext == null ? "null" : StringKit.utf8Str(this.sceneContext.get("tableName"));

            String fieldName = this.sceneContext == null ? "null" : StringKit.utf8Str(this.sceneContext.get("fieldName"));

            // Any non-null "search" entry marks the failing value as a query parameter rather than
            // a table field.
            boolean isParam = this.sceneContext != null && this.sceneContext.get("search") != null;

            // For example, table "Order" and field "cust" with no "search" give a message naming
            // field cust inside "Order"; with "search" set it names parameter cust.
            String msg = isParam ? "参数(" + fieldName + ")" : "“" + tableName + "”中的字段(" + fieldName + ")";
            msg += "数据源依赖的数据连接(" + regName.replace("___", ":") + ")" + "无法正常连接！";

            InternalTraceInfo traceInfo = new InternalTraceInfo(scene, Level.WARN);
            traceInfo.setDetailInfo(msg);
            return traceInfo;
        }
        return super.createTraceInfo(scene);
    }

    @Override
    public String getMessage() {
        // Uses the field set by setScene, not a parameter, so an exception whose scene was never
        // set always takes the form-level wording below.
        if (scene != null && scene.startsWith("SceneDecode")) {
            return "控件数据源依赖的数据连接" + "(" + regName.replace("___", ":") + ")" + "无法正常连接！";
        }
        return "当前表单引用的数据连接" + "(" + regName.replace("___", ":") + ")" + "无法正常连接！";
    }
}
