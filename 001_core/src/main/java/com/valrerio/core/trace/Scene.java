/*
 * Fixed set of scene identifiers implementing ISceneDefine. Each constant carries a camel-case
 * scene name, and toString returns that name, so a constant can stand wherever the plain scene
 * string is expected. The names match the SCENE_* string constants in TraceException, which
 * compares against SCENE_DECODE and SCENE_DECODE_DATA by name.
 */
package com.valrerio.core.trace;

/**
 * 一些常用的定义好的场景标识，命名统一以Scene为前缀
 * 
 */
public enum Scene implements ISceneDefine {

    SCENE_SYS_OPERATION("SceneSysOperation"),

    SCENE_LOAD_PAGE("SceneLoadPage"),

    SCENE_DECODE("SceneDecode"), // 表达式解析场景

    SCENE_DECODE_DATA("SceneDecodeData"), // 数据解析场景

    SCENE_LOAD_DATA("SceneLoadData"), // 数据加载场景

    SCENE_SAVE("SceneSave"), // 数据保存时场景

    SCENE_SAVE_AND_FIND_CALL_BACK_FAIL("SceneSaveAndFindCallBackFail"), // 数据保存时，及后续方法执行失败场景

    SCENE_SAVE_SUCC_BUT_CALL_BACK_FAIL("SceneSaveSuccessButCallBackFail"), // 数据保存成功但是后续的保存回调方法失败的场景

    SCENE_DEL_AND_FIND_CALL_BACK_FAIL("SceneDelAndFindCallBackFail"), // 删除数据时，及后续方法执行失败场景

    SCENE_DEL_SUCC_BUT_CALL_BACK_FAIL("SceneDelSuccessButCallBackFail"), // 删除数据成功但是后续方法执行失败场景

    SCENE_MOVE_SUCC_BUT_CALL_BACK_FAIL("SceneMoveSuccessButCallBackFail"), // 移动数据成功但是后续方法执行失败场景

    SCENE_IMPORTED_AND_FIND_CALL_BACK_FAIL("SceneImportedAndFindCallBackFail"), // 导入时及后续方法失败场景

    SCENE_SCAN_CODE_SUCC_BUT_CALL_BACK_FAIL("SceneScanCodeSuccessButCallBackFail"), // 扫码成功但后续方法执行失败场景

    SCENE_LOAD_SUCC_BUT_CALL_BACK_FAIL("SceneLoadSuccessButCallBackFail"), // 数据加载成功但后续方法执行失败场景

    SCENE_COMMENT_AND_FIND_CALL_BACK_FAIL("SceneCommentAndFindCallBackFail"), // 注释代码块，及后续执行方法失败场景

    SCENE_COMMENT_DEL_AND_FIND_CALL_BACK_FAIL("SceneCommentDelAndFindCallBackFail"), // 注释代码块删除，及后续方法执行失败场景

    SCENE_JUEL("SceneJUEL"), // 解析JUEL族与该类数据的场景

    SCENE_DELETE("SceneDelete"), // 删除数据场景

    SCENE_DECODE_ADDITION("SceneDecodeAddition"), // 附属解析场景

    SCENE_DECODE_REF("SceneDecodeRef"), // 解析附属引用场景

    SCENE_CUSTOM_EVENT("SceneCustomEvent"), // 自定义事件场景

    SCENE_LOADED_EVENT("SceneLoadedEvent"), // 加载完毕事件场景

    SCENE_IMPORT("SceneImport"), // 导入时场景

    SCENE_EXPORT("SceneExport"), // 导出时场景

    /**
     * Fallback identifier for work that fits none of the scenes above.
     */
    SCENE_UNKNOWN("SceneUnknown"); // 未知场景

    /** 场景名称 */
    private String sceneName;

    /**
     * 枚举构造方法
     * @param sceneName 场景名称
     */
    Scene(String sceneName) {
        // Set once per constant; there is no setter, so the name stays fixed.
        this.sceneName = sceneName;
    }

    @Override
    public String getSceneName() {
        return sceneName;
    }
    
    @Override
    public String toString() {
        // Returns the scene name rather than the constant name, so SCENE_LOAD_DATA prints as
        // SceneLoadData in logs and string concatenation.
        return getSceneName();
    }
}
