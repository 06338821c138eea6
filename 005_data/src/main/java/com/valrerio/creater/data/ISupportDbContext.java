/*
 * Supplies DbContextConfig entries, a default one or one by key, and can reload them.
 */
package com.valrerio.creater.data;

public interface ISupportDbContext {

    DbContextConfig getDefault();

    DbContextConfig getContextConfig(String key);

    void refresh();
}
