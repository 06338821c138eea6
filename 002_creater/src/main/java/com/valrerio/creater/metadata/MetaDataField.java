/*
 * Builds the page-specific view of one form field. Each constructor copies base facts from a
 * source (an IFieldInfoEx, an AddFieldConfig or a FieldConfigItem) and creates a
 * SimpleFieldControl whose render name setControl picks for the target page style. It then takes
 * the edit and list/detail settings for that style through setPageProperties and finishes with
 * setDisplay, which fills in missing list, detail and edit display configs. setDisplay reads
 * dataType, control, decoder, upload, signature and switch settings, so those must be assigned
 * first. processSearchField derives and caches a List-style search copy, and processRefField
 * completes easy-search reference entries from sibling fields.
 */
package com.valrerio.creater.metadata;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.IRegName;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.RegNameList;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.ObjectKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.BlockConfig;
import com.valrerio.creater.data.CalculateExpression;
import com.valrerio.creater.data.CascaderConfig;
import com.valrerio.creater.data.CityPickerConfig;
import com.valrerio.creater.data.ControlDisplay;
import com.valrerio.creater.data.DefaultEditConfig;
import com.valrerio.creater.data.DefaultExtensionConfig;
import com.valrerio.creater.data.DefaultFieldPermissionConfig;
import com.valrerio.creater.data.DefaultListDetailConfig;
import com.valrerio.creater.data.DefaultSearchStrategyConfig;
import com.valrerio.creater.data.DefaultUploadConfig;
import com.valrerio.creater.data.EasySearchRefConfig;
import com.valrerio.creater.data.HtmlAttribute;
import com.valrerio.creater.data.IDecorateDisplay;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.MultiLevelComboConfig;
import com.valrerio.creater.data.PropertyExpressionsConfig;
import com.valrerio.creater.data.VerifyCodeConfig;
import com.valrerio.creater.data.display.CheckedDisplayConfig;
import com.valrerio.creater.data.display.DateDisplayConfig;
import com.valrerio.creater.data.display.DateTimeDisplayConfig;
import com.valrerio.creater.data.display.DecoderDisplayConfig;
import com.valrerio.creater.data.display.ExpressionEditorDisplayConfig;
import com.valrerio.creater.data.display.LinkDisplayConfig;
import com.valrerio.creater.data.display.MultipleDecoderDisplayConfig;
import com.valrerio.creater.data.display.NormalDisplayConfig;
import com.valrerio.creater.data.display.UploadDisplayConfig;
import com.valrerio.creater.data.display.UploadImgDisplayConfig;
import com.valrerio.creater.data.impl.DecodeLoader;
import com.valrerio.creater.data.impl.DefaultExpressionEditorConfig;
import com.valrerio.creater.data.impl.FieldConfigItem;
import com.valrerio.creater.data.impl.NumericalUnitConfig;
import com.valrerio.creater.data.impl.RelationSearchConfig;
import com.valrerio.creater.data.impl.SignatureConfig;
import com.valrerio.creater.data.location.LocationConfig;
import com.valrerio.creater.data.map.AreaChooserConfig;
import com.valrerio.creater.data.virtual.BannerConfig;
import com.valrerio.creater.data.virtual.SeparatorConfig;
import com.valrerio.creater.data.virtual.TitleLabelConfig;
import com.valrerio.creater.metadata.impl.AddFieldConfig;
import com.valrerio.creater.metadata.impl.GridConfig;
import com.valrerio.creater.metadata.impl.HintPosition;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Implements IFieldInfoEx itself, so an existing instance can be passed back into the IFieldInfoEx
 * constructor; the search constructor relies on this when it delegates with this(field, ...).
 * getRegName returns the nick name, so registry lookups such as the one in processRefField match
 * on nickName, not on fieldName.
 */
public class MetaDataField implements IFieldInfoEx, IRegName {
    /** 长度 */
    private int length;

    /** 是否空值 */
    @SimpleAttribute(defaultValue = "true")
    private boolean isEmpty;

    /** 精度 */
    private int precision;

    /** 类型 */
    private FieldKind kind;

    /** 布局 */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private SimpleFieldLayout layout;

    /** 控件 */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private SimpleFieldControl control;

    /** 解码器 */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private SimpleFieldDecoder decoder;

    /** 字段名称 */
    @SimpleElement(namespaceType = NamespaceType.DataNew)
    private String fieldName;

    /** 显示名称 */
    @SimpleElement(namespaceType = NamespaceType.DataNew)
    private String displayName;

    /** 字段别名 */
    @SimpleElement(namespaceType = NamespaceType.DataNew)
    private String nickName;

    /** 数据类型 */
    @SimpleAttribute
    private DbDataType dataType;

    /** 是否是关键字段 */
    @SimpleAttribute
    private boolean isKey;

    /** 隐藏表单元素标题 */
    @SimpleAttribute
    private boolean hideFieldTitle;

    /** 字段权限 */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private DefaultFieldPermissionConfig fieldPermission;

    /** 是否自增 */
    private boolean isAutoInc;

    /** 占位符 */
    @SimpleElement(namespaceType = NamespaceType.DataNew)
    private boolean placeHolder;

    /** 提示 */
    @SimpleElement(namespaceType = NamespaceType.DataNew)
    private String hint;

    /** 前缀 */
    @SimpleElement(namespaceType = NamespaceType.DataNew)
    private String prefix;

    /** 后缀 */
    @SimpleElement(namespaceType = NamespaceType.DataNew)
    private String suffix;

    /** 提示位置 */
    @SimpleElement(namespaceType = NamespaceType.DataNew)
    private HintPosition hintPosition;

    /** 浏览显示设置 */
    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private DefaultListDetailConfig listDetail;

    /** 基本设置 */
    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private DefaultEditConfig edit;

    /** 查询策略 */
    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private DefaultSearchStrategyConfig searchStrategy;

    /** 其他设置 */
    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private DefaultExtensionConfig extension;

    /** 上传设置 */
    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private DefaultUploadConfig upload;

    /** 验证码设置 */
    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private VerifyCodeConfig verifyCode;

    /** 位置控件 */
    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private LocationConfig locationConfig;

    /** 数字表达式设置 */
    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private CalculateExpression calculateExpression;

    /**
     * 网格
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private GridConfig gridConfig;

    /**
     * 城市控件
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private CityPickerConfig cityPickerConfig;

    /**
     * 分块
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private BlockConfig blockConfig;

    /**
     * 属性表达式
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private PropertyExpressionsConfig propertyExpressions;

    /**
     * 多级联动控件
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private MultiLevelComboConfig multiLevelComboConfig;

    /**
     * switch 配置
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private SimpleFieldSwitchConfig switchConfig;

    /**
     * 级联控件 配置
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private CascaderConfig cascaderConfig;

    /**
     * 表达式编辑器
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private DefaultExpressionEditorConfig expressionEditorConfig;

    /**
     * title label
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private TitleLabelConfig titleLabelConfig;

    /**
     * 任意显示分隔符
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private SeparatorConfig separatorConfig;

    /**
     * 广告轮播
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private BannerConfig bannerConfig;

    /**
     * 富文本
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private DefaultUploadConfig richTextConfig;

    /**
     * 关系查询配置项
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private RelationSearchConfig relationSearchConfig;

    /**
     * 数字加单位控件配置项
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private NumericalUnitConfig numericalUnitConfig;

    /**
     * 签名控件配置项
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private SignatureConfig signatureConfig;

    /**
     * 文章协议配置
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private ArticleAgrementConfig articleAgrementConfig;

    /**
     * 区域选择
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private AreaChooserConfig areaChooserConfig;

    /**
     * 附加数据
     */
    private Object tag;

    /**
     * 约束条件集合
     */
    private List<IConfigCreator<Object>> constraints;

    /**
     * Lazily built List-style search copy of this field; it stays null until processSearchField
     * runs and is then reused. equals and hashCode include it.
     */
    private MetaDataField searchField;

    /**
     * Same path as the two-argument IFieldInfoEx constructor, but the given nick name replaces the
     * copied one at the end. This path never calls setPageProperties, so edit and listDetail begin
     * null and setDisplay creates default ones: listDetail on every style, edit only on Insert,
     * Update and List.
     */
    public MetaDataField(String nickName, IFieldInfoEx field, IPageStyle style) {
        copyFieldInfo(field);
        setFieldControl(field, style, false);
        setDisplay(style);
        // Assigned last because copyFieldInfo sets nickName from the source and would otherwise
        // overwrite it; nothing in setFieldControl or setDisplay reads the nick name.
        this.nickName = nickName;
    }

    /**
     * The order is required: copyFieldInfo sets dataType and decoder, setFieldControl sets
     * control, and setDisplay reads all three when it picks display configs.
     */
    public MetaDataField(IFieldInfoEx field, IPageStyle style) {
        copyFieldInfo(field);
        setFieldControl(field, style, false);
        setDisplay(style);
    }

    /**
     * 根据新增字段配置构造
     *
     * @param field field
     * @param style style
     */
    public MetaDataField(AddFieldConfig field, IPageStyle style) {
        // Base values are read one by one from the add-field config instead of through
        // copyFieldInfo, so isKey, isAutoInc and precision keep their Java defaults (false, false,
        // 0).
        fieldName = field.getFieldName();
        nickName = field.getNickName();
        dataType = field.getDataType();
        length = field.getLength();
        isEmpty = field.isEmpty();
        placeHolder = field.isPlaceHolder();
        kind = field.getKind();
        // hint is the hint config turned into text with null as the default; position, prefix and
        // suffix are filled only when a hint config exists, so without one all four stay null.
        hint = FieldConfigItem.toString(field.getHint(), null);
        if (field.getHint() != null) {
            hintPosition = field.getHint().getPosition();
            prefix = field.getHint().getPrefix();
            suffix = field.getHint().getSuffix();
        }
        // Unlike hint, a missing display name becomes the empty string, so getDisplayName never
        // returns null for fields built this way.
        displayName = FieldConfigItem.toString(field.getDisplayName(), "");

        // Built from the raw control type and order for this page style. It must exist before
        // setPageProperties, whose Detail branch reads control.getSrcControl().
        control = new SimpleFieldControl(field.getControl(), field.getOrder(), style.getStyle());
        if (field.getCalculateExpression() != null) {
            calculateExpression = new CalculateExpression(field.getCalculateExpression());
        }
        fieldPermission = field.getFieldPermission();
        // Decoder precedence is code table first, then easy search. When neither is configured, an
        // empty SimpleFieldDecoder is created, so decoder is never null after this constructor.
        if (field.getCodeTable() != null) {
            decoder = new SimpleFieldDecoder(field.getCodeTable(), DecoderType.CodeTable);
        } else if (field.getEasySearch() != null) {
            decoder = new SimpleFieldDecoder(field.getEasySearch(), DecoderType.EasySearch);
        } else {
            decoder = new SimpleFieldDecoder();
        }
        searchStrategy = field.getSearchStrategy();
        extension = field.getExtension();
        layout = field.getLayout();
        // Stores edit and listDetail according to the page style. For Insert with a null
        // list-detail config, or for a style the switch ignores, listDetail is still null
        // afterwards, which the next block handles.
        setPageProperties(field.getEdit(), field.getListDetail(), style);

        // Whatever setPageProperties produced, text-head is forced on for fields added this way; a
        // fresh DefaultListDetailConfig is created when none was stored.
        if (listDetail != null) {
            listDetail.setTextHead(true);
        } else {
            listDetail = new DefaultListDetailConfig();
            listDetail.setTextHead(true);
        }
        // Runs after listDetail, control, decoder and extension are set, since setDisplay derives
        // its defaults from them. gridConfig is set afterwards because setDisplay does not read
        // it.
        setDisplay(style);
        gridConfig = field.getGridConfig();
    }

    /**
     * With useDefaultControl true, the control comes from the item's default-show rule (see
     * setFieldControl) instead of being adapted from the item's control to this style.
     */
    public MetaDataField(FieldConfigItem field, IPageStyle style, boolean useDefaultControl) {
        copyFieldInfo(field);
        placeHolder = field.isPlaceHolder();
        hideFieldTitle = field.isHideFieldTitle();
        hint = FieldConfigItem.toString(field.getHint(), null);
        if (field.getHint() != null) {
            hintPosition = field.getHint().getPosition();
            prefix = field.getHint().getPrefix();
            suffix = field.getHint().getSuffix();
        }
        // Called before setPageProperties because the Detail branch there checks the source
        // control type.
        setFieldControl(field, style, useDefaultControl);
        extension = field.getExtension();
        upload = field.getUploadConfig();
        constraints = field.getConstraints();
        // The verify-code and search-strategy getters are cast to their concrete classes, so an
        // item that returns another implementation fails here with a ClassCastException.
        verifyCode = (VerifyCodeConfig) field.getVerifyCode();
        locationConfig = field.getLocationConfig();
        cityPickerConfig=field.getCityPickerConfig();
        if (locationConfig != null) {
            // 按页调整的是副本，不改缓存的 DataXml 中字段的配置
            locationConfig = locationConfig.copy();
            // The page-style adjustment is applied to the copy made just above, so the shared
            // instance returned by the item stays unchanged.
            locationConfig.disableAutoFetchCurrentLocationForUpdate(style);
        }
        blockConfig = field.getBlockConfig();
        searchStrategy = (DefaultSearchStrategyConfig) field.getSearchStrategy();
        // edit and listDetail are cast to their default implementations and then filtered by page
        // style; on Detail pages edit is kept only for TitleLabel and Separator controls.
        setPageProperties((DefaultEditConfig) field.getEdit(), (DefaultListDetailConfig) field.getListDetail(), style);
        multiLevelComboConfig = field.getMultiLevelComboConfig();
        switchConfig = field.getSwitchConfig();
        cascaderConfig = field.getCascaderConfig();
        expressionEditorConfig = field.getExpressionEditorConfig();
        titleLabelConfig = field.getTitleLabelConfig();

        relationSearchConfig = field.getRelationSearchConfig();
        numericalUnitConfig = field.getNumericalUnitConfig();
        articleAgrementConfig = field.getArticleAgrementConfig();
        separatorConfig = field.getSeparatorConfig();
        bannerConfig = field.getBannerConfig();
        richTextConfig = field.getRichTextConfig();
        signatureConfig = field.getSignatureConfig();
        areaChooserConfig = field.getAreaChooserConfig();
        // Kept last because getListDisplay reads upload, signatureConfig, switchConfig,
        // articleAgrementConfig and extension, all assigned above; moving it earlier would produce
        // plain displays for upload, signature or checkbox fields.
        setDisplay(style);
    }

    public RelationSearchConfig getRelationSearchConfig() {
        return relationSearchConfig;
    }

    public void setRelationSearchConfig(RelationSearchConfig relationSearchConfig) {
        this.relationSearchConfig = relationSearchConfig;
    }

    /**
     * Adapts the item's own control to the page style (useDefaultControl false) instead of
     * applying the default-show rule.
     */
    public MetaDataField(FieldConfigItem field, IPageStyle style) {
        this(field, style, false);
    }

    /**
     * 构造List查询域
     */
    public MetaDataField(final MetaDataField field, ISearchStrategy searchStrategy) {
        // A MetaDataField is not an AddFieldConfig or FieldConfigItem, so this resolves to the
        // IFieldInfoEx constructor with a List style: the base copy, a List control and List
        // display defaults. The steps below then override parts of that result.
        this(field, PageStyleClass.fromPageStyle(PageStyle.List));
        // Comes after the delegating call because Java requires this(...) to be the first
        // statement; that call does not use searchStrategy.
        AssertKit.notNull(searchStrategy);
        IPageStyle pageStyle = PageStyleClass.fromPageStyle(PageStyle.List);
        // The strategy's display name replaces the field's only when it is non-empty; otherwise
        // the copied name stays.
        String displayName = searchStrategy.getDisplayName();
        if (StringKit.isNotEmpty(displayName)) {
            this.displayName = displayName;
        }
        // A strategy decoder replaces the copied one only when it exists and its type is not None;
        // it is cast to SimpleFieldDecoder.
        if (searchStrategy.getDecoder() != null) {
            if (searchStrategy.getDecoder().getType() != DecoderType.None) {
                decoder = (SimpleFieldDecoder) searchStrategy.getDecoder();
            }
        }
        // These two are copied before the default-value block because that block reads them as
        // check and uncheck values; the IFieldInfoEx path does not copy them.
        switchConfig = field.switchConfig;
        articleAgrementConfig = field.articleAgrementConfig;
        // Only a DefaultSearchStrategyConfig is stored; for any other ISearchStrategy,
        // this.searchStrategy stays null (copyFieldInfo never sets it), which is why later blocks
        // test it for null.
        if (searchStrategy instanceof DefaultSearchStrategyConfig) {
            this.searchStrategy = (DefaultSearchStrategyConfig) searchStrategy;
            if (this.searchStrategy.getExtensions() != null) {
                // With strategy extensions present, the cascader's show-full-path flag comes from
                // them; otherwise it is false.
                cascaderConfig = new CascaderConfig(this.searchStrategy.getExtensions().isTreeShowFullPath());
                // 为未设置默认值的开关控件 添加默认值
                if (this.searchStrategy.getExtensions().getSwitchControlChecked() != null
                        && this.searchStrategy.getDefaultValue() == null
                        && (this.searchStrategy.getControl() == ControlType.CheckBox
                        || this.searchStrategy.getControl() == ControlType.ArticleAgrement)) {
                    // Example: switchControlChecked true, switchConfig check value "Y", no article
                    // config, then the default value is "Y". Non-empty article values are applied
                    // after the switch values and win over them. With neither config the values
                    // are "1" and "0". setDefaultValue writes to the strategy object passed in,
                    // which processSearchField takes from the source field, so the source sees the
                    // new default too.
                    boolean checkValue = this.searchStrategy.getExtensions().getSwitchControlChecked();
                    String check = "1";
                    String uncheck = "0";
                    if (switchConfig != null) {
                        check = StringKit.emptyToDefault(switchConfig.getCheckValue(), check);
                        uncheck = StringKit.emptyToDefault(switchConfig.getUnCheckValue(), uncheck);
                    }
                    if (articleAgrementConfig != null) {
                        check = StringKit.emptyToDefault(articleAgrementConfig.getCheckValue(), check);
                        uncheck = StringKit.emptyToDefault(articleAgrementConfig.getUnCheckValue(), uncheck);
                    }
                    this.searchStrategy.setDefaultValue(new JuelConfigItem<>(false, false,
                            checkValue ? check : uncheck));
                }
            } else {
                cascaderConfig = new CascaderConfig(false);
            }
        }
        // The following settings are taken by reference from the source field, replacing the
        // listDetail and edit objects that the delegated constructor's setDisplay had just
        // created.
        placeHolder = field.placeHolder;
        // Edit-page hint, position, prefix and suffix are cleared; only a strategy hint, set
        // further down, can bring a hint back.
        hint = null;
        hintPosition = null;
        prefix = null;
        suffix = null;
        listDetail = field.listDetail;
        edit = field.edit;
        extension = field.extension;
        upload = field.upload;
        verifyCode = field.verifyCode;
        constraints = field.constraints;
        tag = field.tag;

        // Each control rebuild is followed by setControl so the render name matches the new source
        // type; with List style, setControl uses getControl, not getDetailControl.
        if (searchStrategy.getControl() != null) {
            control = new SimpleFieldControl(searchStrategy.getControl(), searchStrategy.getOrder(), PageStyle.List);
            setControl(pageStyle);
        }
        // Checked after the explicit strategy control, so a hidden strategy wins over any control
        // type it names.
        if (searchStrategy.isHidden()) {
            control = new SimpleFieldControl(ControlType.Hidden, searchStrategy.getOrder(), PageStyle.List);
            setControl(pageStyle);
        }
        // A radio group becomes a Combo on the search form. This check runs on the control left by
        // the steps above, and control is never null here because setFieldControl always assigns
        // one.
        if (control.getSrcControl() == ControlType.RadioGroup) {
            control = new SimpleFieldControl(ControlType.Combo, searchStrategy.getOrder(), PageStyle.List);
            setControl(pageStyle);
        }
        // Required-ness on the search form comes from the strategy, not from the column
        // definition.
        isEmpty = searchStrategy.isEmpty();
        // When strategy extensions exist, extension is rebuilt from the source's extension, or
        // from an empty default when the source has none, with the strategy's check-first-option
        // flag and Normal display.
        if (this.searchStrategy != null) {
            if (this.searchStrategy.getExtensions() != null) {
                if (field.extension == null) {
                    extension = new DefaultExtensionConfig(new DefaultExtensionConfig(),
                            this.searchStrategy.getExtensions().isCheckFirstOption(), ControlDisplay.Normal);
                } else {
                    extension = new DefaultExtensionConfig(field.extension,
                            this.searchStrategy.getExtensions().isCheckFirstOption(), ControlDisplay.Normal);
                }
            }
        }
        // A strategy hint is always shown as a placeholder, whatever position the field's own hint
        // had.
        if (this.searchStrategy != null && this.searchStrategy.getHint() != null) {
            hint = FieldConfigItem.toString(this.searchStrategy.getHint(), null);
            hintPosition = HintPosition.PlaceHolder;
        }
        // Copied so getUpload returns the source's signature config, which it prefers over upload.
        signatureConfig = field.signatureConfig;
    }

    /**
     * Parses an XML fragment through the named display factory; the unchecked cast assumes that
     * factory yields IDisplay creators. Used for Location and RatingBar list displays.
     */
    private static IConfigCreator<IDisplay> getDisplay(final String xml) {
        return (IConfigCreator<IDisplay>) ObjectUtil.readXmlFromFactory(xml, "__dn_xml_core_display_config_factory");
    }

    /**
     * Same idea as getDisplay, but through the decorate-display factory; bindLinkDisplay uses it
     * with a one-element tag such as <dn:NumberUnitDisplay/>.
     */
    private static IConfigCreator<IDecorateDisplay> getDecorateDisplay(final String xml) {
        return (IConfigCreator<IDecorateDisplay>) ObjectUtil
                .readXmlFromFactory(xml, "__dn_xml_decorate_display_config_factory");
    }

    /**
     * Escaping default; setDisplay uses this as the last fallback for list displays, while edit
     * displays fall back to the unescaped variant.
     */
    private static IConfigCreator<IDisplay> getNormalDisplay() {
        return new NormalDisplayConfig(true);
    }

    public static IConfigCreator<IDisplay> getNormalDisplay(boolean escape) {
        return new NormalDisplayConfig(escape);
    }

    /**
     * A core that is already a LinkDisplayConfig is modified in place: its decorate list is
     * created when null and the new decorator is inserted at index 0, ahead of existing ones. Any
     * other core is wrapped in a new LinkDisplayConfig holding that single decorator.
     */
    public static IConfigCreator<IDisplay> bindLinkDisplay(final IConfigCreator<IDisplay> core, String decorateDisplayName) {
        if (core instanceof LinkDisplayConfig) {
            LinkDisplayConfig linkDisplayConfig = (LinkDisplayConfig) core;
            if (linkDisplayConfig.getDecorateDisplays() == null) {
                linkDisplayConfig.setDecorateDisplays(new ArrayList<>());
            }
            linkDisplayConfig.getDecorateDisplays().add(0, getDecorateDisplay("<dn:" + decorateDisplayName + "/>"));
            return linkDisplayConfig;
        }
        return new LinkDisplayConfig(core, getDecorateDisplay("<dn:" + decorateDisplayName + "/>"));
    }

    /**
     * 获取查询域
     *
     * @return 查询
     */
    public final MetaDataField processSearchField() {
        // Built once on first call; later calls return the cached copy even if setSearchStrategy
        // has changed the strategy since. The search constructor passes the strategy to
        // AssertKit.notNull, so the strategy must be set first; the IFieldInfoEx constructors
        // leave it null.
        if (searchField != null) {
            return searchField;
        }
        searchField = new MetaDataField(this, getSearchStrategy());
        return searchField;
    }

    public SignatureConfig getSignatureConfig() {
        return signatureConfig;
    }

    /**
     * The config receives this field's current nick name; a nick name set later (as in the
     * nickName constructor) reaches it only if this setter runs afterwards.
     */
    public void setSignatureConfig(SignatureConfig signatureConfig) {
        this.signatureConfig = signatureConfig;
        if (signatureConfig != null) {
            signatureConfig.setNickName(this.nickName);
        }
    }

    public NumericalUnitConfig getNumericalUnitConfig() {
        return numericalUnitConfig;
    }

    public void setNumericalUnitConfig(NumericalUnitConfig numericalUnitConfig) {
        this.numericalUnitConfig = numericalUnitConfig;
    }

    public ArticleAgrementConfig getArticleAgrementConfig() {
        return articleAgrementConfig;
    }

    public void setArticleAgrementConfig(ArticleAgrementConfig articleAgrementConfig) {
        this.articleAgrementConfig = articleAgrementConfig;
    }

    public AreaChooserConfig getAreaChooserConfig() {
        return areaChooserConfig;
    }

    public void setAreaChooserConfig(AreaChooserConfig areaChooserConfig) {
        this.areaChooserConfig = areaChooserConfig;
    }

    /**
     * 获取占位
     *
     * @return 占位
     */
    public final boolean isPlaceHolder() {
        return placeHolder;
    }

    /**
     * 设置占位
     *
     * @param placeHolder 占位
     */
    public final void setPlaceHolder(boolean placeHolder) {
        this.placeHolder = placeHolder;
    }

    /**
     * 获取提示
     *
     * @return 提示
     */
    public final String getHint() {
        return hint;
    }

    /**
     * 设置提示
     *
     * @param hint 提示
     */
    public final void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * 获取提示位置
     *
     * @return 提示位置
     */
    public final HintPosition getHintPosition() {
        return hintPosition;
    }

    /**
     * 设置提示位置
     *
     * @param hintPosition 提示位置
     */
    public final void setHintPosition(HintPosition hintPosition) {
        this.hintPosition = hintPosition;
    }

    /**
     * 获取浏览详情域
     *
     * @return 浏览/详情域
     */
    @Override
    public final DefaultListDetailConfig getListDetail() {
        // setDisplay creates this when null. setPageProperties and, in the search constructor, the
        // source field's instance may replace it.
        return listDetail;
    }

    /**
     * 设置浏览/详情域
     *
     * @param listDetail 浏览/详情域
     */
    public final void setListDetail(DefaultListDetailConfig listDetail) {
        this.listDetail = listDetail;
    }

    /**
     * 获取基本域
     *
     * @return 基本域
     */
    @Override
    public final DefaultEditConfig getEdit() {
        // Can stay null: setDisplay creates it only for Insert, Update and List, and on Detail
        // pages setPageProperties keeps it only for TitleLabel and Separator controls.
        return edit;
    }

    /**
     * 设置基本域
     *
     * @param edit 基本域
     */
    public final void setEdit(DefaultEditConfig edit) {
        this.edit = edit;
    }

    /**
     * 获取查询策略配置
     *
     * @return 查询策略配置
     */
    @Override
    public ISearchStrategy getSearchStrategy() {
        // Null for fields built through the IFieldInfoEx constructors unless the setter is used;
        // the search constructor stores the strategy only when it is a
        // DefaultSearchStrategyConfig.
        return searchStrategy;
    }

    /**
     * 设置查询策略配置
     *
     * @param searchStrategy 查询策略配置
     */
    public void setSearchStrategy(DefaultSearchStrategyConfig searchStrategy) {
        this.searchStrategy = searchStrategy;
    }

    /**
     * 获取专属设置
     *
     * @return 专属设置
     */
    public final DefaultExtensionConfig getExtension() {
        return extension;
    }

    /**
     * 设置专属设置
     *
     * @param extension 专属设置
     */
    public final void setExtension(DefaultExtensionConfig extension) {
        this.extension = extension;
    }

    /**
     * 获取附加数据
     *
     * @return 附加数据
     */
    public final Object getTag() {
        return tag;
    }

    /**
     * 设置附加数据
     *
     * @param tag 附加数据
     */
    public final void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * 获取约束条件集合
     *
     * @return 约束条件集合
     */
    @Override
    public final List<IConfigCreator<Object>> getConstraints() {
        return constraints;
    }

    /**
     * 设置约束条件集合
     *
     * @param constraints 约束条件集合
     */
    public final void setConstraints(List<IConfigCreator<Object>> constraints) {
        this.constraints = constraints;
    }

    /**
     * Returns the same object as getControl, typed as SimpleFieldControl so callers can reach
     * members outside IFieldControl.
     */
    public final SimpleFieldControl getInternalControl() {
        return control;
    }

    public boolean isHideFieldTitle() {
        return hideFieldTitle;
    }

    public void setHideFieldTitle(boolean hideFieldTitle) {
        this.hideFieldTitle = hideFieldTitle;
    }

    /**
     * 数据类型
     */
    @Override
    public final DbDataType getDataType() {
        return dataType;
    }

    /**
     * 显示名称
     */
    @Override
    public final String getDisplayName() {
        return displayName;
    }

    /**
     * 设置显示名称
     *
     * @param displayName 显示名称
     */
    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * 字段名称
     */
    @Override
    public final String getFieldName() {
        return fieldName;
    }

    /**
     * 字段别名
     */
    @Override
    public final String getNickName() {
        return nickName;
    }

    /**
     * 是否可写
     */
    @SuppressWarnings("deprecation")
    public final boolean isWriteAble() {
        // Only Data-kind fields qualify. With no permission config the field counts as writable;
        // otherwise the config decides. Example: kind Data and permission writeAble false gives
        // false; any other kind gives false even without a permission.
        return getKind() == FieldKind.Data &&
                (!Optional.ofNullable(fieldPermission).isPresent() || fieldPermission.isWriteAble());
    }

    /**
     * 是否可读
     */
    public final boolean isReadAble() {
        // Same rule as isWriteAble, but using the permission's read flag.
        return getKind() == FieldKind.Data &&
                (!Optional.ofNullable(fieldPermission).isPresent() || fieldPermission.isReadAble());
    }

    /**
     * 是否由数据库自增
     */
    @Override
    public final boolean isAutoInc() {
        return isAutoInc;
    }

    /**
     * 是否关键字段
     */
    @Override
    public final boolean isKey() {
        return isKey;
    }

    /**
     * 注册名称
     */
    @Override
    public final String getRegName() {
        // The registration name is the nick name, so two fields that share a nick name collide in
        // a RegNameList even when their field names differ.
        return nickName;
    }

    /**
     * 控件
     */
    @Override
    public final IFieldControl getControl() {
        return control;
    }

    /**
     * 设置控件
     */
    public final void setControl(IPageStyle style) {
        // Only the render name changes; getSrcControl keeps the source type. Example: a TextArea
        // renders as "DetailTextArea" on Detail pages and as the enum's toString() on other
        // styles.
        control.setControl(style.getStyle() == PageStyle.Detail ? getDetailControl(control.getSrcControl())
                : getControl(control.getSrcControl()));
    }

    /**
     * 解码器
     */
    @Override
    public final IFieldDecoder getDecoder() {
        return decoder;
    }

    /**
     * processRefField and the decoder checks in getListDisplay read this field, so a replacement
     * takes effect on their next call; display configs that are already set are not recomputed.
     */
    public final void setDecoder(SimpleFieldDecoder decoder) {
        this.decoder = decoder;
    }

    /**
     * 获取字段解码器
     *
     * @param pageStyle 目标页面样式
     * @return 解码器
     */
    @Override
    public IFieldDecoder getDecoder(IPageStyle pageStyle) {
        // Combines the base decoder with the list/detail config for the target page; the
        // page-specific choice is made in DecodeLoader.
        return DecodeLoader.getFieldDecoderByPage(getDecoder(), getListDetail(), pageStyle);
    }

    @Override
    public IFieldDecoder getAdditionDecoder() {
        // Returns the unit code only when it has a real decoder behind it; an empty unit code, or
        // no numerical-unit config, gives null.
        if (numericalUnitConfig != null) {
            if (numericalUnitConfig.getUnitCode() != null && numericalUnitConfig.getUnitCode().getRealDecoder() != null) {
                return numericalUnitConfig.getUnitCode();
            }
        }
        return null;
    }

    @Override
    public String getAdditionNickName() {
        // The bound field of the numerical-unit config, or null when there is none.
        if (numericalUnitConfig != null) {
            return numericalUnitConfig.getBindField();
        }
        return null;
    }

    @Override
    public IExpression getAdditionDefaultValue() {
        if (numericalUnitConfig != null) {
            return numericalUnitConfig.getDefaultValue();
        }
        return null;
    }

    /**
     * 字段类型
     */
    @Override
    public final FieldKind getKind() {
        return kind;
    }

    /**
     * 字段权限
     */
    @SuppressWarnings("deprecation")
    @Override
    public IFieldPermission getFieldPermission() {
        return fieldPermission;
    }

    @SuppressWarnings("deprecation")
    public void setFieldPermission(DefaultFieldPermissionConfig fieldPermission) {
        this.fieldPermission = fieldPermission;
    }

    /**
     * 字段布局
     */
    @Override
    public final IFieldLayout getLayout() {
        return layout;
    }

    public void setLayout(SimpleFieldLayout layout) {
        this.layout = layout;
    }

    /**
     * 长度
     */
    @Override
    public final int getLength() {
        return length;
    }

    /**
     * 精度
     */
    @Override
    public final int getPrecision() {
        return precision;
    }

    /**
     * 提供上传文件
     */
    @Override
    public final IFieldUpload getUpload()
    {
        // A signature config takes precedence over the upload config, so a field with both reports
        // the signature as its upload.
        if(signatureConfig != null) {
            return signatureConfig;
        }
        return upload;
    }

    /**
     * The upload config records this field's nick name as its file-name field; a null value is
     * stored without that step.
     */
    public final void setUpload(DefaultUploadConfig value) {
        upload = value;
        if (upload != null) {
            upload.setFileNameField(getNickName());
        }
    }

    /**
     * 允许空值
     */
    @Override
    public final boolean isEmpty() {
        // For a search copy this reflects the strategy's isEmpty, not the column definition.
        return isEmpty;
    }

    /**
     * 设置允许空值
     *
     * @param isEmpty 允许空值
     */
    public final void setEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    /**
     * 数字表达式设置
     */
    @Override
    public CalculateExpression getCalculateExpression() {
        return calculateExpression;
    }

    public final void setCalculateExpression(CalculateExpression calculateExpression) {
        this.calculateExpression = calculateExpression;
    }

    /**
     * 获取验证码配置
     */
    @Override
    public final VerifyCodeConfig getVerifyCode() {
        return verifyCode;
    }

    /**
     * 获取位置控件配置
     */
    public final LocationConfig getLocationConfig() {
        return locationConfig;
    }

    /**
     * Stored as given; unlike the FieldConfigItem constructor, no copy is made and no page
     * adjustment is applied.
     */
    public final void setLocationConfig(LocationConfig locationConfig) {
        this.locationConfig = locationConfig;
    }

    /**
     * 获取分块配置
     */
    public final BlockConfig getBlockConfig() {
        return blockConfig;
    }

    public CascaderConfig getCascaderConfig() {
        return cascaderConfig;
    }

    public void setCascaderConfig(CascaderConfig cascaderConfig) {
        this.cascaderConfig = cascaderConfig;
    }

    public DefaultExpressionEditorConfig getExpressionEditorConfig() {
        return expressionEditorConfig;
    }

    public void setExpressionEditorConfig(DefaultExpressionEditorConfig expressionEditorConfig) {
        this.expressionEditorConfig = expressionEditorConfig;
    }

    public TitleLabelConfig getTitleLabelConfig() {
        return titleLabelConfig;
    }

    public void setTitleLabelConfig(TitleLabelConfig titleLabelConfig) {
        this.titleLabelConfig = titleLabelConfig;
    }

    public SeparatorConfig getSeparatorConfig() {
        return separatorConfig;
    }

    public void setSeparatorConfig(SeparatorConfig separatorConfig) {
        this.separatorConfig = separatorConfig;
    }

    public BannerConfig getBannerConfig() {
        return bannerConfig;
    }

    public void setBannerConfig(BannerConfig bannerConfig) {
        this.bannerConfig = bannerConfig;
    }

    public DefaultUploadConfig getRichTextConfig() {
        return richTextConfig;
    }

    public void setRichTextConfig(DefaultUploadConfig richTextConfig) {
        this.richTextConfig = richTextConfig;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     * The decoder is cast to SimpleFieldDecoder and stored as the same object the source returns,
     * so later changes through processRefField are visible to the source. Layout and calculate
     * expression are wrapped in new instances. Page-level settings such as hint, edit, listDetail
     * and search strategy are not copied.
     */
    private void copyFieldInfo(IFieldInfoEx field) {
        fieldName = field.getFieldName();
        nickName = field.getNickName();
        dataType = field.getDataType();
        isKey = field.isKey();
        isAutoInc = field.isAutoInc();
        length = field.getLength();
        isEmpty = field.isEmpty();
        precision = field.getPrecision();
        displayName = field.getDisplayName();
        decoder = (SimpleFieldDecoder) field.getDecoder();
        layout = new SimpleFieldLayout(field.getLayout());
        kind = field.getKind();
        if (field.getCalculateExpression() != null) {
            calculateExpression = new CalculateExpression(field.getCalculateExpression());
        }
        // 自定义相关 放入复制域中
        fieldPermission = (DefaultFieldPermissionConfig) ObjectKit.cast(field.getFieldPermission(),
                DefaultFieldPermissionConfig.class);
    }

    /**
     * useDefaultControl false: the source control is adapted to this style. true: the source's
     * control type and order are used when its default-show set contains the style; otherwise a
     * Hidden control with the same order and a null style. Example: default-show {Insert, Update}
     * on a List page gives Hidden.
     */
    private void setFieldControl(IFieldInfoEx field, IPageStyle style, boolean useDefaultControl) {
        IFieldControl control = field.getControl();
        if (!useDefaultControl) {
            this.control = new SimpleFieldControl(control, style);
        } else {
            if (control.getDefaultShow().contains(style.getStyle())) {
                this.control = new SimpleFieldControl(control.getControl(null), control.getOrder(null),
                        style.getStyle());
            } else {
                this.control = new SimpleFieldControl(ControlType.Hidden, control.getOrder(null), null);
            }
        }

        // The render name is always set after the control is built, on both branches.
        setControl(style);
    }

    /**
     * Insert and Update keep both configs. Detail and List keep the list/detail config, forcing
     * text-head for Text data and creating a config when none was given. List also keeps edit, and
     * Detail keeps it only for TitleLabel and Separator controls. Any other style leaves both
     * fields untouched.
     */
    private void setPageProperties(DefaultEditConfig edit, DefaultListDetailConfig listDetail, IPageStyle style) {
        switch (style.getStyle()) {
            case Insert:
            case Update:
                this.edit = edit;
                this.listDetail = listDetail;
                break;

            case Detail:
            case List:
                this.listDetail = listDetail;
                if (dataType == DbDataType.Text) {
                    if (listDetail == null) {
                        listDetail = new DefaultListDetailConfig();
                        this.listDetail = listDetail;
                    }
                    listDetail.setTextHead(true);
                }
                if (style.getStyle() == PageStyle.List) {
                    this.edit = edit;
                } else {
                    if (control.getSrcControl() == ControlType.TitleLabel
                            || control.getSrcControl() == ControlType.Separator) {
                        this.edit = edit;
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Render name for non-Detail pages: Label maps to "Detail", RichText to "RichText", each
     * listed type to its enum toString(), and any other type to the empty string.
     */
    public String getControl(ControlType control) {
        switch (control) {
            case Label:
                return "Detail";

            case RichText:
                return "RichText";

            case Text:
            case Date:
            case DateTime:
            case Time:
            case Combo:
            case CheckBox:
            case Password:
            case Hidden:
            case TextArea:
            case CheckBoxList:
            case EasySearch:
            case Upload:
            case Custom:
            case RadioGroup:
            case MultipleEasySearch:
            case EasySearchText:
            case ExpressionEditor:
            case SmsVerify:
            case Location:
            case Banner:
            case TextGrid:
            case RadioGrid:
            case RatingBar:
            case Separator:
            case TitleLabel:
            case CheckBoxGrid:
            case Percentage:
            case CityPicker:
            case CompositeGrid:
            case NumberTextGrid:
            case Block:
            case MultipleCombo:
            case MultiLevelCombo:
            case SubTable:
            case Cascader:
            case MultipleCascader:
            case LicensePlate:
            case RelationSearch:
            case MultipleRelationSearch:
            case MonthSelect:
            case NumericalUnit:
            case ArticleAgrement:
            case Signature:
            case AreaChooser:
                return control.toString();

            default:
                return "";
        }
    }

    /**
     * Render name for Detail pages. Most input types collapse to "Detail", layout-like types keep
     * their own name, and RichText, TextArea, Location, RatingBar and ArticleAgrement get
     * dedicated read-only names. Unlisted types give the empty string.
     */
    public String getDetailControl(ControlType control) {
        switch (control) {
            case Label:
            case Text:
            case Date:
            case DateTime:
            case Time:
            case Combo:
            case CheckBox:
            case Password:
            case EasySearch:
            case Upload:
            case Custom:
            case RadioGroup:
            case EasySearchText:
            case ExpressionEditor:
            case SmsVerify:
            case Percentage:
            case CityPicker:
            case MultiLevelCombo:
            case Cascader:
            case LicensePlate:
            case RelationSearch:
            case MultipleRelationSearch:
            case MonthSelect:
            case NumericalUnit:
            case Signature:
                return "Detail";

            case RichText:
                return "DetailHtml";

            case Hidden:
            case Banner:
            case TextGrid:
            case RadioGrid:
            case Separator:
            case TitleLabel:
            case CheckBoxGrid:
            case CompositeGrid:
            case NumberTextGrid:
            case Block:
            case SubTable:
            case AreaChooser:
                return control.toString();

            case TextArea:
                return "DetailTextArea";

            case CheckBoxList:
            case MultipleEasySearch:
            case MultipleCombo:
            case MultipleCascader:
                return "Detail";

            case Location:
                return "LocationReadOnly";

            case RatingBar:
                return "RatingBarDetail";

            case ArticleAgrement:
                return "DetailArticleAgrement";

            default:
                return "";
        }
    }

    /**
     * 判断名称为 name 的属性是否存在
     */
    public final boolean containAttribute(final String name, boolean removeIfContain) {
        // Checks the edit attribute list. When removeIfContain is true, only the first attribute
        // with that name is removed. Each attribute's getName() is called, so every attribute in
        // the list needs a non-null name.
        if (edit != null && edit.getAttributeList() != null) {
            HtmlAttribute attr = Iterables.getFirst(edit.getAttributeList().stream()
                    .filter(input -> input.getName().equals(name)).collect(Collectors.toList()), null);
            if (attr != null) {
                if (removeIfContain) {
                    edit.getAttributeList().remove(attr);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 处理关联字段解码
     *
     * @param fields 字段集合
     */
    public final void processRefField(RegNameList<MetaDataField> fields) {
        // For each reference entry, the sibling field is looked up by its nick name. A missing
        // sibling gets control "Unknown" and type String; a found one gives its control render
        // name and data type. Run it after all siblings are built so their control names are set.
        if (decoder == null) {
            return;
        }
        SimpleFieldDecoder local = decoder;
        if (local.getRefFields() == null) {
            return;
        }
        for (EasySearchRefConfig refField : local.getRefFields()) {
            MetaDataField reFieldInfo = fields.getItem(refField.getRefField());
            if (reFieldInfo == null) {
                // 未找到关联字段(找不到关联的字段，默认填充有效值)
                refField.setCtrlType("Unknown");
                refField.setRefFieldType(DbDataType.String);
            } else {
                refField.setCtrlType(reFieldInfo.control.getControl());
                refField.setRefFieldType(reFieldInfo.getDataType());
            }
        }
    }

    /**
     * 获取浏览显示配置
     *
     * @return 浏览显示配置
     */
    public IConfigCreator<IDisplay> getListDisplay() {
        // Precedence: date or time display from getNormalEditDisplay, then upload, then signature,
        // then decoder-based displays, then checkbox, Location, RatingBar and RichText. A decoder
        // field with an EasySearchText control, or with no control, returns null, and setDisplay
        // then falls back to the escaped normal display.
        IConfigCreator<IDisplay> display = getNormalEditDisplay();
        if (display == null) {
            if (upload != null) {
                display = new UploadDisplayConfig(-1, -1, true);
            } else if(signatureConfig!=null){
                display = new UploadImgDisplayConfig();
            }
            else if (decoder != null && decoder.getType() != DecoderType.None) {
                if (control != null) {
                    if (control.getSrcControl() == ControlType.ExpressionEditor) {
                        display = new ExpressionEditorDisplayConfig();
                    } else {
                        if (control.getSrcControl() != ControlType.EasySearchText) {
                            // Multiple-selection control types use the multi-value decoder
                            // display; all others use the single-value one.
                            display = control.getSrcControl().isMultipleType() ? new MultipleDecoderDisplayConfig() :
                                    new DecoderDisplayConfig();
                        }
                    }
                }
            } else if (control != null && (control.getSrcControl() == ControlType.CheckBox
                    || control.getSrcControl() == ControlType.ArticleAgrement)) {
                // Only the first present config is used: switchConfig, else articleAgrementConfig,
                // else extension; empty values keep the defaults. Example: switchConfig check "Y"
                // with an empty uncheck gives ("Y", "0"). This differs from the search
                // constructor, where article values override switch values.
                String checkValue = "1";
                String uncheckValue = "0";
                if (switchConfig != null) {
                    if (!Strings.isNullOrEmpty(switchConfig.getCheckValue())) {
                        checkValue = switchConfig.getCheckValue();
                    }
                    if (!Strings.isNullOrEmpty(switchConfig.getUnCheckValue())) {
                        uncheckValue = switchConfig.getUnCheckValue();
                    }
                } else if (articleAgrementConfig != null) {
                    if (!Strings.isNullOrEmpty(articleAgrementConfig.getCheckValue())) {
                        checkValue = articleAgrementConfig.getCheckValue();
                    }
                    if (!Strings.isNullOrEmpty(articleAgrementConfig.getUnCheckValue())) {
                        uncheckValue = articleAgrementConfig.getUnCheckValue();
                    }
                } else if (extension != null) {
                    if (!Strings.isNullOrEmpty(extension.getCheckValue())) {
                        checkValue = extension.getCheckValue();
                    }
                    if (!Strings.isNullOrEmpty(extension.getUnCheckValue())) {
                        uncheckValue = extension.getUnCheckValue();
                    }
                }
                display = new CheckedDisplayConfig(checkValue, uncheckValue);
            } else if (control != null && control.getSrcControl() == ControlType.Location) {
                display = getDisplay("<dn:LocationDisplay />");
            } else if (control != null && control.getSrcControl() == ControlType.RatingBar) {
                display = getDisplay("<dn:RatingBarDisplay />");
            } else if (control != null && control.getSrcControl() == ControlType.RichText) {
                display = getNormalDisplay(false);
            }
        }

        return display;
    }


    /**
     * 按数据类型和控件获取日期类显示配置
     *
     * @return 显示配置，无对应配置时为 null
     */
    public IConfigCreator<IDisplay> getNormalEditDisplay() {
        // Returns null when dataType is null or has no date handling. Date always uses
        // "yyyy-MM-dd". DateTime uses the seconds pattern unless a DateTime control has an Hour or
        // Minute format. Long and Decimal get a date display only for Date or DateTime controls.
        // For those data types control must already be set.
        if (dataType == null) {
            return null;
        }
        switch (dataType) {
            case Date:
                return new DateDisplayConfig("yyyy-MM-dd");

            case DateTime:
                if (control.getSrcControl() == ControlType.DateTime && getExtension() != null
                        && getExtension().getDateFormat() != null) {
                    switch (getExtension().getDateFormat()) {
                        case Hour: {
                            return new DateTimeDisplayConfig("yyyy-MM-dd HH");
                        }
                        case Minute: {
                            return new DateTimeDisplayConfig("yyyy-MM-dd HH:mm");
                        }
                        default:
                            break;
                    }
                }
                return new DateTimeDisplayConfig("yyyy-MM-dd HH:mm:ss");

            case Long:
            case Decimal:
                if (control.getSrcControl() == ControlType.DateTime) {
                    if (getExtension() != null && getExtension().getDateFormat() != null) {
                        switch (getExtension().getDateFormat()) {
                            case Hour: {
                                return new DateTimeDisplayConfig("yyyy-MM-dd HH");
                            }
                            case Minute: {
                                return new DateTimeDisplayConfig("yyyy-MM-dd HH:mm");
                            }
                            default:
                                break;
                        }
                    }
                    return new DateTimeDisplayConfig("yyyy-MM-dd HH:mm:ss");
                } else if (control.getSrcControl() == ControlType.Date) {
                    return new DateDisplayConfig("yyyy-MM-dd");
                }

                default:break;
        }
        return null;
    }

    /**
     * 设置显示设置
     *
     * @param style 页面样式
     */
    public void setDisplay(IPageStyle style) {
        // List counts as an edit page here, so search forms also get an edit config. Display
        // configs are filled only where they are still null, so values coming from configuration
        // are kept, apart from the NumericalUnit wrapping at the end.
        PageStyle pageStyle = style.getStyle();
        if (listDetail == null) {
            listDetail = new DefaultListDetailConfig();
        }
        boolean editMode = pageStyle == PageStyle.Insert
                || pageStyle == PageStyle.Update
                || pageStyle == PageStyle.List;
        if (editMode) {
            if (edit == null) {
                edit = new DefaultEditConfig();
            }
        }
        // 未设置浏览显示时，按字段类型和控件生成
        if (listDetail.getListDisplay() == null) {
            IConfigCreator<IDisplay> display = getListDisplay();
            if (display == null) {
                display = getNormalDisplay();
            }
            listDetail.setListDisplay(display);
        }
        if (listDetail.getDetailDisplay() == null) {
            // The detail display defaults to the same object as the list display, not a copy.
            listDetail.setDetailDisplay(listDetail.getListDisplay());
        }
        if (editMode) {
            if (edit.getDisplay() == null) {
                IConfigCreator<IDisplay> display = getNormalEditDisplay();
                if (display == null) {
                    // Edit pages fall back to the unescaped normal display; list pages use the
                    // escaped default.
                    display = getNormalDisplay(false);
                }
                edit.setDisplay(display);
            }
        }

        if (control != null) {
            if (control.getSrcControl() == ControlType.NumericalUnit) {
                // Runs on every call to setDisplay, even when the displays came from
                // configuration; each call prepends another NumberUnitDisplay decorator or wraps
                // the display again.
                listDetail.setListDisplay(bindLinkDisplay(listDetail.getListDisplay(), "NumberUnitDisplay"));
                listDetail.setDetailDisplay(bindLinkDisplay(listDetail.getDetailDisplay(), "NumberUnitDisplay"));
            }
        }
    }

    /**
     * 明细域修复
     *
     * @param pageStyle 页面样式
     */
    public void fixInMultipleDetail(IPageStyle pageStyle) {
    }

    @Override
    public final String toString() {
        // Example output: "[price, Decimal]" for nick name price and Decimal data type.
        return String.format("[%s, %s]", nickName, dataType);
    }

    /**
     * 获取网格配置
     *
     * @return 网格配置
     */
    public final GridConfig getGridConfig() {
        return gridConfig;
    }

    /**
     * 设置网格配置
     *
     * @param gridConfig 网格配置
     */
    public void setGridConfig(GridConfig gridConfig) {
        this.gridConfig = gridConfig;
    }

    public CityPickerConfig getCityPickerConfig() {
        return cityPickerConfig;
    }

    public void setCityPickerConfig(CityPickerConfig cityPickerConfig) {
        this.cityPickerConfig = cityPickerConfig;
    }

    public PropertyExpressionsConfig getPropertyExpressions() {
        return propertyExpressions;
    }

    public void setPropertyExpressions(PropertyExpressionsConfig propertyExpressions) {
        this.propertyExpressions = propertyExpressions;
    }

    public MultiLevelComboConfig getMultiLevelComboConfig() {
        return multiLevelComboConfig;
    }

    public void setMultiLevelComboConfig(MultiLevelComboConfig multiLevelComboConfig) {
        this.multiLevelComboConfig = multiLevelComboConfig;
    }

    public SimpleFieldSwitchConfig getSwitchConfig() {
        return switchConfig;
    }

    public void setSwitchConfig(SimpleFieldSwitchConfig switchConfig) {
        this.switchConfig = switchConfig;
    }

    @Override
    public boolean equals(Object o) {
        // hideFieldTitle, articleAgrementConfig and areaChooserConfig are not compared, and
        // hashCode omits the same three. A new field must be added to both methods, or equal
        // objects could hash differently. The comparison also reaches into the cached searchField.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MetaDataField field = (MetaDataField) o;
        return length == field.length &&
                isEmpty == field.isEmpty &&
                precision == field.precision &&
                isKey == field.isKey &&
                isAutoInc == field.isAutoInc &&
                placeHolder == field.placeHolder &&
                kind == field.kind &&
                Objects.equals(layout, field.layout) &&
                Objects.equals(control, field.control) &&
                Objects.equals(decoder, field.decoder) &&
                Objects.equals(fieldName, field.fieldName) &&
                Objects.equals(displayName, field.displayName) &&
                Objects.equals(nickName, field.nickName) &&
                dataType == field.dataType &&
                Objects.equals(fieldPermission, field.fieldPermission) &&
                Objects.equals(hint, field.hint) &&
                Objects.equals(prefix, field.prefix) &&
                Objects.equals(suffix, field.suffix) &&
                hintPosition == field.hintPosition &&
                Objects.equals(listDetail, field.listDetail) &&
                Objects.equals(edit, field.edit) &&
                Objects.equals(searchStrategy, field.searchStrategy) &&
                Objects.equals(extension, field.extension) &&
                Objects.equals(upload, field.upload) &&
                Objects.equals(verifyCode, field.verifyCode) &&
                Objects.equals(locationConfig, field.locationConfig) &&
                Objects.equals(calculateExpression, field.calculateExpression) &&
                Objects.equals(gridConfig, field.gridConfig) &&
                Objects.equals(cityPickerConfig, field.cityPickerConfig) &&
                Objects.equals(blockConfig, field.blockConfig) &&
                Objects.equals(propertyExpressions, field.propertyExpressions) &&
                Objects.equals(multiLevelComboConfig, field.multiLevelComboConfig) &&
                Objects.equals(switchConfig, field.switchConfig) &&
                Objects.equals(cascaderConfig, field.cascaderConfig) &&
                Objects.equals(expressionEditorConfig, field.expressionEditorConfig) &&
                Objects.equals(titleLabelConfig, field.titleLabelConfig) &&
                Objects.equals(separatorConfig, field.separatorConfig) &&
                Objects.equals(bannerConfig, field.bannerConfig) &&
                Objects.equals(richTextConfig, field.richTextConfig) &&
                Objects.equals(relationSearchConfig, field.relationSearchConfig) &&
                Objects.equals(numericalUnitConfig, field.numericalUnitConfig) &&
                Objects.equals(signatureConfig, field.signatureConfig) &&
                Objects.equals(tag, field.tag) &&
                Objects.equals(constraints, field.constraints) &&
                Objects.equals(searchField, field.searchField);
    }

    @Override
    public int hashCode() {
        // Hashes the same members that equals compares, including the mutable config objects and
        // the cached search field. Changing any of them changes the hash, so do not mutate an
        // instance while it is a key in a hash-based collection.
        return Objects.hash(length, isEmpty, precision, kind, layout, control, decoder, fieldName, displayName, nickName, dataType, isKey, fieldPermission, isAutoInc, placeHolder, hint, prefix, suffix, hintPosition, listDetail, edit, searchStrategy, extension, upload, verifyCode, locationConfig, calculateExpression, gridConfig, cityPickerConfig, blockConfig, propertyExpressions, multiLevelComboConfig, switchConfig, cascaderConfig, expressionEditorConfig, titleLabelConfig, separatorConfig, bannerConfig, richTextConfig, relationSearchConfig, numericalUnitConfig, signatureConfig, tag, constraints, searchField);
    }
}
