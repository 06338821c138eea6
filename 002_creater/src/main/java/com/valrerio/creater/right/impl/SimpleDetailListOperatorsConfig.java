/*
 * Supplies the default operators and the default right for a detail list, and is itself the
 * IOperatorsConfig that createObject returns. After the attributes are read, onReadObject builds
 * three operators, insert, update and delete, whose URLs end with source, so source must be set
 * before that callback runs. getRight wraps operators in a SimpleDetailListOperateRightConfig the
 * first time it is asked and reuses it afterwards. Copies clone the set and pass the list and the
 * right through CopyUtils, and equality covers all six fields.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.right.EnumSetSystemOperatorTypeConverter;
import com.valrerio.creater.right.IOperateRight;
import com.valrerio.creater.right.IOperatorsConfig;
import com.valrerio.creater.right.OperatorConfig;
import com.valrerio.creater.right.OperatorPosition;
import com.valrerio.creater.right.SystemOperatorType;
import com.valrerio.creater.right.annotation.OperatorsConfig;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;

/**
 * 主从详情从表默认权限
 */
@OperatorsConfig(namespaceType = NamespaceType.DataNew,
        author = "author-c",
        createDate = "2017-08-15",
        description = "主从详情从表默认权限"
)
public class SimpleDetailListOperatorsConfig extends BaseCopyConfig<SimpleDetailListOperatorsConfig>
        implements IConfigCreator<IOperatorsConfig>,
        IOperatorsConfig, IReadObjectCallback {
    /**
     * 子模块操作符配置
     */
    protected List<OperatorConfig> operatorsConfig;

    /**
     * 从表的权限
     */
    protected IConfigCreator<IOperateRight> config;

    /**
     * 子模块的操作符
     */
    @SimpleAttribute(defaultValue = "All")
    @TypeConverter(EnumSetSystemOperatorTypeConverter.class)
    protected EnumSet<SystemOperatorType> operators;

    /**
     * 主表的名称，拼接在子模块操作地址的末尾
     */
    @SimpleAttribute(required = true)
    protected String source;

    /**
     * 子模块对话框的高度
     */
    @SimpleAttribute(defaultValue = "-1")
    protected int dialogHeight;

    /**
     * 子模块对话框的宽度
     */
    @SimpleAttribute(defaultValue = "-1")
    protected int dialogWidth;

    @Override
    public IConfigCreator<IOperateRight> getRight() {
        // The right is built only on the first call, and it receives the set that operators holds
        // at that moment. Example: if operators is {Insert} on the first call, the right keeps
        // that set even if the field is later given another one.
        if (this.config == null) {
            SimpleDetailListOperateRightConfig config = new SimpleDetailListOperateRightConfig();
            config.setOperators(operators);
            this.config = config;
        }
        return this.config;
    }

    @Override
    public Iterable<OperatorConfig> getOperators() {
        // Returns null until onReadObject has run, because the list is built only there.
        return operatorsConfig;
    }

    @Override
    public IOperatorsConfig createObject(Object... args) {
        // Returns this same instance; the args are ignored.
        return this;
    }

    public void onReadObject() {
        // The capacity of 3 matches the three operators added below. Each call builds a new list,
        // so running it again rebuilds the list from the current source and dialog sizes.
        List<OperatorConfig> operatorsConfig = new ArrayList<>(3);

        //子模块新建
        OperatorConfig insert = new OperatorConfig("DetailListInsert", "新建", OperatorPosition.Global,
                "Insert,Dialog,DetailList", null, "icon-plus"
                , new JuelConfigItem(true, false
                , "~/${ModuleCreater}/insert/!" + source));
        // The URL is the fixed prefix plus source. With source "Order", the insert URL is
        // "~/${ModuleCreater}/insert/!Order", and the ${ModuleCreater} part stays in the string as
        // an expression. Only insert and update receive the dialog sizes, and the attribute
        // default of -1 is passed through unchanged.
        insert.setDialogWidth(dialogWidth);
        insert.setDialogHeight(dialogHeight);

        //子模块修改
        OperatorConfig update = new OperatorConfig("Update", "修改", OperatorPosition.Row,
                "Update,Dialog,DetailList", null, "icon-edit"
                , new JuelConfigItem(true, false, "~/${ModuleCreater}/update/!" + source));
        // Update and delete are row operators and set useKey, while insert is a global operator
        // and does not.
        update.setUseKey(true);
        update.setDialogWidth(dialogWidth);
        update.setDialogHeight(dialogHeight);

        //子模块删除
        OperatorConfig delete = new OperatorConfig("Delete", "删除", OperatorPosition.Row,
                "Delete,AjaxUrl,DetailList", "确认删除吗？", "icon-remove"
                , new JuelConfigItem(true, false, "~/${ModuleCreater}/delete/!" + source));
        delete.setUseKey(true);
        // notEncryptParameter returns the operator that is then used, so its result has to be
        // assigned back to delete before delete is added.
        delete = OperatorConfig.notEncryptParameter(delete);

        operatorsConfig.add(insert);
        operatorsConfig.add(update);
        operatorsConfig.add(delete);

        // The field is assigned only after all three operators are in the list.
        this.operatorsConfig = operatorsConfig;

    }

    @Override
    public SimpleDetailListOperatorsConfig copy() {
        SimpleDetailListOperatorsConfig simpleDetailListOperatorsConfig = super.copy();
        // The list and the right go through CopyUtils, and the set is cloned only when it is
        // non-null. source and the dialog sizes get no extra handling in this override.
        simpleDetailListOperatorsConfig.operatorsConfig = CopyUtils.copyCollection(operatorsConfig);
        simpleDetailListOperatorsConfig.config = CopyUtils.copyObject(config);
        if (operators != null) {
            simpleDetailListOperatorsConfig.operators = operators.clone();
        }
        return simpleDetailListOperatorsConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        SimpleDetailListOperatorsConfig that = (SimpleDetailListOperatorsConfig) o;
        // Because getRight creates config lazily, two instances that are otherwise equal compare
        // unequal when only one of them has had getRight called.
        return dialogHeight == that.dialogHeight &&
                dialogWidth == that.dialogWidth &&
                Objects.equals(operatorsConfig, that.operatorsConfig) &&
                Objects.equals(config, that.config) &&
                Objects.equals(operators, that.operators) &&
                Objects.equals(source, that.source);
    }

    @Override
    public int hashCode() {
        return Objects.hash(operatorsConfig, config, operators, source, dialogHeight, dialogWidth);
    }
}
