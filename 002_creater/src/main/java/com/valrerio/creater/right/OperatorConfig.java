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

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@com.valrerio.creater.right.annotation.OperatorConfig(namespaceType = NamespaceType.DataNew
        , createDate = "2016-11-11", author = "dev01", useConstructor = true, description = "标准操作定义")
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

    @SimpleAttribute
    protected String id;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    protected ExpressionMultiLanguage caption;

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
    protected String contentTypePlaceholderNeverUsed;
}
