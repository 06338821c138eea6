/*
 * Abstract base for exceptions raised while tracing, leaving scene handling to subclasses through
 * getState, setScene, setSceneContext and getDetailMessage. It defines string codes for failure
 * states and for scene names, and gives each instance a map of context strings reachable through
 * getContexts. createTraceInfo turns the exception into an InternalTraceInfo whose level depends
 * on the scene and whose detail is the exception message.
 */
package com.valrerio.core.trace;

import com.valrerio.core.exception.BasicException;
import com.valrerio.core.log.Level;
import com.valrerio.core.toolkit.StringKit;

import java.util.HashMap;
import java.util.Map;

/**
 * 跟踪处理器的专属异常<br>
 * 
 */
public abstract class TraceException extends BasicException {

    /** 加载失败 */
    public static final String LOAD_FAIL = "LoadFail";

    /** 运行SQL失败<br> */
    public static final String SQL_EXECUTE_FAIL = "SqlExecuteFail";

    /** 配置错误<br> */
    public static final String CONFIG_ERROR = "ConfigError";

    /** 权限不足<br> */
    public static final String NO_PERMISSION = "NoPermission";

    /** 非法操作 */
    public static final String ILLEGAL_PERMISSION = "IllegalOperation";

    /** 未知的异常 */
    public static final String UNKNOWN = "unknown";

    /** 系统内部的一些操作场景 */
    public static final String SCENE_SYS_OPERATION = "SceneSysOperation";

    /** 加载页面场景 */
    public static final String SCENE_LOAD_PAGE = "SceneLoadPage";

    /** 解析表达式场景 */
    public static final String SCENE_DECODE = "SceneDecode";

    /** 解析数据场景<br> */
    public static final String SCENE_DECODE_DATA = "SceneDecodeData";

    /** 加载数据场景 */
    public static final String SCENE_LOAD_DATA = "SceneLoadData";

    /** 保存数据场景 */
    public static final String SCENE_SAVE = "SceneSave";

    /** 数据保存时，及后续方法执行失败场景 */
    public static final String SCENE_SAVE_AND_FIND_CALL_BACK_FAIL = "SceneSaveAndFindCallBackFail";

    /** 数据保存成功但是，后续方法失败场景 */
    public static final String SCENE_SAVE_SUCC_BUT_CALL_BACK_FAIL = "SceneSaveSuccessButCallBackFail";

    /** 删除数据时，及后续方法执行失败场景 */
    public static final String SCENE_DEL_AND_FIND_CALL_BACK_FAIL = "SceneDelAndFindCallBackFail";

    /** 删除数据成功但是，后续方法执行失败场景 */
    public static final String SCENE_DEL_SUCC_BUT_CALL_BACK_FAIL = "SceneDelSuccessButCallBackFail";

    /** 移动数据成功但是，后续方法执行失败场景 */
    public static final String SCENE_MOVE_SUCC_BUT_CALL_BACK_FAIL = "SceneMoveSuccessButCallBackFail";

    /** 导入时及后续方法失败场景 */
    public static final String SCENE_IMPORTED_AND_FIND_CALL_BACK_FAIL = "SceneImportedAndFindCallBackFail";

    /** 扫码成功但后续方法执行失败场景 */
    public static final String SCENE_SCAN_CODE_SUCC_BUT_CALL_BACK_FAIL = "SceneScanCodeSuccessButCallBackFail";

    /** 数据加载成功但后续方法执行失败场景 */
    public static final String SCENE_LOAD_SUCC_BUT_CALL_BACK_FAIL = "SceneLoadSuccessButCallBackFail";

    /** 注释代码块，及后续执行方法失败场景 */
    public static final String SCENE_COMMENT_AND_FIND_CALL_BACK_FAIL = "SceneCommentAndFindCallBackFail";

    /** 注释代码块删除，及后续方法执行失败场景 */
    public static final String SCENE_COMMENT_DEL_AND_FIND_CALL_BACK_FAIL = "SceneCommentDelAndFindCallBackFail";

    /** 解析JUEL族与该类数据的场景 */
    public static final String SCENE_JUEL = "SceneJUEL";

    /** 删除数据场景 */
    public static final String SCENE_DELETE = "SceneDelete";

    /** 附属解析场景 */
    public static final String SCENE_DECODE_ADDITION = "SceneDecodeAddition";

    /** 解析附属引用场景 */
    public static final String SCENE_DECODE_REF = "SceneDecodeRef";

    /** 自定义事件场景 */
    public static final String SCENE_CUSTOM_EVENT = "SceneCustomEvent";

    /** 加载完毕事件场景 */
    public static final String SCENE_LOADED_EVENT = "SceneLoadedEvent";

    /** 导入场景 */
    public static final String SCENE_IMPORT = "SceneImport";

    /** 导出场景 */
    public static final String SCENE_EXPORT = "SceneExport";

    /** 未知场景 */
    public static final String SCENE_UNKNOWN = "SceneUnknown";

    /** 用于装载与当前场景有关的上下文信息的map */
    private Map<String, String> contexts = new HashMap<>();

    /**
     * Constructors only forward to BasicException; the contexts map is created for every instance,
     * whichever constructor is used.
     */
    public TraceException() {
    }

    public TraceException(String message) {
        super(message);
    }

    public TraceException(String message, Throwable cause) {
        super(message, cause);
    }

    public TraceException(Throwable cause) {
        super(cause);
    }

    /**
     * 获取当前阶段的简短称谓
     * @return 当前场景的执行状态
     */
    public abstract String getState();

    /**
     * 设置场景
     * @param scene 场景
     * @param lastSceneContext 场景的上下文
     */
    public abstract void setScene(String scene, SceneContext lastSceneContext);

    /**
     * 设置场景上下文
     * @param sceneContext 该场景产生的额外信息
     */
    public abstract void setSceneContext(SceneContext sceneContext);

    /**
     * 获取细节信息
     * @return 额外的字符串
     */
    public abstract String getDetailMessage();

    /**
     * 将detailMessage作为messageFormat返回
     * @return 细节信息
     */
    @Override
    public String getMessageFormat() {
        // Answers with the subclass's detail message, so a subclass returning null there yields a
        // null message format.
        return getDetailMessage();
    }

    /**
     * 获取用于保存场景的上下文信息的Map
     * @return 返回额外的上下文信息
     */
    public Map<String, String> getContexts() {
        // Returns the map field itself, so entries that callers put into it stay on the exception.
        return contexts;
    }

    /**
     * 创建一个InternalTraceInfo对象用于场景的标识，解析类场景为WARN级别，其余为ERROR级别
     * @param scene 场景
     * @return 内部TraceInfo
     */
    public InternalTraceInfo createTraceInfo(String scene) {
        // Decode scenes count as WARN and every other scene as ERROR: SceneDecode or
        // SceneDecodeData gives WARN, while SceneLoadData, SceneSave or any custom scene string
        // gives ERROR.
        Level level = StringKit.equalsAny(scene, Scene.SCENE_DECODE.getSceneName(), Scene.SCENE_DECODE_DATA.getSceneName()) ? Level.WARN : Level.ERROR;
        InternalTraceInfo traceInfo = new InternalTraceInfo(scene, level);
        // Detail comes from getMessage rather than getDetailMessage; the trace info is only
        // returned here, not added to any container.
        traceInfo.setDetailInfo(getMessage());
        return traceInfo;
    }
}
