/*
 * Keeps table resolvers under their registered names and merges a duplicate into the stored
 * resolver instead of keeping both; iteration follows the RegNameList.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.RegNameList;
import com.valrerio.core.toolkit.AssertKit;
import com.google.common.base.Supplier;

import java.util.Iterator;

public class TableResolverCollection implements Iterable<TableResolver> {

    private final RegNameList<TableResolver> list = new RegNameList<>();


    /**
     * A resolver whose name is already present has its commands merged into the stored one and is
     * itself discarded; false tells the caller that this happened.
     */
    public final boolean add(TableResolver resolver){
        if(list.containsKey(resolver.getRegName())){
            TableResolver src = list.getItem(resolver.getRegName());
            src.mergeCommand(resolver);
            return false;
        }else{
            list.add(resolver);

            return true;
        }
    }

    /**
     * Looks up by table name and calls the creator only when nothing is found, so creator may be
     * null for an existing name; the new resolver is stored under its own registered name.
     */
    public TableResolver add(String tableName, Supplier<TableResolver> creator){
        TableResolver resolver = list.getItem(tableName);
        if(resolver != null){
            return resolver;
        }
        AssertKit.notNull(creator);
        resolver = creator.get();
        list.add(resolver);
        return resolver;
    }


    @Override
    public final Iterator<TableResolver> iterator() {
        return list.iterator();
    }
}
