/*
 * Event arguments for a data right check on a list query, carrying the database context, the
 * current user and the field indexer. DataRightEventArgs extends it with per-record data.
 */
package com.valrerio.creater.right;

import com.valrerio.core.sys.EventArgs;
import com.valrerio.core.sys.IUserInfo;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.metadata.IFieldInfoIndexer;

/**
 * 数据读取权限检查事件的的参数
 */
public class ListDataRightEventArgs extends EventArgs {

    private static final long serialVersionUID = 9062785232668237349L;

    /**
     * 数据库读取关联对象
     */
    private DbContext context;

    public final DbContext getContext() {
        return this.context;
    }

    /**
     * 用户信息
     */
    private IUserInfo user;

    public final IUserInfo getUser() {
        return this.user;
    }

    /**
     * 字段基本信息性索引器
     */
    private IFieldInfoIndexer fieldIndexer;

    public final IFieldInfoIndexer getFieldIndexer() {
        return this.fieldIndexer;
    }

    /**
     * 创建 ListDataRightEventArgs 的实例
     */
    public ListDataRightEventArgs(DbContext dbContext, IUserInfo user, IFieldInfoIndexer fieldIndexer) {
        // Values are stored as given with no null check, and there are no setters, so they are
        // fixed once built.
        this.context = dbContext;
        this.user = user;
        this.fieldIndexer = fieldIndexer;
    }

}
