/*
 * Describes a row-level "Update" operator and builds a runtime OperatorConfig from it in
 * createObject. The operator's dialog flag, size, alignment and close-refresh setting are held in
 * annotated simple attributes, and the rest comes from the base class. onReadObject makes sure a
 * style with a display type is present, defaulting to Theme. equals and hashCode combine the
 * superclass state with every dialog field, so changing any of them makes two configs unequal.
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

@OperatorConfig(
        author="developer",
        createDate="2016-11-11",
        namespaceType = NamespaceType.DataNew,
        description = "修改操作"
)
public class UpdateOperatorConfig extends BaseOperatorConfig<UpdateOperatorConfig> {
    public UpdateOperatorConfig() {
        super("修改","icon-edit");
    }
    @SimpleAttribute
    private boolean isDialog;
    public final boolean isDialog() { return this.isDialog; }
    /**
     * The -1 attribute default is passed unchanged into the runtime config as the dialog height;
     * the same holds for the width below.
     */
    @SimpleAttribute(defaultValue = "-1")
    private int dialogHeight;
    public final int getDialogHeight() { return this.dialogHeight; }
    @SimpleAttribute(defaultValue = "-1")
    private int dialogWidth;
    public final int getDialogWidth() { return this.dialogWidth; }
    @SimpleAttribute
    private DialogHorizontal dialogHorizontal;
    public DialogHorizontal getDialogHorizontal(){return this.dialogHorizontal;}
    @SimpleAttribute
    private DialogVertical dialogVertical;
    public DialogVertical getDialogVertical(){return this.dialogVertical;}

    @SimpleAttribute
    private CloseRefreshType closeRefreshType;
    public final CloseRefreshType getCloseRefreshType(){return this.closeRefreshType;}

    @Override
    public final com.valrerio.creater.right.OperatorConfig createObject(Object... args) {
        // The extra string always names the operator kind, and ",Dialog" is added only when
        // isDialog is set. For example, it is "Update,Dialog" for a dialog and "Update" otherwise.
        String extra = isDialog ? "Update,Dialog" : "Update";
        // The position is always Row, and dialogWidth is passed before dialogHeight; keep that
        // argument order if the call is edited.
        com.valrerio.creater.right.OperatorConfig config = new com.valrerio.creater.right.OperatorConfig(
                "Update",
                getOperatorCaption(),
                getOperatorCaptionType(),
                OperatorPosition.Row,
                extra,
                null,
                getIconClass(),
                null,
                dialogWidth,
                dialogHeight);
        // Settings the constructor does not take are copied from this object and its base class
        // onto the new config, so each call reflects the state at that moment.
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
    public void onReadObject() {
        // Afterwards style is never null and always has a display type: an existing display type
        // is kept, and a missing style or missing display type both end up as Theme.
        if(this.style != null) {
            if (Objects.isNull(this.style.getDisplayType())) {
                this.style.setDisplayType(DisplayType.Theme);
            }
        }else{
            this.style = new OperatorStyle();
            this.style.setDisplayType(DisplayType.Theme);
        }
    }

    @Override
    public UpdateOperatorConfig copy() {
        // The base class's type parameter lets super.copy() return UpdateOperatorConfig directly,
        // so no cast is needed.
        return super.copy();
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        if(!super.equals(o)) return false;
        UpdateOperatorConfig that = (UpdateOperatorConfig) o;
        // The enum fields are compared with == because each enum constant is a single instance.
        return isDialog == that.isDialog &&
                dialogHeight == that.dialogHeight &&
                dialogWidth == that.dialogWidth &&
                dialogHorizontal == that.dialogHorizontal &&
                dialogVertical == that.dialogVertical &&
                closeRefreshType == that.closeRefreshType;
    }
    @Override
    public int hashCode() {
        // super.hashCode() is included because equals also requires super.equals, which keeps
        // equal objects at equal hashes.
        return Objects.hash(super.hashCode(), isDialog, dialogHeight, dialogWidth, dialogHorizontal, dialogVertical, closeRefreshType);
    }
}
