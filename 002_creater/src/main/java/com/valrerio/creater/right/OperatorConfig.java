/*
 * Describes one operation button: its id, caption, position, confirmation text, icon, target
 * content, dialog settings and behaviour flags, plus six shared presets for insert, update, delete
 * and multiple delete. The annotated fields carry the attribute and element mapping used when the
 * configuration is read, while the constructors build the same state in code. Every constructor
 * funnels into the ten-argument one, which validates the id and caption. Instances are registered
 * under their id, and copy() duplicates the nested objects and lists one by one, which
 * notEncryptParameter builds on to derive a variant.
 */
package com.valrerio.creater.right;

import com.valrerio.core.data.MultiLanguageText;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.IRegName;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.ContentType;
import com.valrerio.creater.data.ExpressionMultiLanguage;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.source.config.FrontActions;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.IExpression;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.google.common.base.Strings;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Lombok generates getters and setters for every field, and equals/hashCode over this class's
 * fields only (callSuper = false), so two operators with equal settings compare equal even if
 * base-class state differs.
 */
@com.valrerio.creater.right.annotation.OperatorConfig(namespaceType = NamespaceType.DataNew
        , createDate = "2016-11-11", author = "dev01", useConstructor = true, description = "标准操作定义")
@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
public class OperatorConfig extends BaseCopyConfig<OperatorConfig> implements IConfigCreator<OperatorConfig>, IRegName {
    /**
     * 通用描述系统标准对象Insert
     */
    public static OperatorConfig InsertOperator = new OperatorConfig("Insert"
            , "新建",  OperatorPosition.Global, "Insert", null, "icon-plus", null);

    /**
     * 通用描述系统标准对象Update
     */
    public static OperatorConfig UpdateOperator = new OperatorConfig("Update"
            , "修改", OperatorPosition.Row, "Update", null, "icon-edit", null);

    /**
     * 通用描述系统标准对象Delete
     */
    public static OperatorConfig DeleteOperator = new OperatorConfig("Delete"
            , "删除", OperatorPosition.Row, "Delete,AjaxUrl", "确认删除吗？", "icon-remove", null);

    /**
     * 通用描述系统标准对象多项删除
     */
    public static OperatorConfig MultipleDeleteOperator = new OperatorConfig("MultipleDelete"
            , "删除", OperatorPosition.Global, "MultipleDelete,AjaxUrl", "确认删除吗？", "icon-remove", null);

    /**
     * 通用描述系统标准对象Insert(对话框)
     */
    public static OperatorConfig InsertDialogOperator = new OperatorConfig("Insert"
            , "新建", OperatorPosition.Global, "Insert,Dialog", null, "icon-plus", null);

    /**
     * 通用描述系统标准对象Update(对话框)
     */
    public static OperatorConfig UpdateDialogOperator = new OperatorConfig("Update"
            , "修改", OperatorPosition.Row, "Update,Dialog", null, "icon-edit", null);

    /**
     * Serves as the registry name through getRegName, so two operators with the same id share a
     * name; InsertOperator and InsertDialogOperator are both "Insert".
     */
    @SimpleAttribute
    protected String id;

    /**
     * Built in code from a plain string plus a ContentType, which is Constant for every preset
     * because they use the seven-argument constructor.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    protected ExpressionMultiLanguage caption;

    /**
     * The presets use Global for Insert and MultipleDelete and Row for Update and Delete.
     */
    @SimpleAttribute
    protected OperatorPosition position;

    /**
     * 操作标识
     */
    @SimpleAttribute
    protected String info;

    /**
     * 是否使用Key
     */
    @SimpleAttribute
    protected boolean useKey;

    /**
     * 是否隐藏按钮
     */
    @SimpleAttribute
    protected boolean hide;

    /**
     * 排序
     */
    @SimpleAttribute(defaultValue = "999")
    protected int order = 999;

    /**
     * 显示位置
     */
    @SimpleAttribute
    protected DisplayPlace displayPlace = DisplayPlace.ToolBar;

    /**
     * 确认信息
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    protected MultiLanguageText confirmData;

    /**
     * 显示样式, class定义
     */
    @SimpleAttribute
    protected String iconClass;

    /**
     * 内容
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, objectType = JuelConfigItem.class)
    protected IExpression content;

    /**
     * 附加的查询串
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, collectionType = ArrayList.class, objectType = AdditionQueryString.class)
    protected List<AdditionQueryString> additionQueryString;

    /**
     * 指定返回页面
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    protected RetUrlJuelConfig retUrl;

    /**
     * 操作弹出窗口的标题
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    protected JuelConfigItem dialogTitle;

    /**
     * 弹出的对话框高度
     */
    @SimpleAttribute(defaultValue = "-1")
    protected int dialogHeight;

    /**
     * 弹出的对话框宽度
     */
    @SimpleAttribute(defaultValue = "-1")
    protected int dialogWidth;

    /**
     * 弹出的对话框水平位置
     */
    @SimpleAttribute
    protected DialogHorizontal dialogHorizontal;

    /**
     * 弹出的对话框垂直位置
     */
    @SimpleAttribute
    protected DialogVertical dialogVertical;

    /**
     * 弹出对话框关闭时列表页面刷新的类型
     */
    @SimpleAttribute
    protected CloseRefreshType closeRefreshType;

    /**
     * 按钮的样式
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    protected OperatorStyle style;

    /**
     * 批量操作设置
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    protected BatchWork batchWork;

    /**
     * 点击按钮时的约束
     */
    @TagElement(namespaceType = NamespaceType.DataNew)
    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, collectionType = ArrayList.class,
            objectType = ClickConstraint.class, localName = "ClickConstraint")
    protected List<ClickConstraint> clickConstraints;

    /**
     * 操作成功后的处理
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    protected SuccessEventConfigItem successEvent;

    /**
     * 内容的类型
     */
    @SimpleAttribute
    protected String contentType;

    /**
     * url最后的参数是否加密
     */
    @SimpleAttribute(defaultValue = "true")
    protected boolean encryptParameter = true;

    /**
     * 是否使用默认的数据过滤规则
     */
    @SimpleAttribute
    protected boolean useDefaultPrivilege;

    /**
     * 数据管理权限的类型
     */
    @SimpleAttribute
    protected String privilegeType;

    /**
     * 菜单标记
     */
    @SimpleAttribute
    protected String expandTag;

    /**
     * 前端的指令集合
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    protected FrontActions frontActions;

    /**
     * 执行规则
     */
    @SimpleAttribute
    protected ExecuteRule executeRule;

    /**
     * 默认构造方法
     */
    public OperatorConfig() {
    }

    /**
     * 创建操作
     *
     * @param id       操作的编号
     * @param caption  操作的显示文字
     * @param position 操作所在的位置
     * @param info     操作标识
     * @param content  操作的地址
     */
    public OperatorConfig(String id, String caption, OperatorPosition position, String info, IExpression content) {
        // Passes null for both confirmation text and icon class, so such operators ask for no
        // confirmation and have no icon until one is set.
        this(id, caption, position, info, null, null, content);
    }

    /**
     * 创建操作，显示文字为常量
     *
     * @param id          操作的编号
     * @param caption     操作的显示文字
     * @param position    操作所在的位置
     * @param info        操作标识
     * @param confirmData 确认信息
     * @param iconClass   显示样式
     * @param content     操作的地址
     */
    public OperatorConfig(String id, String caption, OperatorPosition position, String info, String confirmData,
                          String iconClass, IExpression content) {
        // Fixes the caption type to Constant and both dialog sizes to -1, the same value the
        // dialogWidth and dialogHeight attributes default to.
        this(id, caption, ContentType.Constant, position, info, confirmData, iconClass, content, -1, -1);
    }

    /**
     * 创建操作
     *
     * @param id          操作的编号
     * @param caption     操作的显示文字
     * @param captionType 显示文字的内容类型
     * @param position    操作所在的位置
     * @param info        操作标识
     * @param confirmData 确认信息
     * @param iconClass   显示样式
     * @param content     操作的地址
     * @param style       按钮的样式
     */
    public OperatorConfig(String id, String caption, ContentType captionType, OperatorPosition position, String info,
                          String confirmData, String iconClass, IExpression content, OperatorStyle style) {
        // Delegates first so id and caption are validated before the style is attached; dialog
        // sizes stay at -1.
        this(id, caption, captionType, position, info, confirmData, iconClass, content, -1, -1);
        this.style = style;
    }

    /**
     * 创建操作
     *
     * @param id           操作的编号
     * @param caption      操作的显示文字
     * @param captionType  显示文字的内容类型
     * @param position     操作所在的位置
     * @param info         操作标识
     * @param confirmData  确认信息
     * @param iconClass    显示样式
     * @param content      操作的地址
     * @param dialogWidth  对话框宽度
     * @param dialogHeight 对话框高度
     */
    public OperatorConfig(String id, String caption, ContentType captionType, OperatorPosition position, String info,
                          String confirmData, String iconClass, IExpression content, int dialogWidth,
                          int dialogHeight) {
        // The id is checked before the caption, so by the time the second message formats %s with
        // the id, that id is known to be non-empty.
        AssertKit.notEmpty(id, "操作的编号不能为空");
        AssertKit.notEmpty(caption, "操作%s的显示文字不能为空", id);
        this.id = id;
        // Wraps the raw caption with its content type; with Constant the text is kept as a literal
        // rather than evaluated.
        this.caption = new ExpressionMultiLanguage(caption, captionType);
        this.position = position;
        this.info = info;
        // Null and empty confirmation text are treated alike. DeleteOperator gets a
        // MultiLanguageText holding its prompt, while InsertOperator passes null and leaves
        // confirmData null.
        if (!Strings.isNullOrEmpty(confirmData)) {
            this.confirmData = new MultiLanguageText(confirmData);
        }
        this.iconClass = iconClass;
        this.content = content;
        // Stored as given, with no range check; -1 is the value every shorter constructor passes.
        this.dialogWidth = dialogWidth;
        this.dialogHeight = dialogHeight;
    }

    /**
     * 得到url参数不加密的操作
     *
     * @param config 操作
     * @return 参数不加密的操作副本
     */
    public static OperatorConfig notEncryptParameter(OperatorConfig config) {
        // Works on a copy, so a shared preset such as DeleteOperator passed in here is not itself
        // edited.
        OperatorConfig res = config.copy();
        // encryptParameter starts as true for every instance, so this is the only change that
        // distinguishes the result from its source.
        res.encryptParameter = false;
        return res;
    }

    @Override
    public String getRegName() {
        // Returns the raw id with no namespace or position added, so Row and Global operators with
        // the same id register under the same name.
        return id;
    }

    @Override
    public OperatorConfig createObject(Object... args) {
        // Returns this instance itself rather than a new one and ignores args, so callers receive
        // the same object and any change they make affects it.
        return this;
    }

    @Override
    public OperatorConfig copy() {
        // The base copy comes first; the lines below then replace each object or list field with
        // its own copy through CopyUtils.
        OperatorConfig res = super.copy();
        // caption and content are copied so that editing a derived operator's expression, for
        // example in notEncryptParameter, does not reach into its source.
        res.caption = CopyUtils.copyObject(caption);
        res.content = CopyUtils.copyObject(content);
        // Lists are copied through copyCollection rather than copyObject, as with clickConstraints
        // below.
        res.additionQueryString = CopyUtils.copyCollection(additionQueryString);
        res.retUrl = CopyUtils.copyObject(retUrl);
        res.dialogTitle = CopyUtils.copyObject(dialogTitle);
        res.style = CopyUtils.copyObject(style);
        res.batchWork = CopyUtils.copyObject(batchWork);
        res.clickConstraints = CopyUtils.copyCollection(clickConstraints);
        res.successEvent = CopyUtils.copyObject(successEvent);
        // confirmData and the scalar and enum fields are not handled here and keep whatever
        // super.copy produced; a new object field has to be added to this list to be copied the
        // same way.
        res.frontActions = CopyUtils.copyObject(frontActions);
        return res;
    }
}
