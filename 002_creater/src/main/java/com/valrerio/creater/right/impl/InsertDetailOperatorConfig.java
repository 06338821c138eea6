/*
 * Configures the create action for the detail table in a master-detail view. Attributes set
 * whether the action opens as a dialog, along with its size and alignment; width and height
 * default to -1. createObject builds an OperatorConfig named DetailListInsert at the Global
 * position and folds the dialog flag into the info string. It then copies style, alignment, hide,
 * order and display place from this config and its base class. copy adds nothing to the base copy.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.right.BaseOperatorConfig;
import com.valrerio.creater.right.DialogHorizontal;
import com.valrerio.creater.right.DialogVertical;
import com.valrerio.creater.right.OperatorPosition;
import com.valrerio.creater.right.annotation.OperatorConfig;

import java.util.Objects;

/**
 * 在主从详情中从表的新建操作
 */
@OperatorConfig(author = "dev02", createDate = "2017-08-16", namespaceType = NamespaceType.DataNew, description = "在主从详情中从表的新建操作")
public class InsertDetailOperatorConfig extends BaseOperatorConfig<InsertDetailOperatorConfig> {
    // #region 属性值
    @SimpleAttribute
    private boolean isDialog;

    /**
     * -1 is the declared default and is passed unchanged as the height argument to OperatorConfig,
     * in the same way as the width below.
     */
    @SimpleAttribute(defaultValue = "-1")
    private int dialogHeight;

    @SimpleAttribute(defaultValue = "-1")
    private int dialogWidth;

    @SimpleAttribute
    private DialogHorizontal dialogHorizontal;

    @SimpleAttribute
    private DialogVertical dialogVertical;

    // #endregion

    // #region 构造函数

    public InsertDetailOperatorConfig() {
        // Supplies the base config with the default caption 新建 and the icon class icon-plus.
        super("新建", "icon-plus");
    }

    // #endregion

    // #region 属性值2

    /**
     * 是否以对话框方式打开
     */
    public final boolean isDialog() {
        return isDialog;
    }

    /**
     * 在使用对话框模式时. 对话框的高度
     */
    public final int getDialogHeight() {
        return dialogHeight;
    }

    /**
     * 在使用对话框模式时. 对话框的宽度
     */
    public final int getDialogWidth() {
        return dialogWidth;
    }

    public DialogHorizontal getDialogHorizontal() {
        return dialogHorizontal;
    }

    public DialogVertical getDialogVertical() {
        return dialogVertical;
    }

    // #endregion

    // #region 创建对象

    @Override
    public final com.valrerio.creater.right.OperatorConfig createObject(Object... aobj) {
        // The info string lists comma-separated action flags. With isDialog true it is
        // "Insert,Dialog", otherwise "Insert", which is the same scheme as the plain create
        // action.
        String info = this.isDialog ? "Insert,Dialog" : "Insert";
        // The name DetailListInsert sets this apart from the plain Insert action. Width is passed
        // before height, and the two null arguments are left unset.
        com.valrerio.creater.right.OperatorConfig res = new com.valrerio.creater.right.OperatorConfig("DetailListInsert", this.getOperatorCaption(), this.getOperatorCaptionType(), OperatorPosition.Global, info, null, this.getIconClass(), null, this.dialogWidth, this.dialogHeight);
        // The presentation settings are applied by setters after construction; unlike the plain
        // create action, no close-refresh type is set here.
        res.setStyle(this.getStyle());
        res.setDialogHorizontal(this.getDialogHorizontal());
        res.setDialogVertical(this.getDialogVertical());
        res.setHide(this.isHide());
        res.setOrder(this.getOrder());
        res.setDisplayPlace(this.getDisplayPlace());
        return res;
    }

    @Override
    public InsertDetailOperatorConfig copy() {
        // Every field declared in this class is a primitive or an enum, so nothing is reassigned
        // after the base copy.
        return super.copy();
    }

    // #endregion

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        InsertDetailOperatorConfig that = (InsertDetailOperatorConfig) o;
        // Adds the five dialog fields to the base comparison; the enums compare by identity.
        return isDialog == that.isDialog &&
                dialogHeight == that.dialogHeight &&
                dialogWidth == that.dialogWidth &&
                dialogHorizontal == that.dialogHorizontal &&
                dialogVertical == that.dialogVertical;
    }

    @Override
    public int hashCode() {
        // Hashes the base hash together with the same five fields that equals compares.
        return Objects.hash(super.hashCode(), isDialog, dialogHeight, dialogWidth, dialogHorizontal, dialogVertical);
    }
}
