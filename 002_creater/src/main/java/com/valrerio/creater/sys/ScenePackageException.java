/*
 * Wraps a lower-level failure with the request scene it happened in, producing a higher-level
 * message made of the scene's display name followed by the cause's text. The scene key is either
 * passed in or derived by getScene from the input's module creator, page style, HTTP method and
 * query string, then mapped to a display name through the static table. When the cause is a
 * TraceException, the constructors also tag it with the scene and context, and logToTrace later
 * asks it for trace info. Other causes are logged from their plain message. Whether getMessage
 * appends the cause's text depends on ignoreCauseMessage, which the constructors set from the
 * scene and which can be changed afterwards.
 */
package com.valrerio.creater.sys;

import com.valrerio.core.exception.BasicException;
import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.toolkit.ObjectKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.core.trace.ITrace;
import com.valrerio.core.trace.InternalTraceInfo;
import com.valrerio.core.trace.LogTraceInfo;
import com.valrerio.core.trace.SceneContext;
import com.valrerio.core.trace.TraceException;
import com.valrerio.creater.data.DefaultLogTraceInfo;
import com.valrerio.creater.data.internal.WebPostException;

import java.util.HashMap;
import java.util.Map;

/**
 * 增加异常的场景，包装级别更高的报错信息。
 *
 */
public class ScenePackageException extends BasicException {

    //异常场景
    private static final Map<String, String> SCENE_NAME = new HashMap<String, String>();

    static{
        // Scene keys map to the user-facing titles used by getSceneName, the constructors and
        // getMessage; a key missing here falls back to the unknown-operation title.
        SCENE_NAME.put("SceneLoadPage", "表单访问出错");
        SCENE_NAME.put("SceneDecode", "数据解码失败");
        SCENE_NAME.put("SceneDecodeData", "数据加载失败");
        SCENE_NAME.put("SceneLoadData", "表单取数失败");
        SCENE_NAME.put("SceneSave", "保存失败");
        SCENE_NAME.put("SceneSaveSuccessButCallBackFail", "保存成功，存在事件执行失败");
        SCENE_NAME.put("SceneDelSuccessButCallBackFail", "删除成功，存在事件执行失败");
        SCENE_NAME.put("SceneMoveSuccessButCallBackFail", "移动成功，存在事件执行失败");
        SCENE_NAME.put("SceneSaveAndFindCallBackFail", "保存前事件，存在事件执行失败");
        SCENE_NAME.put("SceneDelete", "删除失败");
        SCENE_NAME.put("SceneDecodeAddition", "数据填充失败");
        SCENE_NAME.put("SceneDecodeRef", "数据联动失败");
        SCENE_NAME.put("SceneCustomEvent", "事件执行失败");
        SCENE_NAME.put("SceneImport", "导入失败");
        SCENE_NAME.put("SceneExport", "导出失败");
        SCENE_NAME.put("SceneSysOperation", "系统操作出错");
        SCENE_NAME.put("SceneUnknown", "未知操作异常");
    }

    /**
     * 转换成WEBPOST
     */
    private boolean needRepackageToWebPost = false;

    /**
     * Scene key and display name are fixed at construction, and the name is looked up once here
     * rather than on each getMessage call.
     */
    final private String scene;
    final private String sceneName;
    /**
     * When true, getMessage returns only the scene name and drops the cause's text.
     */
    private boolean ignoreCauseMessage = false;

    /**
     * Returns the title for a scene key, or the unknown-operation title when the key is not in the
     * table.
     */
    public static String getSceneName(String scene){
        String name = SCENE_NAME.get(scene);
        return StringKit.nullToDefault(name, "未知操作异常");
    }

    /**
     * Chooses a scene key from the request. An excel module creator short-circuits to export
     * before the style is examined; otherwise the page style decides. Styles not handled below,
     * and Custom operations that match neither branch, leave SceneUnknown.
     */
    public static String getScene(IInputData inputData){
        String scene = "SceneUnknown";
        if("excel".equalsIgnoreCase(inputData.getSourceInfo().getModuleCreator())){
            return "SceneExport";
        }
        switch (inputData.getStyle().getStyle()){
            case List:
                // List pages count as data loading when posted or when GetData equals Page in any
                // case: a GET with GetData=page gives SceneLoadData, while a plain GET gives
                // SceneLoadPage.
                scene = ((inputData.getMethod() == RequestMethod.POST ||
                        "Page".equalsIgnoreCase(inputData.getQueryString().get("GetData")))
                        ? "SceneLoadData" : "SceneLoadPage");
                break;
            case Delete:
                scene = "SceneDelete";
                break;
            case Update:
            case Insert:
                // Insert and Update count as a save only on POST; any other method just opens the
                // form.
                scene = ((inputData.getMethod() == RequestMethod.POST) ? "SceneSave" : "SceneLoadPage");
                break;
            case Detail:
                scene = "SceneLoadPage";
                break;
            case Custom:
                if("actions".equals(inputData.getStyle().getOperation())){
                    scene = "SceneCustomEvent";
                } else if(inputData.getStyle().getOperation().toLowerCase().startsWith("detaillist")){
                    scene = "SceneLoadData";
                }
                break;
        }
        return scene;
    }

    /**
     * Derives the scene from the input, and tells the TraceException cause the scene and context
     * so its own trace info carries them.
     */
    public ScenePackageException(IInputData inputData, SceneContext context, TraceException e){
        super(e);
        scene = getScene(inputData);
        this.sceneName = StringKit.nullToDefault(SCENE_NAME.get(scene), "未知操作异常");
        e.setScene(scene, context);
        // Save-succeeded-with-callback-failure and custom-event scenes hide the cause's text in
        // getMessage.
        this.ignoreCauseMessage = "SceneSaveSuccessButCallBackFail".equals(scene)
                || "SceneCustomEvent".equals(scene);
    }

    /**
     * Same as the input-based constructor, but uses the given scene key as is; a key outside the
     * table still works and gets the unknown-operation title.
     */
    public ScenePackageException(String scene, SceneContext context, TraceException e){
        super(e);
        this.scene = scene;
        this.sceneName = StringKit.nullToDefault(SCENE_NAME.get(scene), "未知操作异常");
        e.setScene(scene, context);
        this.ignoreCauseMessage = "SceneSaveSuccessButCallBackFail".equals(scene)
                || "SceneCustomEvent".equals(scene);
    }

    /**
     * Takes a plain Exception cause, so there is no scene to push onto the cause and no context to
     * pass.
     */
    public ScenePackageException(IInputData inputData, Exception e){
        super(e);
        scene = getScene(inputData);
        this.sceneName = StringKit.nullToDefault(SCENE_NAME.get(scene), "未知操作异常");
        this.ignoreCauseMessage = "SceneSaveSuccessButCallBackFail".equals(scene)
                || "SceneCustomEvent".equals(scene);
    }

    public boolean isNeedRepackageToWebPost() {
        return needRepackageToWebPost;
    }

    public void setNeedRepackageToWebPost(boolean newException) {
        needRepackageToWebPost = newException;
    }

    public boolean isIgnoreCauseMessage(){
        return this.ignoreCauseMessage;
    }

    public void setIgnoreCauseMessage(boolean value){
        this.ignoreCauseMessage = value;
    }

    public final String getScene(){
        return scene;
    }

    public final String getSceneName(){
        return sceneName;
    }

    /**
     * Wraps this exception as the cause of a WebPostException whose message is this one's
     * scene-prefixed message.
     */
    public WebPostException asWebPostException(){
        WebPostException result = new WebPostException(this.getMessage(), this);
        return result;
    }

    /**
     * Records this failure in the current trace, doing nothing when tracing is off.
     */
    public void logToTrace(){
        ITrace trace = BaseApplication.getBase().getBaseVariable().getCurrentTrace();
        if(!trace.isTracing()){
            return;
        }
        LogTraceInfo traceInfo = null;
        // A TraceException cause supplies its own trace info for the scene, titled with the scene
        // name. If the cast yields null or the cause returns no info, a generic entry is built
        // below instead.
        TraceException te = (TraceException)ObjectKit.cast(this.getCause(), TraceException.class);
        if(te != null){
            InternalTraceInfo info = te.createTraceInfo(this.getScene());
            if(info != null){
                info.setTitle(this.sceneName);
            }
            traceInfo = info;
        }
        if(traceInfo == null){
            String info = this.getCause().getMessage();
            // Decode scenes are logged at warning level and every other scene at error level, with
            // the cause's message as the detail.
            if(StringKit.equalsAny(scene, "SceneDecode", "SceneDecodeData")){
                traceInfo = DefaultLogTraceInfo.warn(scene);
            }else{
                traceInfo = DefaultLogTraceInfo.error(scene);
            }
            traceInfo.detailInfo(info);
        }
        trace.trace(traceInfo);
    }

    @Override
    public String getMessage(){
        // With scene SceneSave and cause message x, the result is the save title, a colon, then x.
        // An empty cause message, or ignoreCauseMessage being set, gives the title alone.
        String message = this.getCause().getMessage();
        if(!this.ignoreCauseMessage && !StringKit.isEmpty(message)){
            return sceneName + ":" + message;
        }else{
            return sceneName;
        }
    }

    public String getMessageFormat() {
        return null;
    }

    /**
     * Detail text comes only from a TraceException cause; for any other cause this returns null.
     */
    public String getDetailInfo(){
        TraceException te = (TraceException)ObjectKit.cast(this.getCause(), TraceException.class);
        return te != null ? te.getDetailMessage() : null;
    }

}
