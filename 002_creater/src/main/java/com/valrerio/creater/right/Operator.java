/*
 * Holds the display and behaviour settings of one page action and turns an OperatorConfig into
 * ready-to-render URLs and expressions. The protected constructor copies the plain settings. The
 * public constructors then pick a key query string, either the fixed Id template or one built from
 * key fields, and run createContent. createContent fills the return URL, the content, the
 * after-success behaviour and the dialog title, in that order. A copy constructor makes an
 * operator that shares another's settings but carries its own content string.
 */
package com.valrerio.creater.right;

import com.valrerio.core.data.MultiLanguageText;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.creater.data.ExpressionMultiLanguage;
import com.valrerio.creater.data.ICreaterUrlBuilder;
import com.valrerio.creater.data.IDbDataSource;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.juel.IJsonReadContent;
import com.valrerio.creater.data.source.FieldValue;
import com.valrerio.creater.data.source.config.FrontActions;
import com.valrerio.creater.metadata.IExpression;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.sys.DataSourceUtil;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.ISource;
import com.google.common.base.Strings;

import java.util.Map;

public class Operator {
    /**
     * Query-string template for a single Id key, used by the ISource constructor; the ${...} part
     * is left unevaluated here so that each row later supplies its own urlencoded Id.
     */
    private static final String ID_STR = "Id=${urlencode(row.getValue('Id'))}";
    @SimpleAttribute
    protected String id;
    @SimpleAttribute
    protected ExpressionMultiLanguage caption;
    @SimpleAttribute
    protected String info;
    /**
     * Holds either the IExpression chosen by resolveContent (null when nothing resolves) or the
     * plain String given to the copy constructor, hence the Object type.
     */
    @SimpleAttribute
    protected Object content;
    /**
     * Set only by resolveRetUrl; stays null when the config has no return URL, when the
     * destination is None, or when a Custom destination has an empty expression.
     */
    @SimpleAttribute
    protected String retUrl;
    @SimpleAttribute
    protected MultiLanguageText confirmData;
    @SimpleAttribute
    protected String iconClass;
    @SimpleAttribute
    protected IExpression dialogTitle;
    /**
     * Left at 0 when the config gives no height; the width below behaves the same way.
     */
    @SimpleAttribute
    protected int dialogHeight;
    @SimpleAttribute
    protected int dialogWidth;
    @SimpleAttribute
    protected int order;
    @SimpleAttribute
    protected DialogHorizontal dialogHorizontal;
    @SimpleAttribute
    protected DialogVertical dialogVertical;
    @SimpleAttribute
    protected CloseRefreshType closeRefreshType;
    @SimpleAttribute
    protected OperatorPosition position;
    @SimpleAttribute
    protected IExpression actionSuccessAlertInfo;
    /**
     * Null when the config has no success event, Refresh when the event has no final work,
     * otherwise the configured work type.
     */
    @SimpleAttribute
    protected FinalWorkType actionSuccessWorkType;
    @SimpleAttribute
    protected RedirectPageType actionSuccessRedirectType;
    /**
     * Filled for the List, Insert, Update and Detail redirect types, and for Custom when no custom
     * URL builder is set.
     */
    @SimpleAttribute
    protected String actionSuccessRedirectUrl;
    @SimpleAttribute
    protected OperatorStyle style;
    /**
     * False unless the config carries a batch-work section, which also supplies
     * batchBindRowOperator.
     */
    @SimpleAttribute
    protected boolean batchWork;
    @SimpleAttribute
    protected String batchBindRowOperator;
    @SimpleAttribute
    protected String contentType;

    /**
     * 自定义url生成的配置项
     */
    @SimpleAttribute
    protected ConfigItem actionSuccessRedirectUrlBuilder;
    /**
     * url最后的参数加密
     */
    @SimpleAttribute
    protected boolean encryptParameter;
    /**
     * 数据管理权限的类型
     */
    @SimpleAttribute
    protected String privilegeType;
    /**
     * 是否使用默认的数据过滤规则
     */
    @SimpleAttribute
    protected boolean useDefaultPrivilege;
    /**
     * 运行时判断表达式
     */
    @SimpleAttribute
    protected ConstraintContainer constraints;
    /**
     * 菜单标记
     */
    @SimpleAttribute
    protected String expandTag;

    /**
     * 执行规则
     */
    @SimpleAttribute
    protected ExecuteRule executeRule;

    /**
     * 当前operator是否可隐藏
     */
    @SimpleAttribute
    protected boolean hide;
    /**
     * 指令集合
     */
    @SimpleAttribute
    protected FrontActions frontAction;

    @SimpleAttribute
    protected DisplayPlace displayPlace;

    /**
     * Copies only the settings that need no input data; content, retUrl and the action-success
     * fields stay null here, and dialogTitle may be replaced later by createContent.
     */
    protected Operator(final OperatorConfig config) {
        id = config.getId();
        caption = config.getCaption();
        info = config.getInfo();
        confirmData = config.getConfirmData();
        iconClass = config.getIconClass();
        dialogTitle = config.getDialogTitle();
        dialogHeight = config.getDialogHeight();
        dialogWidth = config.getDialogWidth();
        dialogHorizontal = config.getDialogHorizontal();
        dialogVertical = config.getDialogVertical();
        closeRefreshType = config.getCloseRefreshType();
        // Operators built from a config always end up with a non-null close-refresh type; only the
        // no-argument constructor leaves it null.
        if (closeRefreshType == null) {
            closeRefreshType = CloseRefreshType.NONE;
        }
        style = config.getStyle();
        // The batch-work section is optional; without it batchWork stays false and
        // batchBindRowOperator stays null.
        if (config.getBatchWork() != null) {
            this.batchWork = config.getBatchWork().isEnable();
            this.batchBindRowOperator = config.getBatchWork().getBindRowOperator();
        }
        contentType = config.getContentType();

        encryptParameter = config.isEncryptParameter();
        useDefaultPrivilege = config.isUseDefaultPrivilege();
        privilegeType = config.getPrivilegeType();
        // A null or empty click-constraint list leaves constraints null instead of creating an
        // empty container, so readers of getConstraints must handle null.
        if (CollectionKit.isNotEmpty(config.getClickConstraints())) {
            constraints = new ConstraintContainer(config.getClickConstraints());
        }
        position = config.getPosition();
        expandTag = config.getExpandTag();
        hide = config.isHide();
        order = config.getOrder();
        this.displayPlace = config.getDisplayPlace();
        frontAction = config.getFrontActions();
        executeRule = config.getExecuteRule();
    }

    public ExecuteRule getExecuteRule() {
        return executeRule;
    }

    public void setExecuteRule(ExecuteRule executeRule) {
        this.executeRule = executeRule;
    }

    /**
     * For a generic source the key is always the single Id column, expressed by ID_STR, and no
     * sent field values are passed on, so the URL builders receive a null map.
     */
    public Operator(final OperatorConfig config, final ISource source, final IInputData input) {
        this(config);
        createContent(config, source, input, ID_STR, null);
    }

    /**
     * For a database source the key query string comes from the key fields, and sendFieldInfo is
     * forwarded to every URL the operator builds.
     */
    public Operator(final OperatorConfig config, final IDbDataSource source,
                    final IInputData input, final IFieldInfo[] keyFields,
                    final Map<String, FieldValue> sendFieldInfo) {
        this(config);
        // For key fields with nick names OrgId and UserId this yields
        // "OrgId=${urlencode(row.getValue('OrgId'))}&UserId=${urlencode(row.getValue('UserId'))}".
        String queryString = getQueryString(keyFields);

        createContent(config, source, input, queryString, sendFieldInfo);
    }

    /**
     * Copies the other operator's settings by reference, so mutable objects such as constraints
     * and frontAction are shared between the two instances; only content differs.
     */
    public Operator(final Operator operator, final String content) {
        this.id = operator.id;
        this.caption = operator.caption;
        this.info = operator.info;
        this.content = content;
        this.confirmData = operator.confirmData;
        this.iconClass = operator.iconClass;
        this.dialogTitle = operator.dialogTitle;
        this.dialogHeight = operator.dialogHeight;
        this.dialogWidth = operator.dialogWidth;
        this.closeRefreshType = operator.closeRefreshType;
        this.position = operator.position;
        this.order = operator.order;
        this.retUrl = operator.retUrl;
        this.dialogHorizontal = operator.dialogHorizontal;
        this.dialogVertical = operator.dialogVertical;
        this.actionSuccessAlertInfo = operator.actionSuccessAlertInfo;
        this.actionSuccessWorkType = operator.actionSuccessWorkType;
        this.actionSuccessRedirectType = operator.actionSuccessRedirectType;
        this.actionSuccessRedirectUrl = operator.actionSuccessRedirectUrl;
        this.actionSuccessRedirectUrlBuilder = operator.actionSuccessRedirectUrlBuilder;
        this.style = operator.style;
        this.batchWork = operator.batchWork;
        this.batchBindRowOperator = operator.batchBindRowOperator;
        this.privilegeType = operator.privilegeType;
        this.useDefaultPrivilege = operator.useDefaultPrivilege;
        this.constraints = operator.constraints;
        this.hide = operator.hide;
        this.displayPlace = operator.displayPlace;
        this.frontAction = operator.frontAction;
        this.executeRule = operator.executeRule;
    }

    /**
     * Leaves every field at its Java default of null, 0 or false; closeRefreshType is therefore
     * null, unlike for config-built operators.
     */
    public Operator() {

    }

    /**
     * Joins one name=template pair per key field with '&'; an empty array gives an empty string,
     * and a null array throws NullPointerException in the for-each loop.
     */
    private static String getQueryString(final IFieldInfo[] keyFields) {
        StringBuilder builder = new StringBuilder();
        for (IFieldInfo key : keyFields) {
            // The separator goes only between pairs, so no leading or trailing '&' appears.
            if (builder.length() > 0) {
                builder.append("&");
            }
            // The nick name serves both as the URL parameter name and as the row column read when
            // the template is evaluated.
            String s = String.format("%s=${urlencode(row.getValue('%s'))}", key.getNickName(),
                    key.getNickName());
            builder.append(s);
        }
        return builder.toString();
    }

    public final String getId() {
        return this.id;
    }

    public final ExpressionMultiLanguage getCaption() {
        return this.caption;
    }

    public final String getInfo() {
        return this.info;
    }

    /**
     * Callers must check the runtime type, since the value is an IExpression for config-built
     * operators and a String for copies.
     */
    public final Object getContent() {
        return this.content;
    }

    public final MultiLanguageText getConfirmData() {
        return this.confirmData;
    }

    public final String getIconClass() {
        return this.iconClass;
    }

    public final IExpression getDialogTitle() {
        return this.dialogTitle;
    }

    public final int getDialogHeight() {
        return this.dialogHeight;
    }

    public final int getDialogWidth() {
        return this.dialogWidth;
    }

    public final DialogHorizontal getDialogHorizontal() {
        return dialogHorizontal;
    }

    public final DialogVertical getDialogVertical() {
        return dialogVertical;
    }

    public final CloseRefreshType getCloseRefreshType() {
        return this.closeRefreshType;
    }

    public final String getRetUrl() {
        return this.retUrl;
    }

    public IExpression getActionSuccessAlertInfo() {
        return actionSuccessAlertInfo;
    }

    public FinalWorkType getActionSuccessWorkType() {
        return actionSuccessWorkType;
    }

    public RedirectPageType getActionSuccessRedirectType() {
        return actionSuccessRedirectType;
    }

    public String getActionSuccessRedirectUrl() {
        return actionSuccessRedirectUrl;
    }

    public ConfigItem getActionSuccessRedirectUrlBuilder() {
        return actionSuccessRedirectUrlBuilder;
    }


    public OperatorStyle getStyle() {
        return style;
    }


    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public boolean isBatchWork() {
        return batchWork;
    }

    public void setBatchWork(boolean batchWork) {
        this.batchWork = batchWork;
    }

    public String getBatchBindRowOperator() {
        return batchBindRowOperator;
    }

    public void setBatchBindRowOperator(String batchBindRowOperator) {
        this.batchBindRowOperator = batchBindRowOperator;
    }

    public boolean isEncryptParameter() {
        return encryptParameter;
    }

    public void setEncryptParameter(boolean encryptParameter) {
        this.encryptParameter = encryptParameter;
    }

    public String getPrivilegeType() {
        return privilegeType;
    }

    public void setPrivilegeType(String privilegeType) {
        this.privilegeType = privilegeType;
    }

    public boolean isUseDefaultPrivilege() {
        return useDefaultPrivilege;
    }

    public void setUseDefaultPrivilege(boolean useDefaultPrivilege) {
        this.useDefaultPrivilege = useDefaultPrivilege;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public ConstraintContainer getConstraints() {
        return constraints;
    }

    public void setConstraints(ConstraintContainer constraints) {
        this.constraints = constraints;
    }

    public FrontActions getFrontAction() {
        return frontAction;
    }

    public void setFrontAction(FrontActions frontAction) {
        this.frontAction = frontAction;
    }

    public OperatorPosition getPosition() {
        return position;
    }

    public void setPosition(OperatorPosition position) {
        this.position = position;
    }

    public String getExpandTag() {
        return expandTag;
    }

    public void setExpandTag(String expandTag) {
        this.expandTag = expandTag;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public DisplayPlace getDisplayPlace() {
        return displayPlace;
    }

    public void setDisplayPlace(DisplayPlace displayPlace) {
        this.displayPlace = displayPlace;
    }

    /**
     * The steps do not depend on one another's results in this code; each reads the config and
     * input on its own and writes separate fields, with the dialog title decided last.
     */
    private void createContent(final OperatorConfig config, final Object source,
                               final IInputData input, final String keyQueryString,
                               final Map<String, FieldValue> sendFieldInfo) {
        resolveRetUrl(config, input, keyQueryString, sendFieldInfo);
        resolveContent(config, input, keyQueryString, sendFieldInfo);
        resolveActionSuccess(config, input, keyQueryString, sendFieldInfo);
        // A configured title whose expression is null or empty counts as absent; the fallback
        // builds the title from caption.toString(), so caption must be non-null in that case.
        if (config.getDialogTitle() != null
                && !Strings.isNullOrEmpty(config.getDialogTitle().getExpression())) {
            this.dialogTitle = config.getDialogTitle();
        } else {
            this.dialogTitle = new JuelConfigItem<>(false, false, caption.toString());
        }
    }

    /**
     * Returns without touching any field when there is no success event, so actionSuccessWorkType
     * stays null rather than defaulting to Refresh.
     */
    private void resolveActionSuccess(final OperatorConfig config, final IInputData input,
                                      final String keyQueryString,
                                      final Map<String, FieldValue> sendFieldInfo) {
        if (config.getSuccessEvent() == null) {
            return;
        }
        // The alert info is taken as configured; a missing alert leaves actionSuccessAlertInfo
        // null.
        SuccessEventConfigItem successEvent = config.getSuccessEvent();
        JuelConfigItem alertInfo = successEvent.getAlertInfo();
        if (alertInfo != null) {
            actionSuccessAlertInfo = alertInfo;
        }
        FinalWorkConfigItem finalWork = successEvent.getFinalWork();
        if (finalWork != null) {
            this.actionSuccessWorkType = finalWork.getWorkType();
            // A redirect URL is built only when the work type is RedirectPage and a page type is
            // given; otherwise the work type is stored with no URL.
            if (FinalWorkType.RedirectPage == this.actionSuccessWorkType
                    && finalWork.getRedirectPageType() != null) {
                this.actionSuccessRedirectType = finalWork.getRedirectPageType();
                ICreaterUrlBuilder urlBuilder = input.newUrlBuilder();
                String sourceStr = input.getSourceInfo().getSource();
                String moduleCreater = input.getSourceInfo().getModuleCreator();
                // Every branch starts from the same builder seeded with the module creator and
                // source; the branches differ in the page name, in which sent-value map they use,
                // and in whether the key query string is added.
                switch (actionSuccessRedirectType) {
                    // The list page receives the sent fields as a search-config map rather than
                    // the query-string map the other pages use.
                    case List:
                        this.actionSuccessRedirectUrl =
                                urlBuilder
                                        .moduleCreator(moduleCreater)
                                        .page("list")
                                        .sendValue(
                                                DataSourceUtil.asSearchConfigMap(sendFieldInfo))
                                        .source(sourceStr)
                                        .build();
                        break;
                    case Insert:
                        // A Global-position operator gets an insert URL with no sent values; at
                        // any other position, sendFieldInfo is passed along as a query-string map.
                        if (OperatorPosition.Global == config.getPosition()) {
                            this.actionSuccessRedirectUrl =
                                    urlBuilder.moduleCreator(moduleCreater).page("insert")
                                            .source(sourceStr).build();
                        } else {
                            this.actionSuccessRedirectUrl =
                                    urlBuilder
                                            .moduleCreator(moduleCreater)
                                            .page("insert")
                                            .sendValue(
                                                    DataSourceUtil
                                                            .asQueryStringMap(sendFieldInfo))
                                            .source(sourceStr).build();
                        }

                        break;
                    // Update and Detail carry the key query string, so the redirect targets the
                    // same row the action ran on.
                    case Update:
                        this.actionSuccessRedirectUrl =
                                urlBuilder
                                        .moduleCreator(moduleCreater)
                                        .page("update")
                                        .sendValue(DataSourceUtil.asQueryStringMap(sendFieldInfo))
                                        .source(sourceStr).queryString(keyQueryString).build();
                        break;
                    case Detail:
                        this.actionSuccessRedirectUrl =
                                urlBuilder
                                        .moduleCreator(moduleCreater)
                                        .page("detail")
                                        .sendValue(DataSourceUtil.asQueryStringMap(sendFieldInfo))
                                        .source(sourceStr).queryString(keyQueryString).build();
                        break;
                    case Custom:
                        // A custom URL builder takes precedence over a custom URL expression;
                        // without a builder, getCustomUrl must be non-null or this line throws.
                        if (finalWork.getCustomUrlBuilder() != null) {
                            this.actionSuccessRedirectUrlBuilder = new ConfigItem(finalWork
                                    .getCustomUrlBuilder());
                        } else {
                            this.actionSuccessRedirectUrl = finalWork.getCustomUrl()
                                    .getExpression();
                        }
                        break;

                    // Any other page type leaves both the redirect URL and the builder null.
                    default:
                        break;
                }
            }
        } else {
            // A success event without a final-work section falls back to Refresh.
            this.actionSuccessWorkType = FinalWorkType.Refresh;
        }
    }

    /**
     * Chooses content from one of three places: the configured content expression, a URL derived
     * from the info text, or nothing. Any addition query strings are then appended to whatever was
     * chosen.
     */
    private void resolveContent(final OperatorConfig config, final IInputData input,
                                final String keyQueryString,
                                final Map<String, FieldValue> sendFieldInfo) {
        IExpression contentItem = config.getContent();
        if (contentItem != null) {
            // JSON-read content is not rewritten; when useKey is set it is handed both the key
            // query string and the sent-field query string through setKeyQueryString.
            if (contentItem instanceof IJsonReadContent) {
                IJsonReadContent item = (IJsonReadContent) contentItem;
                if (config.isUseKey()) {
                    item.setKeyQueryString(
                            keyQueryString,
                            DataSourceUtil.asQueryString(sendFieldInfo),
                            true);

                }
            } else {
                // When useKey is off, the configured expression object is used unchanged; when it
                // is on, a new item copies the config item with the key appended to its
                // expression.
                if (config.isUseKey()) {
                    String value = DataSourceUtil.appendQueryString(config.getContent()
                            .getExpression(), keyQueryString);
                    contentItem = new JuelConfigItem<>(config.getContent(), value);
                }
            }
        } else {
            String value = null;
            // Without info there is no derived URL and content stays null unless addition query
            // strings apply, which they cannot because contentItem is null.
            if (getInfo() != null) {
                String sourceStr = input.getSourceInfo().getSource();
                String moduleCreater = input.getSourceInfo().getModuleCreator();
                ICreaterUrlBuilder urlBuilder = input.newUrlBuilder();
                // The checks are substring matches tried in order, so info containing both Insert
                // and Update yields the insert URL. MultipleDelete must be tested before Delete,
                // because contains("Delete") also matches MultipleDelete.
                if (this.getInfo().contains("Insert")) {
                    value =
                            urlBuilder.moduleCreator(moduleCreater).page("insert").source(sourceStr)
                                    .encrypt(false).build();
                } else {
                    if (this.getInfo().contains("Update")) {
                        value =
                                urlBuilder.moduleCreator(moduleCreater).page("update")
                                        .sendValue(
                                                DataSourceUtil.asQueryStringMap(sendFieldInfo))
                                        .source(sourceStr).queryString(keyQueryString)
                                        .encrypt(false).build();
                    } else if (this.getInfo().contains("MultipleDelete")) {
                        // Multiple delete targets a fixed API path followed by the source name,
                        // not a page built by the URL builder.
                        value =
                                "~/kapi/delete/!" + input.getSourceInfo().getSource();
                    } else if (this.getInfo().contains("Delete")) {
                        value =
                                urlBuilder.moduleCreator(moduleCreater).page("delete")
                                        .sendValue(
                                                DataSourceUtil.asQueryStringMap(sendFieldInfo))
                                        .source(sourceStr).queryString(keyQueryString)
                                        .encrypt(false).build();
                    } else if (this.getInfo().contains("Detail")) {
                        value =
                                urlBuilder.moduleCreator(moduleCreater).page("detail")
                                        .sendValue(
                                                DataSourceUtil.asQueryStringMap(sendFieldInfo))
                                        .source(sourceStr).queryString(keyQueryString)
                                        .encrypt(false).build();
                    } else if (this.getInfo().contains("List")) {
                        value =
                                urlBuilder
                                        .moduleCreator(moduleCreater)
                                        .page("list")
                                        .sendValue(
                                                DataSourceUtil.asSearchConfigMap(sendFieldInfo))
                                        .source(sourceStr).encrypt(false).build();
                    }
                }
            }
            // Info that matches none of the names leaves value null, and content then stays null.
            if (value != null) {
                contentItem = new JuelConfigItem<>(true, false, value);
            }
        }
        // Appends each addition as name=content. For an expression "a/b" with entries x=1 and y=2
        // the result is "a/b?x=1&y=2", and for "a?k=v" it is "a?k=v&x=1&y=2". The result always
        // replaces contentItem with a new JuelConfigItem, including for JSON-read content.
        if (contentItem != null && config.getAdditionQueryString() != null) {
            StringBuilder url = new StringBuilder(contentItem.getExpression());
            boolean hasQ = false;
            for (AdditionQueryString qs : config.getAdditionQueryString()) {
                // hasQ stops a second '?' from being added; after the first append the URL already
                // contains '?', so every later entry takes '&'.
                if (!hasQ && url.indexOf("?") < 0) {
                    hasQ = true;
                    url.append("?");
                } else {
                    url.append("&");
                }
                url.append(qs.getName()).append("=").append(qs.getContent());
            }
            contentItem = new JuelConfigItem<>(true, false, url.toString());
        }
        content = contentItem;
    }

    /**
     * Acts only when the config has a return URL, and treats a missing destination as None. Every
     * built URL turns encryption off, and only Detail and Update include the key query string.
     */
    private void resolveRetUrl(final OperatorConfig config, final IInputData input,
                               final String keyQueryString,
                               final Map<String, FieldValue> sendFieldInfo) {
        if (config.getRetUrl() != null) {
            PageStyle integration = config.getRetUrl().getDestUrl();
            integration = integration == null ? PageStyle.None : integration;
            String sourceStr = input.getSourceInfo().getSource();
            String moduleCreater = input.getSourceInfo().getModuleCreator();
            ICreaterUrlBuilder urlBuilder = input.newUrlBuilder();
            switch (integration) {
                case List:
                    this.retUrl =
                            urlBuilder.moduleCreator(moduleCreater).page("list").source(sourceStr)
                                    .encrypt(false).build();
                    break;
                case Detail:
                    this.retUrl =
                            urlBuilder.moduleCreator(moduleCreater).page("detail").source(sourceStr)
                                    .encrypt(false).queryString(keyQueryString).build();
                    break;
                case Update:
                    this.retUrl =
                            urlBuilder.moduleCreator(moduleCreater).page("update").source(sourceStr)
                                    .encrypt(false).queryString(keyQueryString).build();
                    break;
                case Insert:
                    this.retUrl =
                            urlBuilder.moduleCreator(moduleCreater).page("insert").source(sourceStr)
                                    .encrypt(false).build();
                    break;
                case Custom:
                    // An empty custom expression leaves retUrl unchanged, which is null for a
                    // freshly built operator; the key is appended only when the return-URL config
                    // asks for it.
                    if (!Strings.isNullOrEmpty(config.getRetUrl().getExpression())) {
                        this.retUrl = config.getRetUrl().getExpression();
                        if (config.getRetUrl().isUseKey()) {
                            this.retUrl = DataSourceUtil
                                    .appendQueryString(this.retUrl, keyQueryString);
                        }
                    }
                    break;
                case None:
                    // Falls through into default, which only breaks, so None simply clears retUrl.
                    this.retUrl = null;
                default:
                    break;
            }
        }
    }

    /**
     * Wraps the config creator for a custom redirect URL builder; the annotation ties the field to
     * the factory named __xml_url_builder_factory.
     */
    public static class ConfigItem {
        @DynamicElement(factoryName = "__xml_url_builder_factory")
        private IConfigCreator<Object> config;

        public ConfigItem(final IConfigCreator<Object> config) {
            this.config = config;
        }

        /**
         * Returns the raw IConfigCreator type, so callers lose the Object type parameter.
         */
        public IConfigCreator getConfig() {
            return config;
        }
    }
}
