/*
 * Event arguments for a data right check on one record. They add the page style and the field
 * value provider to the database context, user and field indexer held by ListDataRightEventArgs.
 */
package com.valrerio.creater.right;

import com.valrerio.core.sys.IUserInfo;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.metadata.IFieldInfoIndexer;
import com.valrerio.creater.metadata.IPageStyle;

/**
 * 数据权限检查事件的的参数,用于一般拦截时使用
 */
public class DataRightEventArgs extends ListDataRightEventArgs {

    private static final long serialVersionUID = 1L;

    /**
     * 页面样式
     */
    private IPageStyle style;

    public final IPageStyle getStyle() {
        return this.style;
    }

    /**
     * 值提供者
     */
    private IFieldValueProvider valueProvider;

    public final IFieldValueProvider getValueProvider() {
        return this.valueProvider;
    }

    /**
     * 创建 DataRightEventArgs 的实例
     */
    public DataRightEventArgs(DbContext dbContext, IUserInfo user, IFieldInfoIndexer fieldIndexer, IPageStyle style,
            IFieldValueProvider valueProvider) {
        // The three shared values are stored by the parent. Style and valueProvider are kept as
        // given, with no null check and no setter.
        super(dbContext, user, fieldIndexer);
        this.style = style;
        this.valueProvider = valueProvider;
    }

}
