package com.valrerio.core.sys;

import com.valrerio.core.cache.impl.CacheDependencyConfigFactory;
import com.valrerio.core.log.LogFactory;
import com.valrerio.core.log.dialect.console.ConsoleLogFactory;
import com.valrerio.core.sys.startup.Greeting;
import com.valrerio.core.sys.startup.GreetingFactory;
import com.valrerio.core.sys.startup.Marker;
import com.valrerio.core.sys.startup.RecordingModule;
import com.valrerio.core.toolkit.AssertKit;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** 从配置启动和停止框架 */
class BaseApplicationTest {

    @Test
    void startFromSettingFileRegistersFactoriesPlugInsAndXmlPlugIns() {
        // Starts from the test setting file in Develop mode.
        BaseApplication app = TestApplication.start();
        assertTrue(app.isStarted());
        assertEquals(AppMode.Develop, app.getAppSetting().getMode());
        assertEquals("ActionResult", app.getAppSetting().getActionResultName());
        // One second is the cache time that the timed cache tests rely on.
        assertEquals(new TimeSpan(0, 0, 1), app.getAppSetting().getCacheTime());
        assertEquals(TestApplication.root().resolve("error").toString(), app.getAppSetting().getErrorPath());

        PlugInFactoryManager manager = app.getBaseVariable().getFactoryManager();
        assertNotNull(manager.getCodeFactory(RegClassPlugInFactory.NAME));
        assertNotNull(manager.getConfigFactory(CacheDependencyConfigFactory.NAME));
        // Instances are created by factory name plus registered name.
        assertInstanceOf(Marker.class, PlugInFactoryManager.createInstance(RegClassPlugInFactory.NAME, "Marker"));
        Greeting hello = PlugInFactoryManager.createInstance(GreetingFactory.NAME, "Hello");
        assertEquals("你好", hello.getText());
        assertEquals("再见", PlugInFactoryManager.<Greeting>createInstance(GreetingFactory.NAME, "Bye").getText());

        assertInstanceOf(ConsoleLogFactory.class, LogFactory.getCurrentLogFactory());
        // While the app is started, the function's result is returned; otherwise the default is
        // returned.
        assertEquals(Integer.valueOf(7), app.getIfAppStarted(a -> 7, 0));
        AssertKit.checkAppStatus();
    }

    @Test
    void modulesRunInOrderAndStopRunsAppEnd() {
        // EVENTS is static; it is cleared so only this start's module calls are counted.
        RecordingModule.EVENTS.clear();
        BaseApplication app = TestApplication.start("Deploy");
        assertEquals(java.util.List.of("appStarting:Deploy", "appStarted:Deploy"), RecordingModule.EVENTS);
        // Outside Develop mode the console log factory is not used.
        assertFalse(LogFactory.getCurrentLogFactory() instanceof ConsoleLogFactory);

        app.stop();
        // Stopping appends appEnd after the two start events.
        assertEquals("appEnd", RecordingModule.EVENTS.get(2));
        assertFalse(app.isStarted());
        assertEquals(Integer.valueOf(0), app.getIfAppStarted(a -> 7, 0));
        // checkAppStatus throws once the app has stopped.
        assertThrows(IllegalStateException.class, AssertKit::checkAppStatus);
    }
}
