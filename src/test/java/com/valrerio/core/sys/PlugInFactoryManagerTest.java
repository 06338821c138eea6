package com.valrerio.core.sys;

import com.valrerio.core.sys.impl.JsonObjectSerializer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** 按工厂和注册名创建代码插件 */
class PlugInFactoryManagerTest {

    @BeforeAll
    static void start() {
        TestApplication.start();
    }

    @Test
    void createsInstanceAndRegClassPlugIns() {
        Object json = PlugInFactoryManager.createInstance(ObjectSerializerPlugInFactory.NAME, "Json");
        assertInstanceOf(JsonObjectSerializer.class, json);
        assertSame(json, PlugInFactoryManager.createInstance(ObjectSerializerPlugInFactory.NAME, "Json"));

        Object first = PlugInFactoryManager.createInstance(RegClassPlugInFactory.NAME, "Marker");
        assertNotSame(first, PlugInFactoryManager.createInstance(RegClassPlugInFactory.NAME, "Marker"));
    }

    @Test
    void unknownRegNameOrFactoryFails() {
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> PlugInFactoryManager.createInstance(RegClassPlugInFactory.NAME, "NoSuchPlugIn"));
        assertTrue(e.getMessage().contains("没有找到注册名为NoSuchPlugIn的插件"), e.getMessage());
        assertThrows(RuntimeException.class, () -> PlugInFactoryManager.createInstance("__no_such_factory", "Json"));
    }
}
