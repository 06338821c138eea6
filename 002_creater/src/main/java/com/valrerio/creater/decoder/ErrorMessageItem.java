/*
 * Wraps an error message as a decoder item so it can stand where a decoded code item is expected.
 * The message becomes both name and display name, the value is always an empty string, and the
 * sub-name and extra items are null. The setters leave the fields unchanged.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.AccessMode;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.AssertKit;

public class ErrorMessageItem implements IDecoderItem {

    @SimpleAttribute
    protected String value;
    @SimpleAttribute
    protected String name;
    @SimpleAttribute(access = AccessMode.Method)
    protected String displayName;

    /**
     * The message must contain text; the assertion rejects other input before any field is set.
     */
    public ErrorMessageItem(String errorMessage) {
        AssertKit.hasText(errorMessage,"错误信息不能为空");
        this.value = "";
        this.name = errorMessage;
        this.displayName = errorMessage;
    }

    @Override
    public String getValue() {
        return "";
    }

    public void setValue(String value) {
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
    }

    @Override
    public String getSubName() {
        return null;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }


    public void setDisplayName(String displayName) {

    }


    @Override
    public String getItem(String name) {
        return null;
    }
}
