/*
 * Assigns XML namespace prefixes. The map is keyed by namespace with the prefix as value: a known
 * namespace returns its stored prefix, while a new one gets a generated prefix a1, a2 and so on in
 * request order. The table starts with one preset namespace mapped to dn, and iteration yields
 * entries only once getPrefix has been called.
 */
package com.valrerio.core.sys.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 前缀表，用于记录一棵DOM树的所有前缀和对应的NS，这个类的对象，不是线程安全的
 */
public final class PrefixTable implements Iterable<Map.Entry<String, String>> {

    //前缀/NS对的表
    private final Map<String, String> table;
    //已经使用的前缀最大的索引
    private int index;
    //是否之前访问过getPrefix的方法
    private boolean used;

    public PrefixTable() {
        table = new HashMap<String, String>();
        //缺省情况下，已经有一个缺省的DN命名空间前缀
        table.put("http://www.valrerio.com", "dn");
        // index is the next number to hand out, so two new namespaces get a1 and then a2 and leave
        // index at 3.
        index = 1;
    }

    /**
     * 根据名字空间获取前缀，没有记录的名字空间会分配一个新的前缀
     *
     * @param ns 名字空间
     * @return 名字空间对应的前缀
     */
    public String getPrefix(String ns) {
        used = true;
        if (table.containsKey(ns)) {
            return table.get(ns);
        } else {
            String prefix = "a" + (index++);
            table.put(ns, prefix);
            return prefix;
        }
    }

    /**
     * 前缀表的迭代器，只有使用过getPrefix获取前缀，该前缀表中才会有内容，否则不会有内容
     * 因此，只有当该前缀表被访问后，才会输出前缀
     *
     * @return 前缀表的迭代器
     */
    @Override
    public Iterator<Map.Entry<String, String>> iterator() {
        if (!used) {
            // Before any getPrefix call, iteration is empty even though the preset entry is in the
            // table.
            return new ArrayList<Map.Entry<String, String>>().iterator();
        }
        return table.entrySet().iterator();
    }
}
