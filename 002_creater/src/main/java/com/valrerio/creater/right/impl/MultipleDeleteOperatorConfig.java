/*
 * Configures the action that deletes several selected records at once. createObject assembles an
 * info string of flags and takes the confirmation text from the configured multilingual text or a
 * fixed default. It builds an OperatorConfig named MultipleDelete at the Global position, with the
 * style passed to the constructor. It then passes that config through
 * OperatorConfig.notEncryptParameter before setting hide, order and display place. copy replaces
 * the confirmation text with a CopyUtils copy.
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

import java.util.Objects;

/**
 * 多选删除多条配置
 */
@OperatorConfig(author = "dev02", createDate = "2021-06-25", namespaceType = NamespaceType.DataNew, description = "多选删除操作")
public class MultipleDeleteOperatorConfig extends BaseOperatorConfig<MultipleDeleteOperatorConfig> {
    // #region 属性值
    /**
     * 使用Ajax删除
     */
    @SimpleAttribute(defaultValue = "true")
    private boolean useAjax;

    /**
     * 确认提示语
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private MultiLanguageText confirmData;

    // #endregion

    // #region 构造函数
    public MultipleDeleteOperatorConfig() {
        // Supplies the base config with the default caption 删除 and the icon class icon-remove.
        super("删除", "icon-remove");
    }
    // #endregion

    // #region 属性值

    /**
     * 确定后使用Ajax删除数据
     *
     * @see #getConfirmData()
     */
    public final boolean isUseAjax() {
        return useAjax;
    }

    /**
     * 删除确认时显示的文本
     *
     * @see #isUseAjax()
     */
    public final MultiLanguageText getConfirmData() {
        return confirmData;
    }


    // #endregion

    // #region 创建对象

    /**
     * 创建对象
     */
    @Override
    public final com.valrerio.creater.right.OperatorConfig createObject(Object... aobj) {
        // Flags are appended in a fixed order. With useAjax true, which is the declared default,
        // the result is "MultipleDelete,AjaxUrl,MultipleOperation"; with it false, the result is
        // "MultipleDelete,MultipleOperation".
        String info = "MultipleDelete";
        if (useAjax) {
            info += ",AjaxUrl";
        }
        info += ",MultipleOperation";
        String confirm;
        // Without a configured confirmation text the fixed Chinese prompt is used; otherwise the
        // text's toString result is passed on.
        if (confirmData == null) {
            confirm = "确定删除吗？";
        } else {
            confirm = confirmData.toString();
        }
        // This constructor variant takes the style directly, so no separate setStyle call follows.
        com.valrerio.creater.right.OperatorConfig res = new com.valrerio.creater.right.OperatorConfig("MultipleDelete", this.getOperatorCaption(), this.getOperatorCaptionType(), OperatorPosition.Global, info, confirm, this.getIconClass(), null, this.getStyle());
        // res is replaced by the returned object, so the setters below must run after this call
        // and act on its result.
        res = com.valrerio.creater.right.OperatorConfig.notEncryptParameter(res);
        res.setHide(this.isHide());
        res.setOrder(this.getOrder());
        res.setDisplayPlace(this.getDisplayPlace());
        return res;
    }

    @Override
    public MultipleDeleteOperatorConfig copy() {
        MultipleDeleteOperatorConfig config = super.copy();
        // super.copy creates the new instance; confirmData is then reassigned with a CopyUtils
        // copy.
        config.confirmData = CopyUtils.copyObject(confirmData);
        return config;
    }
    // #endregion

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        MultipleDeleteOperatorConfig that = (MultipleDeleteOperatorConfig) o;
        // Adds the Ajax flag and the confirmation text to the base comparison; the text uses its
        // own equals.
        return useAjax == that.useAjax &&
                Objects.equals(confirmData, that.confirmData);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), useAjax, confirmData);
    }
}
