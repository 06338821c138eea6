/*
 * Configuration for the row-level delete operator; its caption and icon are passed to the base
 * constructor. createObject builds an OperatorConfig with id Delete at row position. The info
 * string gains ",AjaxUrl" when Ajax is on, and the confirmation text comes from confirmData or a
 * fixed default. The result then passes through notEncryptParameter and takes the base hide, order
 * and display place. equals and hashCode add useAjax and confirmData to the base comparison.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.data.MultiLanguageText;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.right.BaseOperatorConfig;
import com.valrerio.creater.right.OperatorPosition;
import com.valrerio.creater.right.annotation.OperatorConfig;

@OperatorConfig(author = "author-b", createDate = "2016-11-11", namespaceType = NamespaceType.DataNew, description = "删除操作")
public class DeleteOperatorConfig extends BaseOperatorConfig<DeleteOperatorConfig> {

    /**
     * Defaults to true when the attribute is absent.
     */
    @SimpleAttribute(defaultValue = "true")
    private boolean useAjax;

    /**
     * Optional; when it is null, the fixed default prompt is used instead.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private MultiLanguageText confirmData;

    public DeleteOperatorConfig() {
        super("删除", "icon-remove");
    }

    public final boolean isUseAjax() {
        return useAjax;
    }

    public final MultiLanguageText getConfirmData() {
        return confirmData;
    }

    @Override
    public final com.valrerio.creater.right.OperatorConfig createObject(Object... objects) {
        // Example: useAjax true gives "Delete,AjaxUrl", and false gives "Delete".
        String info = "Delete";
        if (useAjax) {
            info += ",AjaxUrl";
        }
        String confirm;
        if (confirmData == null) {
            confirm = "确定删除吗？";
        } else {
            confirm = confirmData.toString();
        }
        com.valrerio.creater.right.OperatorConfig res = new com.valrerio.creater.right.OperatorConfig("Delete", getOperatorCaption(), getOperatorCaptionType(), OperatorPosition.Row, info, confirm, getIconClass(), null, getStyle());
        // The returned object replaces res, so the setters below act on it rather than on the
        // first instance.
        res = com.valrerio.creater.right.OperatorConfig.notEncryptParameter(res);
        res.setHide(isHide());
        res.setOrder(getOrder());
        res.setDisplayPlace(getDisplayPlace());
        return res;
    }

    @Override
    public DeleteOperatorConfig copy() {
        DeleteOperatorConfig config = super.copy();
        // Only confirmData is reassigned; useAjax is a primitive left as super.copy() set it.
        config.confirmData = CopyUtils.copyObject(confirmData);
        return config;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Base fields must match before the delete-specific fields are compared.
        if(!super.equals(o)){
            return false;
        }
        DeleteOperatorConfig that = (DeleteOperatorConfig) o;

        if (useAjax != that.useAjax) return false;
        return confirmData != null ? confirmData.equals(that.confirmData) : that.confirmData == null;

    }

    @Override
    public int hashCode() {
        // Starts from the base hash so it stays consistent with equals calling super.equals.
        int result = super.hashCode();
        result = 31 * result + (useAjax ? 1 : 0);
        result = 31 * result + (confirmData != null ? confirmData.hashCode() : 0);
        return result;
    }
}
