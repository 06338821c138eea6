/*
 * Turns an OperatorConfig into a button ready to render. It copies the id, caption, info,
 * confirmation text, icon and dialog size, then builds the content (the action address) and the
 * dialog title. Content comes either from the configured expression, optionally with key
 * parameters appended, or from info plus the input's source info as an insert, update or delete
 * address. The key parameter string is either the fixed Id form or one built from the key fields.
 */
package com.valrerio.creater.right;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.IDbDataSource;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.JuelExpression;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.DataSourceUtil;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.ISource;

/**
 * 实例化的Operator
 */
public class Operator {

    /**
     * 基本构造方法
     * @param config 操作符配置
     */
    private Operator(OperatorConfig config) {
        // Multi-language texts are flattened to strings here. Content and dialogTitle are left for
        // createContent to fill.
        this.id = config.getId();
        this.caption = (config.getCaption() == null ? null : config.getCaption().toString());
        this.info = config.getInfo();
        this.confirmData = (config.getConfirmData() == null ? null : config.getConfirmData().toString());
        this.iconClass = config.getIconClass();
        this.dialogHeight = config.getDialogHeight();
        this.dialogWidth = config.getDialogWidth();
    }

    /**
     * Key parameters used with a plain ISource, which always pass the row's Id value.
     */
    private static final String ID_STR = "Id=${row.getValue('Id')}";

    /**
     * 创建 Operator 的实例
     * @param config 操作符配置
     * @param source 数据源
     * @param input 配置集接口
     */
    public Operator(OperatorConfig config, ISource source, IInputData input) {
        this(config);

        createContent(config, source, input, ID_STR);
    }

    /**
     * 创建 Operator 的实例
     * @param config 操作符配置
     * @param source 数据库数据源
     * @param input 配置集合
     * @param keys 字段数组
     */
    public Operator(OperatorConfig config, IDbDataSource source, IInputData input, IFieldInfo[] keys) {
        this(config);
        String queryString = getQueryString(keys);

        createContent(config, source, input, queryString);
    }

    /**
     * 按钮编号
     */
    @SimpleAttribute
    private String id;

    public final String getId() {
        return this.id;
    }

    /**
     * 标题
     */
    @SimpleAttribute
    private String caption;

    public final String getCaption() {
        return this.caption;
    }

    /**
     * 使用方式
     */
    @SimpleAttribute
    private String info;

    public final String getInfo() {
        return this.info;
    }

    /**
     * 内容(操作对应的地址)
     */
    @SimpleAttribute
    private String content;

    public final String getContent() {
        return this.content;
    }

    /**
     * 确认提示内容
     */
    @SimpleAttribute
    private String confirmData;

    public final String getConfirmData() {
        return this.confirmData;
    }

    /**
     * 按钮图标
     */
    @SimpleAttribute
    private String iconClass;

    public final String getIconClass() {
        return this.iconClass;
    }

    /**
     * 对话框标题
     */
    @SimpleAttribute
    private String dialogTitle;

    public final String getDialogTitle() {
        return this.dialogTitle;
    }

    /**
     * 对话框高度
     */
    @SimpleAttribute
    private int dialogHeight;

    public final int getDialogHeight() {
        return this.dialogHeight;
    }

    /**
     * 对话框宽度
     */
    @SimpleAttribute
    private int dialogWidth;

    public final int getDialogWidth() {
        return this.dialogWidth;
    }

    /**
     * Joins one nickname=${row.getValue('nickname')} pair per key with &. Keys with nick names Id
     * and Code give Id=${row.getValue('Id')}&Code=${row.getValue('Code')}, and an empty array
     * gives an empty string.
     */
    private static String getQueryString(IFieldInfo[] keys) {
        StringBuilder buffer = new StringBuilder();

        for (IFieldInfo key : keys) {
            if (buffer.length() > 0) {
                buffer.append("&");
            }
            String str = String.format("%s=${row.getValue('%s')}", key.getNickName(), key.getNickName());

            buffer.append(str);
        }

        return buffer.toString();
    }

    private void createContent(OperatorConfig config, Object source, IInputData input, String queryString) {

        // A configured content expression takes precedence over the built-in addresses. Key
        // parameters are appended to it only when useKey is set.
        if (config.getContent() != null) {
            this.content = config.getContent().getExpression();

            if (config.isUseKey()) {
                this.content = DataSourceUtil.appendQueryString(this.content, queryString);
            }
        } else {
            String sourceStr = input.getSourceInfo().getCcSource();
            String moduleCreater = input.getSourceInfo().getModuleCreator();

            // Info is matched by substring in the order Insert, Update, Delete, so Delete,AjaxUrl
            // yields the delete address, and an info naming none of them leaves content null.
            // Insert addresses carry no key parameters.
            if (this.getInfo() != null) {

                if (this.getInfo().contains("Insert")) {
                    this.content = String.format("~/%s/insert%s", moduleCreater, sourceStr);
                } else if (this.getInfo().contains("Update")) {
                    // With module creator crm, source Order and the Id query, this gives
                    // ~/crm/updateOrder?Id=${row.getValue('Id')}. An empty query string still
                    // leaves the trailing question mark.
                    this.content = String.format("~/%s/update%s?%s", moduleCreater, sourceStr, queryString);
                } else if (this.getInfo().contains("Delete")) {
                    this.content = String.format("~/%s/delete%s?%s", moduleCreater, sourceStr, queryString);
                }
            }
        }

        // Without a configured title the dialog reuses the caption. Otherwise the title expression
        // is evaluated with the data source bound under the name source.
        if (config.getDialogTitle() == null) {
            this.dialogTitle = this.caption;
        } else {
            this.dialogTitle = JuelExpression.execute(config.getDialogTitle(),
                    new JuelContext("source", source));
        }
    }

}
