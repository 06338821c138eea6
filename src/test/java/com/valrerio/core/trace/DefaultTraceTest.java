/*
 * Tests the trace that GlobalVariable starts. A title translator must be registered first, and
 * scenes nest as a stack that is stopped from the top. Each log call becomes a LogTraceInfo tagged
 * with the current scene. Stopping clears the list and leaves NoTrace as the current trace. The
 * second test covers a mark filter on a scene and a merged scene.
 */
package com.valrerio.core.trace;

import com.valrerio.core.log.Level;
import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.GlobalVariable;
import com.valrerio.core.sys.TestApplication;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** 追踪场景与日志标记 */
class DefaultTraceTest {
    /** 应用交给框架的场景标题翻译器：场景/级别 */
    private static final ISceneTitleTranslator TRANSLATOR = (scene, level) -> scene.getScene() + "/" + level;

    /** 放入标题翻译器并开始追踪 */
    private static ITrace startTrace(GlobalVariable variable) {
        // startTrace looks this translator up; without it startTrace throws
        // IllegalArgumentException, as the first test checks.
        variable.putInitObject(ISceneTitleTranslator.class, TRANSLATOR);
        variable.startTrace();
        return BaseApplication.getCurrentTrace();
    }

    @Test
    void scenesNestAndRecordTraceInfo() {
        GlobalVariable variable = TestApplication.start("Test").getBaseVariable();
        // 应用没有交给标题翻译器时不能开始追踪
        assertThrows(IllegalArgumentException.class, variable::startTrace);
        ITrace trace = startTrace(variable);
        try {
            assertInstanceOf(DefaultTrace.class, trace);
            // A fresh trace starts in the system-operation scene, the bottom of the stack that
            // later stopScene calls return to.
            assertEquals(Scene.SCENE_SYS_OPERATION.getSceneName(), trace.getCurrentScene().getScene());
            trace.info("加载%s", "用户");
            // A title given here replaces the translator's; scenes started without one get
            // scene/level, e.g. SceneDecode/ERROR.
            SceneInfo page = trace.startScene(Scene.SCENE_LOAD_PAGE.getSceneName(), "加载页面");
            trace.warn("页面%s", "很慢");
            trace.startScene(Scene.SCENE_DECODE.getSceneName());
            // The exception becomes the entry's first detail line as SimpleName:message, while the
            // message argument becomes its detail info.
            trace.error(new IllegalStateException("坏了"), "解码失败");
            // 只能停止当前场景，停止后回到上一层
            trace.stopScene(page);
            // The stopScene(page) above changed nothing because decode was on top.
            assertEquals(Scene.SCENE_DECODE.getSceneName(), trace.getCurrentScene().getScene());
            trace.stopScene(Scene.SCENE_DECODE.getSceneName());
            assertSame(page, trace.getCurrentScene());
            trace.stopScene(page);
            assertEquals(Scene.SCENE_SYS_OPERATION.getSceneName(), trace.getCurrentScene().getScene());

            List<LogTraceInfo> infos = trace.getTraceInfoList();
            // Three log calls give three entries; starting and stopping scenes adds none.
            assertEquals(3, infos.size());
            assertInfo(infos.get(0), "SceneSysOperation", "SceneSysOperation/INFO", Level.INFO, "加载用户");
            assertInfo(infos.get(1), "SceneLoadPage", "加载页面", Level.WARN, "页面很慢");
            assertInfo(infos.get(2), "SceneDecode", "SceneDecode/ERROR", Level.ERROR, "解码失败");
            assertEquals("IllegalStateException:坏了", infos.get(2).getInfoList().get(0).getInfo());

            // 停止后不再记录，列表清空；重新开始后照常记录
            trace.stopTrace();
            // Ignored after stopTrace, like the startScene below; the current scene stays the
            // system-operation one.
            trace.info("不记录");
            trace.startScene("SceneIgnored");
            assertEquals(Scene.SCENE_SYS_OPERATION.getSceneName(), trace.getCurrentScene().getScene());
            assertTrue(trace.getTraceInfoList().isEmpty());
            trace.startTrace();
            trace.debug("再次记录");
            assertEquals("再次记录", trace.getLastTraceInfo().getDetailInfo());
        } finally {
            // Stopping in finally turns tracing off even when an assertion above fails.
            variable.stopTrace();
        }
        // 停止追踪后当前追踪是不记录任何内容的 NoTrace
        ITrace none = BaseApplication.getCurrentTrace();
        // NoTrace's startScene still returns a SceneInfo with the asked name, but nothing is kept
        // and getCurrentScene is null.
        assertSame(NoTrace.NO_TRACE, none);
        assertEquals("SceneX", none.startScene("SceneX").getScene());
        none.info("忽略");
        assertNull(none.getCurrentScene());
        assertTrue(none.getTraceInfoList().isEmpty());
    }

    @Test
    void markFilterAndMergedScene() {
        GlobalVariable variable = TestApplication.start().getBaseVariable();
        ITrace trace = startTrace(variable);
        try {
            // 只留下 SQL 标记的日志（同 SqlLog 的用法）
            trace.startScene("TraceSqlExecute", info -> info.getMark() == LogMark.SQL);
            // Built by hand to set a mark, a parameter and a lazily built detail; trace(sql)
            // records it as one entry whose detail is select 1.
            SceneTraceInfo sql = new SceneTraceInfo(Level.INFO);
            sql.setMark(LogMark.SQL);
            sql.setParameter("cost", "3");
            sql.setDetailInfoBuilder(() -> "select 1");
            trace.trace(sql);
            // Not marked SQL, so the scene's filter drops it.
            trace.info("不是SQL");
            trace.stopScene("TraceSqlExecute");

            // 合并场景：第一条之后的日志并入第一条，级别取最重的
            SceneInfo decode = trace.startScene("SceneDecode", "数据解码");
            // With merge on, the first entry in this scene is kept and later ones are appended to
            // its info list. Its level rises to the most severe seen, here ERROR from the third
            // line.
            decode.setMerge(true);
            trace.info("第一行");
            trace.warn("第二行");
            trace.error("第三行");
            trace.info("第四行");
            trace.stopScene(decode);

            List<LogTraceInfo> infos = trace.getTraceInfoList();
            // One SQL entry plus one merged entry; the filtered info call left nothing.
            assertEquals(2, infos.size());
            assertInfo(infos.get(0), "TraceSqlExecute", "TraceSqlExecute/INFO", Level.INFO, "select 1");
            assertEquals(LogMark.SQL, infos.get(0).getMark());
            assertEquals("3", infos.get(0).getParameter("cost"));
            LogTraceInfo merged = infos.get(1);
            assertInfo(merged, "SceneDecode", "数据解码", Level.ERROR, "第一行");
            assertEquals(LogMark.DEFAULT, merged.getMark());
            assertEquals(List.of("第二行", "第三行", "第四行"),
                    merged.getInfoList().stream().map(TraceDetailInfo::getInfo).toList());
        } finally {
            variable.stopTrace();
        }
        assertFalse(BaseApplication.getCurrentTrace().isTracing());
    }

    /**
     * Checks scene name, title, level and detail text of one entry.
     */
    private static void assertInfo(LogTraceInfo info, String scene, String title, Level level, String detail) {
        assertEquals(scene, info.getScene());
        assertEquals(title, info.getTitle());
        assertEquals(level, info.getLevel());
        assertEquals(detail, info.getDetailInfo());
    }
}
