/*
 * Tracks a handled flag for each TableResolver. addResolvers must register a resolver, setting its
 * flag to false, before setHandled may change it. isHandled returns false for any resolver never
 * added.
 */
package com.valrerio.creater.data;

import com.valrerio.core.toolkit.AssertKit;

import java.util.HashMap;

/**
 * 已处理集合
 *
 */
public final class HandledCollection {

  /**
   * Keys rely on TableResolver's equals and hashCode.
   */
  private final HashMap<TableResolver, Boolean> resolvers = new HashMap<TableResolver, Boolean>();

  /**
   * 判断该Resolver是否已经处理过，如果没添加过，则需要首先执行AddResolvers方法
   *
   * @param resolver
   * @return
   */
  public final boolean isHandled(TableResolver resolver) {
    Boolean result = resolvers.get(resolver);
    // An unregistered resolver gives null here, so isHandled needs no prior addResolvers.
    if (result == null) {
      return false;
    }
    return result;
  }

  /**
   * 设置处理情况，如果没添加过，则需要首先执行AddResolvers方法
   *
   * @param resolver
   * @param value
   */
  public final void setHandled(TableResolver resolver, boolean value) {
    // This fails for a resolver that was never added, so setHandled cannot register one.
    AssertKit.isTrue(
        resolvers.containsKey(resolver),
        String.format(
            "在Resolver集合中，没有找到(%s)的Resolver。请确认是否使用AddResolvers增加对应的Resolver",
            resolver));
    resolvers.put(resolver, value);
  }

  /**
   * 添加Resolvers
   *
   * @param resolvers
   */
  public final void addResolvers(TableResolver... resolvers) {
    // A null array is ignored. Adding a resolver again resets its flag to false.
    if (resolvers != null) {
      for (TableResolver resolver : resolvers) {
        this.resolvers.put(resolver, false);
      }
    }
  }
}
