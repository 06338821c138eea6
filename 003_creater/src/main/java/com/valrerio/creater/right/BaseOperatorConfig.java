/*
 * Base for operator configuration readers that produce an OperatorConfig, keeping a default
 * caption and icon class given by the subclass constructor. The iconClass and caption fields are
 * filled from configuration through their annotations. onReadObject then puts the default icon in
 * place of a null or empty one and resolves the display caption into operatorCaption, which
 * toString returns. Subclasses supply createObject.
 */
package com.valrerio.creater.right;

import com.valrerio.core.data.MultiLanguageText;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.google.common.base.Strings;

public abstract class BaseOperatorConfig implements IReadObjectCallback, IConfigCreator<OperatorConfig> {

    private String defaultIconClass;
    private String defaultCaption;
    private String operatorCaption;

    protected BaseOperatorConfig(String caption, String iconClass) {
        this.defaultIconClass = iconClass;
        this.defaultCaption = caption;
    }

    protected final String getOperatorCaption() {
        return operatorCaption;
    }

    protected final void setOperatorCaption(String operatorCaption) {
        this.operatorCaption = operatorCaption;
    }

    // 操作符图标
    @SimpleAttribute
    protected String iconClass;

    public final String getIconClass() {
        return iconClass;
    }

    // 操作符文本
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    protected MultiLanguageText caption;

    public final MultiLanguageText getCaption() {
        return caption;
    }

    protected final void setIconClass(String iconClass) {
        this.iconClass = iconClass;
    }

    protected final void setCaption(MultiLanguageText caption) {
        this.caption = caption;
    }

    @Override
    public abstract OperatorConfig createObject(Object... args);

    /**
     * Must run after iconClass and caption are set. Until then operatorCaption stays null unless
     * setOperatorCaption was called, and toString falls back to the Object form.
     */
    @Override
    public final void onReadObject() {
        if (Strings.isNullOrEmpty(this.iconClass)) {
            this.iconClass = this.defaultIconClass;
        }

        // A configured caption always wins over the default. With no caption element the
        // constructor's caption is used, and that may itself be null.
        this.operatorCaption = (caption == null ? this.defaultCaption : caption.toString());
    }

    @Override
    public final String toString() {
        if (Strings.isNullOrEmpty(operatorCaption)) {
            return super.toString();
        }
        return operatorCaption;
    }

}
