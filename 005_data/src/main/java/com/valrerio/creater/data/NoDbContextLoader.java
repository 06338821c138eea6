/*
 * Loader named NoLoader whose load returns null instead of a DbContextConfig.
 */
package com.valrerio.creater.data;

public class NoDbContextLoader implements IDbContextLoader {

    @Override
    public String getName() {
        return "NoLoader";
    }

    @Override
    public DbContextConfig load() {
        return null;
    }
}
