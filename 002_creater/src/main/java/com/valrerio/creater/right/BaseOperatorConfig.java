/*
 * Shared base for operator configurations: icon class, hidden flag, order (attribute default 999),
 * display place defaulting to ToolBar, a multilingual caption and a style. Subclasses pass a
 * default caption and icon to the constructor and implement createObject to build the
 * OperatorConfig. onReadObject fills in the default icon and a Normal style after reading. Until
 * it runs, style may be null and the icon empty.
 */
package com.valrerio.creater.right;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.ContentType;
import com.valrerio.creater.data.ExpressionMultiLanguage;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.google.common.base.Strings;

import java.util.Objects;

public abstract class BaseOperatorConfig<T extends BaseOperatorConfig> extends BaseCopyConfig<T>
        implements IReadObjectCallback, IConfigCreator<OperatorConfig> {
    @SimpleAttribute
    protected String iconClass;
    @SimpleAttribute
    protected boolean hide;
    @SimpleAttribute(defaultValue = "999")
    protected int order;
    @SimpleAttribute
    protected DisplayPlace displayPlace = DisplayPlace.ToolBar;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    protected ExpressionMultiLanguage caption;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    protected OperatorStyle style;
    /**
     * Defaults given by the subclass; they apply only when the read values are missing, and they
     * take part in equality.
     */
    private String defaultIconClass;
    private String defaultCaption;

    protected BaseOperatorConfig(String defaultCaption, String defaultIconClass) {
        this.defaultIconClass = defaultIconClass;
        this.defaultCaption = defaultCaption;
    }

    /**
     * 按钮的标题
     */
    protected final String getOperatorCaption() {
        // Without a caption the subclass default is used, and a null default becomes an empty
        // string.
        return caption == null ? StringKit.nullToEmpty(defaultCaption) : caption.toString();
    }

    public DisplayPlace getDisplayPlace() {
        return displayPlace;
    }

    /**
     * 按钮标题的内容类型
     */
    protected final ContentType getOperatorCaptionType() {
        // A missing caption is reported as Constant, matching the plain default text that
        // getOperatorCaption returns.
        return caption == null ? ContentType.Constant : caption.getContentType();
    }

    /**
     * 按钮的图标
     */
    public final String getIconClass() {
        return iconClass;
    }

    protected final void setIconClass(String iconClass) {
        this.iconClass = iconClass;
    }

    public final ExpressionMultiLanguage getCaption() {
        return caption;
    }

    /**
     * 按钮的标题
     */
    protected final void setCaption(ExpressionMultiLanguage caption) {
        this.caption = caption;
    }

    /**
     * 按钮的样式
     */
    public final OperatorStyle getStyle() {
        return style;
    }

    protected final void setStyle(OperatorStyle style) {
        this.style = style;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public abstract OperatorConfig createObject(Object... args);

    @Override
    public void onReadObject() {
        // A missing or empty icon attribute falls back to the subclass default, which may itself
        // be null.
        if (Strings.isNullOrEmpty(iconClass)) {
            iconClass = defaultIconClass;
        }
        // A style read without a display type gets Normal, and a missing style is created with
        // Normal, so right after this call style is not null.
        if (style != null && style.getDisplayType() == null) {
            style.setDisplayType(DisplayType.Normal);
        }
        if (style == null) {
            style = new OperatorStyle();
            style.setDisplayType(DisplayType.Normal);
        }
    }

    @Override
    public final String toString() {
        // The caption text stands for the operator; without a caption the inherited representation
        // is used.
        if (caption == null) {
            return super.toString();
        }
        return caption.toString();
    }

    @Override
    public T copy() {
        // caption and style are reassigned from CopyUtils.copyObject after super.copy.
        T t = super.copy();
        t.caption = CopyUtils.copyObject(caption);
        t.style = CopyUtils.copyObject(style);
        return t;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof is used here, so configs of different subclasses compare equal when all
        // compared fields match; hashCode uses the same fields.
        if (!(o instanceof BaseOperatorConfig)) return false;
        BaseOperatorConfig<?> that = (BaseOperatorConfig<?>) o;
        return isHide() == that.isHide() && getOrder() == that.getOrder() && Objects.equals(getIconClass(),
                that.getIconClass()) && getDisplayPlace() == that.getDisplayPlace() && Objects.equals(getCaption(),
                that.getCaption()) && Objects.equals(getStyle(), that.getStyle()) && Objects.equals(defaultIconClass,
                that.defaultIconClass) && Objects.equals(defaultCaption, that.defaultCaption);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getIconClass(), isHide(), getOrder(), getDisplayPlace(), getCaption(), getStyle(),
                defaultIconClass, defaultCaption);
    }
}
