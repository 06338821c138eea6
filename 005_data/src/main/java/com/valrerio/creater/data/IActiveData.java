package com.valrerio.creater.data;

import com.valrerio.creater.metadata.IFieldInfoIndexer;

/**
 * 附加数据条件
 */
public interface IActiveData {
    /**
     * 创建参数化构造器
     *
     * @param context 数据库上下文
     * @param indexer 字段操作的索引器
     * @return 附加数据的参数化构造器，可有可无
     */
    IParamBuilder createParamBuilder(DbContext context, IFieldInfoIndexer indexer);
}
