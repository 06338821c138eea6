/*
 * Turns an optional expression item into the partition parameter builder for a query. When no item
 * is configured, or JuelExpression evaluates it to an empty string, the result is
 * ParamBuilder.AllResult; otherwise the evaluated text is wrapped by ParamBuilder.createSql. copy
 * and equality work on that single item.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.IFieldInfoIndexer;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * <p>Title:分布信息</p>
 * <p>Desctription:SQL脚本返回的是内容为分布字段的值(单独分布用到的)</p>
 */
public final class PartitionInfo
        extends BaseCopyConfig<PartitionInfo> implements IActivePartition {

    /**
     * 分库值获取Sql
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private JuelConfigItem partitionSql;

    public JuelConfigItem getPartitionSql() {
        return partitionSql;
    }

    @Override
    public final IParamBuilder createPartition(DbContext context, IFieldInfoIndexer indexer) {
        // AssertKit rejects a null context or indexer before the item is even checked.
        AssertKit.notNull(context);
        AssertKit.notNull(indexer);
        if (getPartitionSql() == null) {
            return ParamBuilder.AllResult;
        }
        String sql = JuelExpression.execute(getPartitionSql());
        if (StringKit.isEmpty(sql)) {
            return ParamBuilder.AllResult;
        }
        return ParamBuilder.createSql(sql);
    }

    @Override
    public PartitionInfo copy() {
        PartitionInfo res = super.copy();
        // Replaces the item taken over by super.copy with the result of CopyUtils.copyObject.
        res.partitionSql = CopyUtils.copyObject(partitionSql);
        return res;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PartitionInfo that = (PartitionInfo) o;
        return Objects.equals(partitionSql, that.partitionSql);
    }

    @Override
    public int hashCode() {

        return Objects.hash(partitionSql);
    }
}
