/*
 * Keeps table resolvers in a RegNameList keyed by registration name, so each name appears once.
 * Adding a resolver whose name is already present merges its commands into the existing entry and
 * drops the new object. The Supplier overload instead returns any entry found under the table name
 * and calls the creator only when none is found.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.RegNameList;
import com.google.common.base.Supplier;

import java.util.Iterator;

/**
 * TableResolver的集合
 */
public class TableResolverCollection implements Iterable<TableResolver> {

    private final RegNameList<TableResolver> list;

    public TableResolverCollection(){
        list=new RegNameList<TableResolver>();
    }

    /**
     * 添加一个TableResolver
     * 如果原有的没有该TableResolver，则增加此项并返回true;
     * 如果原来已经有该TableResolver了，则合并该Resolver的命令并返回false(此TableResolver已经丢弃)
     *
     * @param bean 要加的TableResolver
     */
    public final boolean add(TableResolver bean) {
        if (list.containsKey(bean.getRegName())) {
            TableResolver src = list.getItem(bean.getRegName());
            src.mergeCommand(bean);
            return false;
        } else {
            list.add(bean);
            return true;
        }
    }

    public TableResolver add(String tableName, Supplier<TableResolver> creator){
        TableResolver resolver = list.getItem(tableName);
        if(resolver != null) {
            return resolver;
        }

        // The creator is checked only when it is needed, so a null creator is accepted while the
        // table is already registered.
        DataNewDebug.assertArgumentNull(creator, "creator", this);
        resolver = creator.get();
        list.add(resolver);
        return resolver;
    }

    @Override
    public final Iterator<TableResolver> iterator() {
        return this.list.iterator();
    }
}
