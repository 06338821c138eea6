/*
 * Base for code tables held wholly in memory. Subclasses add CodeItem entries, and decode finds an
 * entry by its code value. fill exports the entries as a DataTable in a DataSet, or as a list in a
 * CodeTableContainer, both named by the registration name. The cache dependency is always the
 * shared AlwaysCacheDependency instance.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.cache.ICacheDependency;
import com.valrerio.core.cache.ICacheDependencyCreator;
import com.valrerio.core.cache.impl.AlwaysCacheDependency;
import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.RegNameList;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataSetObjectUtil;
import com.valrerio.creater.data.DataTable;

import java.util.Iterator;

/**
 * 介绍： 提供 数据解码器 的接口.
 */
public abstract class DataCodeTable extends CodeTable
        implements Iterable<CodeItem>, ICacheDependencyCreator
{
    /**
     * Keyed by each CodeItem's registration name, which is its code value.
     */
    private RegNameList<CodeItem> regList = new RegNameList<CodeItem>();

    /**
     * 初始化一个 DataCodeTable 类的新实例.
     */
    protected DataCodeTable()
    {
    }

    public final Iterator<CodeItem> getEnumerator()
    {
        return regList.iterator();
    }

    @Override
    public final ICacheDependency createCacheDependency()
    {
        return AlwaysCacheDependency.Dependency;
    }

    /**
     * 加入一个代码转换项到此代码转换表.
     *
     * @param item 字段信息
     */
    protected final void add(CodeItem item)
    {
        DataNewDebug.assertArgumentNull(item, "item", this);
        regList.add(item);
    }

    @Override
    public IDecoderItem decode(String code, Object... args)
    {
        // Looks the code up by registration name, which for CodeItem is its value; args are
        // ignored.
        return regList.getItem(code);
    }

    /**
     * 填充需要显示DataTable对象或者CodeTableContainer对象.
     *
     * @param args 带一个 IBaseData 对象, 0～1个DataSet对象,或者0～1个CodeTableContainer对象
     * @see com.valrerio.creater.decoder.IDecoder#fill(java.lang.Object[])
     */
    public void fill(Object... args)
    {
        // A DataSet and a container may both be passed in one call; each is handled on its own.
        DataSet dataSet = ObjectUtil.queryObject(DataSet.class, args);
        if (dataSet != null)
        {
            String tableName = this.getRegName();
            // A table already present under this name is left as it is, so repeated fill calls do
            // not add duplicates.
            if (!dataSet.getTables().contains(tableName))
            {
                DataTable table = DataSetObjectUtil.createTable(regList, tableName);
                dataSet.getTables().add(table);
            }
        }
        CodeTableContainer container = ObjectUtil.queryObject(CodeTableContainer.class, args);
        if (container != null)
        {
            @SuppressWarnings("unchecked")
            Iterable<IDecoderItem> items = (Iterable<IDecoderItem>) (Iterable<?>) regList;
            container.add(getRegName(), items);
        }
    }
}
