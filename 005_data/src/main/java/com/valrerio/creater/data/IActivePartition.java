package com.valrerio.creater.data;

import com.valrerio.creater.metadata.IFieldInfoIndexer;

/**
 * 创建分区符号
 */
public interface IActivePartition {
    /**
     * 创建分区符号
     *
     * @param context 数据库上下文
     * @param indexer 字段操作的索引器
     * @return 分区符号，可有可无
     */
    IParamBuilder createPartition(DbContext context, IFieldInfoIndexer indexer);
}
