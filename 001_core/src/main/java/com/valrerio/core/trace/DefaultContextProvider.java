/*
 * Supplies scene context from one SceneContext that belongs to this provider. withAttribute writes
 * into it and returns the provider for chaining, getAttribute reads values back as strings, and
 * provide hands out that same context object.
 */
package com.valrerio.core.trace;

/**
 * 默认场景上下文提供程序
 *
 * @see ISceneContextProvider
 */
public class DefaultContextProvider implements ISceneContextProvider {
    private final SceneContext context = new SceneContext();

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAttribute(final String key) {
        final Object o = context.get(key);
        // Stored values are converted with toString; a missing key yields null.
        return o == null ? null : o.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ISceneContextProvider withAttribute(final String key, final String value) {
        context.put(key, value);
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SceneContext provide() {
        // Returns the provider's own context field, so later withAttribute calls are visible
        // through it.
        return context;
    }
}
