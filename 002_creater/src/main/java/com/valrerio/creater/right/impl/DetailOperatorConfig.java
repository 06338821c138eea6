/*
 * Configuration for the row-level detail operator, optionally shown in a dialog with size,
 * placement and refresh-on-close settings. createObject builds an OperatorConfig with id Detail at
 * row position, info "Detail,Dialog" or "Detail", no confirmation text, and the dialog width and
 * height. It then applies the close-refresh type, style, dialog alignment and the base hide, order
 * and display place. equals and hashCode extend the base with every field here.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.right.BaseOperatorConfig;
import com.valrerio.creater.right.CloseRefreshType;
import com.valrerio.creater.right.DialogHorizontal;
import com.valrerio.creater.right.DialogVertical;
import com.valrerio.creater.right.OperatorPosition;
import com.valrerio.creater.right.annotation.OperatorConfig;

import java.util.Objects;

@OperatorConfig(author = "author-c", createDate = "2021-02-02", namespaceType = NamespaceType.DataNew, description = "详情操作")
public class DetailOperatorConfig extends BaseOperatorConfig<DetailOperatorConfig> {

    /**
     * When true, ",Dialog" is added to the info string.
     */
    @SimpleAttribute
    private boolean isDialog;

    /**
     * -1 when the attribute is absent, and passed to the built config unchanged.
     */
    @SimpleAttribute(defaultValue = "-1")
    private int dialogHeight;

    /**
     * Same -1 default as the height.
     */
    @SimpleAttribute(defaultValue = "-1")
    private int dialogWidth;

    /**
     * Null when the attribute is absent, and passed on as-is.
     */
    @SimpleAttribute
    private DialogHorizontal dialogHorizontal;

    @SimpleAttribute
    private DialogVertical dialogVertical;

    /**
     * Null when the attribute is absent, and set on the built config as-is.
     */
    @SimpleAttribute
    private CloseRefreshType closeRefreshType;

    public DetailOperatorConfig() {
        super("详情", "icon-detail");
    }

    public final boolean isDialog() {
        return isDialog;
    }

    public final int getDialogHeight() {
        return dialogHeight;
    }

    public final int getDialogWidth() {
        return dialogWidth;
    }

    public DialogHorizontal getDialogHorizontal() {
        return dialogHorizontal;
    }

    public DialogVertical getDialogVertical() {
        return dialogVertical;
    }

    public final CloseRefreshType getCloseRefreshType() {
        return closeRefreshType;
    }

    @Override
    public final com.valrerio.creater.right.OperatorConfig createObject(Object... objects) {
        // Example: isDialog true gives "Detail,Dialog", and false gives "Detail".
        String info = isDialog ? "Detail,Dialog" : "Detail";
        // Width is passed before height in this constructor, the reverse of the field order above.
        com.valrerio.creater.right.OperatorConfig config = new com.valrerio.creater.right.OperatorConfig("Detail", getOperatorCaption(), getOperatorCaptionType(), OperatorPosition.Row, info, null, getIconClass(), null, dialogWidth, dialogHeight);
        config.setCloseRefreshType(getCloseRefreshType());
        config.setStyle(getStyle());
        config.setDialogHorizontal(getDialogHorizontal());
        config.setDialogVertical(getDialogVertical());
        config.setHide(isHide());
        config.setOrder(getOrder());
        config.setDisplayPlace(getDisplayPlace());
        return config;
    }

    @Override
    public DetailOperatorConfig copy() {
        // No field is reassigned here, because all fields are primitives or enums.
        return super.copy();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) {
            return false;
        }
        DetailOperatorConfig that = (DetailOperatorConfig) o;
        return isDialog == that.isDialog &&
                dialogHeight == that.dialogHeight &&
                dialogWidth == that.dialogWidth &&
                dialogHorizontal == that.dialogHorizontal &&
                dialogVertical == that.dialogVertical &&
                closeRefreshType == that.closeRefreshType;
    }

    @Override
    public int hashCode() {
        // Combines the base hash with all six fields, matching equals.
        return Objects.hash(super.hashCode(), isDialog, dialogHeight, dialogWidth, dialogHorizontal, dialogVertical, closeRefreshType);
    }
}
