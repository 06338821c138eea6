/*
 * Extends the single-table source with an ordered registry of child tables. The config constructor
 * builds a ChildTableInfo for each configured child resolver. Further children can be added later
 * with addChildTable.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.RegNameList;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.source.config.ChildTableInfoConfig;
import com.valrerio.creater.data.source.config.IBaseDbConfig;
import com.valrerio.creater.data.source.config.IMultipleResolverConfig;
import com.google.common.base.Function;
import com.google.common.collect.Iterables;

public abstract class BaseMultipleDbSource extends BaseSingleDbSource {

    /**
     * Keeps insertion order, which sets the order in which child tables are filled and receive
     * metadata.
     */
    private final RegNameList<ChildTableInfo> childTables = new RegNameList<>();

    protected BaseMultipleDbSource() {
    }

    protected BaseMultipleDbSource(IBaseDbConfig config) {
        super(config);

        //读取多表格
        IMultipleResolverConfig multi = (IMultipleResolverConfig) config;
        // A null child list means the source has no configured children.
        if (multi.getChildResolvers() != null) {
            for (ChildTableInfoConfig child : multi.getChildResolvers()) {
                ChildTableInfo info = new ChildTableInfo(this, child);
                addChildTable(info);
            }
        }
    }

    protected Iterable<ChildTableInfo> getChildTables() {
        return childTables;
    }

    protected Iterable<TableResolver> getChildResolvers() {
        // Guava's transform returns a lazy view, so children added later also appear when the view
        // is iterated.
        return Iterables.transform(childTables, new Function<ChildTableInfo, TableResolver>() {
            @Override
            public TableResolver apply(ChildTableInfo input) {
                return input.getResolver();
            }
        });
    }

    /**
     * 将一个表格细节信息添加到多明细中，按配置创建时已经添加了配置中的明细表，
     * 所以不需要再重新添加这些明细表格。
     */
    public void addChildTable(ChildTableInfo childTable) {
        DataNewDebug.assertArgumentNull(childTable, "childTable", this);
        childTables.add(childTable);
    }
}
