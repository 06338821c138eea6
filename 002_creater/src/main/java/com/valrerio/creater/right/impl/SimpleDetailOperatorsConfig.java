/*
 * Holds the operator list and operate-right configuration for a detail page, starting with one
 * update operator and an empty right config. After the object is read in, onReadObject swaps the
 * list for one dialog-update operator when the dialog flag is set. createObject hands back the
 * instance itself, and copy passes both reference fields through CopyUtils. Equality and hashing
 * use the same three fields.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.right.IOperateRight;
import com.valrerio.creater.right.IOperatorsConfig;
import com.valrerio.creater.right.OperatorConfig;
import com.valrerio.creater.right.annotation.OperatorsConfig;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * 默认查看页面的操作符配置
 */
@OperatorsConfig(namespaceType = NamespaceType.DataNew,
        author = "author-b",
        createDate = "2016-11-10",
        description = "默认查看页面的操作符配置"
)
public class SimpleDetailOperatorsConfig<T extends SimpleDetailOperatorsConfig>
        extends BaseCopyConfig<T>
        implements IConfigCreator<IOperatorsConfig>, IOperatorsConfig, IReadObjectCallback {
    /**
     * 操作权限配置
     */
    protected IConfigCreator<IOperateRight> config = new EmptyOperateRightConfig();

    /**
     * 操作符配置
     */
    protected List<OperatorConfig> operatorsConfig = new ArrayList<>(Collections.singletonList(OperatorConfig.UpdateOperator));

    /**
     * 操作符是否弹框执行
     */
    @SimpleAttribute
    protected boolean isDialog;

    public final boolean isDialog() {
        return isDialog;
    }

    public final void setDialog(boolean dialog) {
        isDialog = dialog;
    }

    /**
     * When isDialog is false the list is left as read; when true any operators read in are
     * dropped.
     */
    public void onReadObject() {
        if (isDialog) {
            // singletonList is immutable, so adding to operatorsConfig afterwards throws
            // UnsupportedOperationException.
            operatorsConfig = Collections.singletonList(OperatorConfig.UpdateDialogOperator);
        }
    }

    @Override
    public IConfigCreator<IOperateRight> getRight() {
        return config;
    }

    @Override
    public Iterable<OperatorConfig> getOperators() {
        return operatorsConfig;
    }

    @Override
    public IOperatorsConfig createObject(Object... args) {
        // args are ignored and every caller receives this same object, sharing its state.
        return this;
    }

    @Override
    public T copy() {
        T t = super.copy();
        t.config = CopyUtils.copyObject(config);
        t.operatorsConfig = CopyUtils.copyCollection(operatorsConfig);
        return t;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Comparing getClass means a subclass instance never equals a base instance, even with
        // equal fields.
        if (o == null || getClass() != o.getClass())
            return false;
        SimpleDetailOperatorsConfig<?> that = (SimpleDetailOperatorsConfig<?>) o;
        return isDialog == that.isDialog &&
                Objects.equals(config, that.config) &&
                Objects.equals(operatorsConfig, that.operatorsConfig);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal objects get equal hashes.
        return Objects.hash(config, operatorsConfig, isDialog);
    }
}
