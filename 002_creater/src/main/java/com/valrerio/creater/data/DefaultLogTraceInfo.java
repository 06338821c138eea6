/*
 * Creates SceneTraceInfo records for a scene at a chosen log level through one static factory per
 * level, and maps scene keys to display names. The name table is filled once in the static
 * initializer and is only read afterwards. Unknown keys resolve to the same name as SceneUnknown.
 */
package com.valrerio.creater.data;

import com.valrerio.core.log.Level;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.core.trace.SceneTraceInfo;

import java.util.HashMap;
import java.util.Map;

public class DefaultLogTraceInfo extends SceneTraceInfo {

    /**
     * Scene key to display name; only the static block below writes to it.
     */
    private static final Map<String, String> SCENE_NAME = new HashMap<>();

    static {
        SCENE_NAME.put("SceneLoadPage", "表单访问");
        SCENE_NAME.put("SceneDecode", "数据解码");
        SCENE_NAME.put("SceneDecodeData", "数据加载");
        SCENE_NAME.put("SceneLoadData", "表单取数");
        SCENE_NAME.put("SceneSave", "保存数据");
        SCENE_NAME.put("SceneDelete", "删除数据");
        SCENE_NAME.put("SceneDecodeAddition", "数据填充");
        SCENE_NAME.put("SceneDecodeRef", "数据联动");
        SCENE_NAME.put("SceneCustomEvent", "事件执行");
        SCENE_NAME.put("SceneImport", "导入数据");
        SCENE_NAME.put("SceneExport", "导出数据");
        SCENE_NAME.put("SceneSysOperation", "系统操作");
        SCENE_NAME.put("SceneUnknown", "未知操作");
        SCENE_NAME.put("SceneJUEL", "JUEL执行");
    }

    /**
     * Private, so instances come only from the level factories, each of which leaves the title
     * null.
     */
    private DefaultLogTraceInfo(String scene, Level level, String title) {
        super(scene, level, title);
    }

    /**
     * A null or unregistered scene key yields "未知操作". For example, "SceneSave" gives "保存数据", while
     * "Other" gives the fallback.
     */
    public static String getSceneName(String scene) {
        String s = SCENE_NAME.get(scene);
        return StringKit.nullToDefault(s, "未知操作");
    }

    public static DefaultLogTraceInfo info(String scene) {
        return new DefaultLogTraceInfo(scene, Level.INFO, null);
    }

    public static DefaultLogTraceInfo trace(String scene) {
        return new DefaultLogTraceInfo(scene, Level.TRACE, null);
    }

    public static DefaultLogTraceInfo debug(String scene) {
        return new DefaultLogTraceInfo(scene, Level.DEBUG, null);
    }

    public static DefaultLogTraceInfo warn(String scene) {
        return new DefaultLogTraceInfo(scene, Level.WARN, null);
    }

    public static DefaultLogTraceInfo error(String scene) {
        return new DefaultLogTraceInfo(scene, Level.ERROR, null);
    }

}
