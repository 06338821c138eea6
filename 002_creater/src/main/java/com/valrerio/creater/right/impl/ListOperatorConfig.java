/*
 * Configures a list action that can open as a dialog with a given size and close-refresh type.
 * createObject builds an OperatorConfig named List at the Row position, whereas the insert actions
 * use Global. It copies the close-refresh type and base presentation settings onto that config but
 * sets no dialog alignment. equals and hashCode are written out field by field and cover the four
 * fields declared here plus the base state.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.right.BaseOperatorConfig;
import com.valrerio.creater.right.CloseRefreshType;
import com.valrerio.creater.right.OperatorPosition;
import com.valrerio.creater.right.annotation.OperatorConfig;

/**
 * 列表操作
 */
@OperatorConfig(author = "dev02", createDate = "2021-02-02", namespaceType = NamespaceType.DataNew, description = "详情操作")
public class ListOperatorConfig extends BaseOperatorConfig<ListOperatorConfig> {

    //#region 属性值
    @SimpleAttribute
    private boolean isDialog;

    /**
     * -1 is the declared default and is forwarded unchanged as the height; width below follows the
     * same rule.
     */
    @SimpleAttribute(defaultValue = "-1")
    private int dialogHeight;

    @SimpleAttribute(defaultValue = "-1")
    private int dialogWidth;

    @SimpleAttribute
    private CloseRefreshType closeRefreshType;

    //#endregion

    //#region 构造函数
    public ListOperatorConfig() {
        // Supplies the base config with the default caption 列表 and the icon class icon-list.
        super("列表", "icon-list");
    }

    //#endregion

    //#region 属性值2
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

    /**
     * 弹出框关闭后刷新列表的方式
     */
    public final CloseRefreshType getCloseRefreshType() {
        return closeRefreshType;
    }
    //#endregion

    //#region 创建对象

    /**
     * 创建对象
     */
    @Override
    public final com.valrerio.creater.right.OperatorConfig createObject(Object... aobj) {
        // isDialog true gives "List,Dialog", and false gives "List".
        String info = isDialog ? "List,Dialog" : "List";
        // Places the action at the Row position and forwards dialogWidth before dialogHeight.
        com.valrerio.creater.right.OperatorConfig config = new com.valrerio.creater.right.OperatorConfig("List", getOperatorCaption(), getOperatorCaptionType(), OperatorPosition.Row, info, null, getIconClass(), null, dialogWidth, dialogHeight);
        config.setCloseRefreshType(getCloseRefreshType());
        config.setStyle(getStyle());
        config.setHide(isHide());
        config.setOrder(getOrder());
        config.setDisplayPlace(getDisplayPlace());
        return config;
    }

    @Override
    public ListOperatorConfig copy() {
        return super.copy();
    }
    //#endregion


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ListOperatorConfig that = (ListOperatorConfig) o;

        // Adds the four fields declared here to the base comparison, returning false at the first
        // difference.
        if (isDialog != that.isDialog) return false;
        if (dialogHeight != that.dialogHeight) return false;
        if (dialogWidth != that.dialogWidth) return false;
        return closeRefreshType == that.closeRefreshType;
    }

    @Override
    public int hashCode() {
        // Starts from the base hash and folds each field in with the factor 31. The boolean counts
        // as 1 or 0, the ints are added directly and a null enum counts as 0, matching the fields
        // equals compares.
        int result = super.hashCode();
        result = 31 * result + (isDialog ? 1 : 0);
        result = 31 * result + dialogHeight;
        result = 31 * result + dialogWidth;
        result = 31 * result + (closeRefreshType != null ? closeRefreshType.hashCode() : 0);
        return result;
    }
}
