/*
 * Arguments passed to IOperateRight.getOperator: the page style and the value provider for the
 * current row, which FieldOperateRight reads to pick rights.
 */
package com.valrerio.creater.right;

import com.valrerio.core.sys.EventArgs;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.metadata.IPageStyle;

/**
 * 操作权限事件的参数, 用于一般拦截时使用
 */
public class OperateRightEventArgs extends EventArgs {

    private static final long serialVersionUID = 2481280412278716916L;

    /**
     * 值提供者
     */
    private IFieldValueProvider valueProvider;

    public final IFieldValueProvider getValueProvider() {
        return this.valueProvider;
    }

    /**
     * 页面样式
     */
    private IPageStyle style;

    public final IPageStyle getStyle() {
        return this.style;
    }

    /**
     * 创建 OperateRightEventArgs 的实例
     */
    public OperateRightEventArgs(IPageStyle style, IFieldValueProvider valueProvider) {
        // Neither value is checked for null, and FieldOperateRight calls the provider directly.
        this.valueProvider = valueProvider;
        this.style = style;
    }

}
