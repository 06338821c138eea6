/*
 * Provider that holds no attributes: getAttribute and withAttribute both return null, and provide
 * hands back the shared SceneContext.EMPTY.
 */
package com.valrerio.core.trace;

/**
 * 空的场景上下文提供者
 * 
 */
public class NoneContextProvider implements ISceneContextProvider {

    @Override
    public String getAttribute(String key) {
        return null;
    }

    @Override
    public ISceneContextProvider withAttribute(String key, String value) {
        return null;
    }

    @Override
    public SceneContext provide() {
        return SceneContext.EMPTY;
    }

}
