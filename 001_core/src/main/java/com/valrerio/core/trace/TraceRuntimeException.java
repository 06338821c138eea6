/*
 * General-purpose TraceException whose state is always unknown and which ignores scene and
 * scene-context updates, so it carries only its message and cause.
 */
package com.valrerio.core.trace;

/**
 * 通用的运行时跟踪异常，状态为未知，不携带场景与细节信息
 */
public class TraceRuntimeException extends TraceException {

    public TraceRuntimeException() {
        // The no-argument form falls back to a fixed default message meaning unknown exception.
        this("未知异常");
    }

    public TraceRuntimeException(String message) {
        super(message);
    }

    public TraceRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public TraceRuntimeException(Throwable cause) {
        super(cause);
    }

    @Override
    public String getState() {
        return TraceException.UNKNOWN;
    }

    @Override
    public void setScene(String scene, SceneContext lastSceneContext) {

    }

    @Override
    public void setSceneContext(SceneContext sceneContext) {

    }

    @Override
    public String getDetailMessage() {
        // Null, so the getMessageFormat inherited from TraceException also returns null.
        return null;
    }

}
