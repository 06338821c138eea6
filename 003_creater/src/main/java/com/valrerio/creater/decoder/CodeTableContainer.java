/*
 * Collects the item lists of several code tables, keyed by registration name, so fill calls can
 * gather them in one place for later lookup.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.DataNewDebug;

import java.util.HashMap;

/**
 * 介绍： 记录代码表集合对象.
 */
public final class CodeTableContainer
{
    private final HashMap<String, Iterable<IDecoderItem>> data = new HashMap<String, Iterable<IDecoderItem>>();

    /**
     * 初始化一个 CodeTableContainer 类的新实例.
     */
    public CodeTableContainer()
    {
    }

    /**
     * 加入一个代码表的记录集合.
     *
     * @param regName 代码表注册名
     * @param codeItems 代码表记录集合
     */
    public final void add(String regName, Iterable<IDecoderItem> codeItems)
    {
        DataNewDebug.assertArgumentNullOrEmpty(regName, "regName", this);
        DataNewDebug.assertArgumentNull(codeItems, "codeItems", this);
        // The first list added under a name is kept; later adds under the same name are ignored
        // and do not replace it.
        if (!data.containsKey(regName))
        {
            data.put(regName, codeItems);
        }
    }

    /**
     * 试着通过注册码得到代码表记录集合.
     *
     * @param regName 代码表注册名
     * @return Iterable
     */
	public final Iterable<IDecoderItem> getItem(String regName)
    {
        DataNewDebug.assertArgumentNullOrEmpty(regName, "regName", this);

        // Returns null for a name that was never added.
        return data.get(regName);
    }
}
