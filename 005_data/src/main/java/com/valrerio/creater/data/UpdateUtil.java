/*
 * Writes several TableResolver objects back to the database in one transaction. Both public
 * overloads collect the resolvers into a fresh list for update. update sorts them, opens the
 * context only if it was closed, runs the optional action, calls internalUpdateDatabase on every
 * resolver and then updatedDatabase on every resolver, and commits. Any Throwable causes a
 * rollback and is rethrown, and the context is closed afterwards only when update opened it.
 */
package com.valrerio.creater.data;

import com.valrerio.core.toolkit.AssertKit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 在一个事务中回写多个数据适配器的工具类
 */
public final class UpdateUtil {

    private UpdateUtil() {
    }

    /**
     * 在一个事务中先执行事务动作，再按更新优先级回写各数据适配器，出错时回滚
     *
     * @param context   数据访问上下文
     * @param action    事务中先执行的动作，可以为null
     * @param resolvers 要回写的数据适配器
     */
    public static void updateTableResolvers(DbContext context, IUpdateAction action, TableResolver... resolvers) {
        AssertKit.notNull(resolvers);
        // The array is copied into an ArrayList because update sorts the list in place, and
        // sorting an Arrays.asList view would reorder the caller's array.
        update(context, action, new ArrayList<>(Arrays.asList(resolvers)));
    }

    /**
     * 在一个事务中先执行事务动作，再按更新优先级回写主数据适配器和其他数据适配器，出错时回滚
     *
     * @param context 数据访问上下文
     * @param action  事务中先执行的动作，可以为null
     * @param main    主数据适配器
     * @param others  其他数据适配器（如TableResolverCollection）
     */
    public static void updateTableResolvers(DbContext context, IUpdateAction action, TableResolver main, Iterable<TableResolver> others) {
        AssertKit.notNull(others);
        List<TableResolver> list = new ArrayList<>();
        // main is added first, but the sort in update can move it, so its final place depends on
        // TableResolver's compareTo.
        list.add(main);
        for (TableResolver resolver : others) {
            list.add(resolver);
        }
        update(context, action, list);
    }

    private static void update(DbContext context, IUpdateAction action, List<TableResolver> resolvers) {
        AssertKit.notNull(context);
        // Sorts by TableResolver's natural ordering, which sets the order in which the resolvers
        // write.
        Collections.sort(resolvers);
        // The earlier open state decides whether the finally block closes the context, so a
        // connection the caller opened stays open.
        boolean isOpen = context.isOpen();
        if (!isOpen) {
            context.open();
        }
        try {
            context.startTransaction();
            if (action != null) {
                action.doInTransaction();
            }
            for (TableResolver resolver : resolvers) {
                resolver.internalUpdateDatabase();
            }
            // This second pass starts only after every resolver has written, so no updatedDatabase
            // call runs if any write failed.
            for (TableResolver resolver : resolvers) {
                resolver.updatedDatabase();
            }
            context.commit();
        } catch (Throwable ex) {
            context.rollback();
            throw ex;
        } finally {
            if (!isOpen) {
                context.close();
            }
        }
    }
}
