/*
 * Configures the plain create action: dialog mode, size, alignment and how the list refreshes
 * after the dialog closes, all read from attributes. createObject produces an OperatorConfig named
 * Insert at the Global position, with an info string of Insert or Insert,Dialog. It copies the
 * close-refresh type and the inherited presentation settings onto that config. When onReadObject
 * is called, it makes sure a style exists whose display type is Theme if none was given, so
 * createObject then hands on a non-null style.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.right.BaseOperatorConfig;
import com.valrerio.creater.right.CloseRefreshType;
import com.valrerio.creater.right.DialogHorizontal;
import com.valrerio.creater.right.DialogVertical;
import com.valrerio.creater.right.DisplayType;
import com.valrerio.creater.right.OperatorPosition;
import com.valrerio.creater.right.OperatorStyle;
import com.valrerio.creater.right.annotation.OperatorConfig;

import java.util.Objects;

/**
 * 新建操作
 */
@OperatorConfig(author = "dev01", createDate = "2016-11-11", namespaceType = NamespaceType.DataNew, description = "新建操作")
public class InsertOperatorConfig extends BaseOperatorConfig<InsertOperatorConfig> {
    //#region 属性值
    @SimpleAttribute
    private boolean isDialog;

    /**
     * -1 is the declared default and is forwarded unchanged to OperatorConfig as the height; width
     * below follows the same rule.
     */
    @SimpleAttribute(defaultValue = "-1")
    private int dialogHeight;

    @SimpleAttribute(defaultValue = "-1")
    private int dialogWidth;

    @SimpleAttribute
    private DialogHorizontal dialogHorizontal;

    @SimpleAttribute
    private DialogVertical dialogVertical;

    /**
     * No default is declared, so createObject forwards whatever value reading left here.
     */
    @SimpleAttribute
    private CloseRefreshType closeRefreshType;
    //#endregion

    //#region 构造函数
    public InsertOperatorConfig() {
        super("新建", "icon-plus");
    }
    //#endregion

    //#region 属性值2
    /**
     * 是否以对话框方式打开
     */
    public final boolean isDialog() {
        return this.isDialog;
    }


    /**
     * 在使用对话框模式时. 对话框的高度
     */
    public final int getDialogHeight() {
        return this.dialogHeight;
    }


    /**
     * 在使用对话框模式时. 对话框的宽度
     */
    public final int getDialogWidth() {
        return this.dialogWidth;
    }


    public DialogHorizontal getDialogHorizontal() {
        return dialogHorizontal;
    }

    public DialogVertical getDialogVertical() {
        return dialogVertical;
    }

    /**
     * 弹出框关闭后刷新列表的方式
     */
    public final CloseRefreshType getCloseRefreshType() {
        return this.closeRefreshType;
    }
    //#endregion

    //#region 创建对象

    /**
     * 创建对象
     */
    @Override
    public final com.valrerio.creater.right.OperatorConfig createObject(Object... aobj) {
        // Same flag scheme as the detail variant: isDialog true gives "Insert,Dialog", and false
        // gives "Insert".
        String info = this.isDialog ? "Insert,Dialog" : "Insert";
        com.valrerio.creater.right.OperatorConfig config = new com.valrerio.creater.right.OperatorConfig("Insert", this.getOperatorCaption(), this.getOperatorCaptionType(), OperatorPosition.Global, info, null, this.getIconClass(), null, this.dialogWidth, this.dialogHeight);
        // The close-refresh type is set first, followed by the presentation fields shared with the
        // other operators.
        config.setCloseRefreshType(this.getCloseRefreshType());
        config.setStyle(this.getStyle());
        config.setDialogHorizontal(this.getDialogHorizontal());
        config.setDialogVertical(this.getDialogVertical());
        config.setHide(this.isHide());
        config.setOrder(this.getOrder());
        config.setDisplayPlace(this.getDisplayPlace());
        return config;
    }


    @Override
    public void onReadObject() {
       // A style read without a display type gets Theme, while a display type that is already set
       // is kept.
       if(this.style != null && this.style.getDisplayType() == null){
           this.style.setDisplayType(DisplayType.Theme);
       }
        // With no style at all, a new OperatorStyle with Theme is created, so style is non-null
        // after this method. For example, a config with no style gets a fresh Theme style, while a
        // style that names its own display type is left untouched.
        if(this.style == null){
            this.style = new OperatorStyle();
            this.style.setDisplayType(DisplayType.Theme);
        }
    }

    @Override
    public InsertOperatorConfig copy() {
        // Every field declared here is a primitive or an enum, so the base copy is returned as is.
        return super.copy();
    }
    //#endregion


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        InsertOperatorConfig that = (InsertOperatorConfig) o;
        // Adds the six fields declared here to the base comparison; the enums compare by identity.
        return isDialog == that.isDialog &&
                dialogHeight == that.dialogHeight &&
                dialogWidth == that.dialogWidth &&
                dialogHorizontal == that.dialogHorizontal &&
                dialogVertical == that.dialogVertical &&
                closeRefreshType == that.closeRefreshType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), isDialog, dialogHeight, dialogWidth, dialogHorizontal, dialogVertical, closeRefreshType);
    }
}
