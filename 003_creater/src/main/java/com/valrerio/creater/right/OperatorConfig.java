/*
 * Configuration of one operator button: id, caption, position, info (how it is used), confirmation
 * text, icon, content address, dialog title and dialog size. These are set either by the
 * constructors or from configuration through the field annotations. Five shared instances cover
 * the standard insert, update and delete buttons. Each instance is its own creator, since
 * createObject returns it unchanged, and its id is its registration name. Operator reads these
 * values to build the rendered button, matching Insert, Update or Delete within info to pick an
 * address when no content is set.
 */
package com.valrerio.creater.right;

import com.valrerio.core.data.MultiLanguageText;
import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.IRegName;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.JuelConfigItem;
import com.google.common.base.Strings;

/**
 * 标准操作定义
 */
@com.valrerio.creater.right.annotation.OperatorConfig(
                                                     	namespaceType = NamespaceType.DataNew,
                                                     	createDate = "2016-11-11",
                                                     	author = "developer",
                                                     	useConstructor = true,
                                                     	description = "标准操作定义")
public class OperatorConfig implements IConfigCreator<OperatorConfig>, IRegName {

    /**
     * Standard global insert button; with no content, Operator builds its address from the source
     * info. These shared instances are returned as-is by createObject, so a setter such as setInfo
     * called on one changes it for every user.
     */
    public static OperatorConfig InsertOperator = new OperatorConfig(
                                                                     "Insert",
                                                                     "新建",
                                                                     OperatorPosition.Global,
                                                                     "Insert",
                                                                     null,
                                                                     "icon-plus",
                                                                     null);

    /**
     * Row-level update button; Operator adds the key parameters to its address.
     */
    public static OperatorConfig UpdateOperator = new OperatorConfig(
                                                                     "Update",
                                                                     "修改",
                                                                     OperatorPosition.Row,
                                                                     "Update",
                                                                     null,
                                                                     "icon-edit",
                                                                     null);

    /**
     * Row-level delete button with a confirmation prompt; its info Delete,AjaxUrl still matches
     * Delete in Operator.
     */
    public static OperatorConfig DeleteOperator = new OperatorConfig(
                                                                     "Delete",
                                                                     "删除",
                                                                     OperatorPosition.Row,
                                                                     "Delete,AjaxUrl",
                                                                     "确认删除吗？",
                                                                     "icon-remove",
                                                                     null);

    /**
     * Same id as InsertOperator but with the Dialog flag in info, so both report the registration
     * name Insert.
     */
    public static OperatorConfig InsertDialogOperator = new OperatorConfig(
                                                                           "Insert",
                                                                           "新建",
                                                                           OperatorPosition.Global,
                                                                           "Insert,Dialog",
                                                                           null,
                                                                           "icon-plus",
                                                                           null);

    /**
     * Dialog variant of UpdateOperator, also registered as Update.
     */
    public static OperatorConfig UpdateDialogOperator = new OperatorConfig(
                                                                           "Update",
                                                                           "修改",
                                                                           OperatorPosition.Row,
                                                                           "Update,Dialog",
                                                                           null,
                                                                           "icon-edit",
                                                                           null);


    /**
     * 默认构造方法
     */
    public OperatorConfig() {
    }

    /**
     * Shorter form with no confirmation or icon; the type argument becomes info.
     */
    public OperatorConfig(
                          String id,
                          String caption,
                          OperatorPosition position,
                          String type,
                          JuelConfigItem content) {
        this(id, caption, position, type, null, null, content);
    }

    public OperatorConfig(
                          String id,
                          String caption,
                          OperatorPosition position,
                          String info,
                          String confirmData,
                          String iconClass,
                          JuelConfigItem content) {
        // Id and caption are checked with assertArgumentNullOrEmpty before any field is set.
        DataNewDebug.assertArgumentNullOrEmpty(id, "id", null);
        DataNewDebug.assertArgumentNullOrEmpty(caption, "caption", null);

        this.id = id;
        this.position = position;
        // The plain caption is wrapped as a new MultiLanguageText, so getCaption is never null
        // after this constructor.
        this.caption = new MultiLanguageText(caption);
        this.info = info;
        this.iconClass = iconClass;

        // A null or empty text leaves confirmData null, and Operator then copies null as its
        // confirmation.
        if (!Strings.isNullOrEmpty(confirmData)) {
            this.confirmData = new MultiLanguageText(confirmData);
        }

        this.content = content;
        // -1 is used when no size is given, the same value the annotations declare as the default
        // for configured instances.
        this.dialogHeight = -1;
        this.dialogWidth = -1;
    }

    /**
     * Full form that also takes the dialog size; width comes before height in the argument list.
     */
    public OperatorConfig(
                          String id,
                          String caption,
                          OperatorPosition position,
                          String info,
                          String confirmData,
                          String iconClass,
                          JuelConfigItem content,
                          int dialogWidth,
                          int dialogHeight) {
        DataNewDebug.assertArgumentNullOrEmpty(id, "id", null);
        DataNewDebug.assertArgumentNullOrEmpty(caption, "caption", null);

        this.id = id;
        this.position = position;
        this.caption = new MultiLanguageText(caption);
        this.info = info;
        this.iconClass = iconClass;

        if (!Strings.isNullOrEmpty(confirmData)) {
            this.confirmData = new MultiLanguageText(confirmData);
        }

        this.content = content;

        this.dialogHeight = dialogHeight;
        this.dialogWidth = dialogWidth;
    }

    /**
     * 操作的编号
     */
    @SimpleAttribute
    private String id;

    public final String getId() {
        return this.id;
    }

    /**
     * 操作的显示文字
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private MultiLanguageText caption;

    /**
     * Null only when the default constructor was used and no caption was read.
     */
    public final MultiLanguageText getCaption() {
        return this.caption;
    }

    /**
     * 操作所在的位置
     */
    @SimpleAttribute
    private OperatorPosition position;

    /**
     * Row or Global; the standard update and delete buttons are per row and insert is global.
     */
    public final OperatorPosition getPosition() {
        return this.position;
    }

    /**
     * 操作的使用方式
     */
    @SimpleAttribute
    private String info;

    /**
     * Operator looks for Insert, Update or Delete inside this text, so several flags can be
     * joined, as in Delete,AjaxUrl.
     */
    public final String getInfo() {
        return this.info;
    }

    /**
     * 使用主键
     */
    @SimpleAttribute
    private boolean useKey;

    /**
     * When true and content is configured, Operator appends the key parameters to the content
     * address.
     */
    public final boolean isUseKey() {
        return this.useKey;
    }

    /**
     * 点击按钮确认的文字提示
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private MultiLanguageText confirmData;

    public final MultiLanguageText getConfirmData() {
        return this.confirmData;
    }

    /**
     * 操作的显示图标
     */
    @SimpleAttribute
    private String iconClass;

    public final String getIconClass() {
        return this.iconClass;
    }

    /**
     * 操作的动作对应的地址
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private JuelConfigItem content;

    /**
     * When null, Operator builds the address from info and the source info instead.
     */
    public final JuelConfigItem getContent() {
        return this.content;
    }

    /**
     * 对话框标题
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private JuelConfigItem dialogTitle;

    /**
     * Evaluated by Operator with the data source bound as source; when null, the caption is used
     * as the title.
     */
    public final JuelConfigItem getDialogTitle() {
        return dialogTitle;
    }

    /**
     * Setters exist only for info, useKey, dialog title, height and width. Id, caption, position,
     * confirmation, icon and content are fixed once constructed or read.
     */
    public final void setInfo(String info) {
        this.info = info;
    }

    public final void setUseKey(boolean useKey) {
        this.useKey = useKey;
    }

    public final void setDialogTitle(JuelConfigItem dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    /**
     * 对话框高度
     */
    @SimpleAttribute(defaultValue = "-1")
    private int dialogHeight;

    public final int getDialogHeight() {
        return dialogHeight;
    }

    /**
     * 对话框宽度
     */
    @SimpleAttribute(defaultValue = "-1")
    private int dialogWidth;

    public final int getDialogWidth() {
        return dialogWidth;
    }

    public final void setDialogHeight(int dialogHeight) {
        this.dialogHeight = dialogHeight;
    }

    public final void setDialogWidth(int dialogWidth) {
        this.dialogWidth = dialogWidth;
    }

    @Override
    public final String getRegName() {
        // Registered by id, so lists keyed by registration name find an operator by its id.
        return this.id;
    }

    @Override
    public final OperatorConfig createObject(Object... args) {
        // No new object is made: each call returns this same instance.
        return this;
    }

    @Override
    public final String toString() {

        // Falls back to the Object form only when there is no caption, as with the default
        // constructor before reading.
        if (this.caption == null) {
            return super.toString();
        }

        return this.caption.toString();
    }
}
