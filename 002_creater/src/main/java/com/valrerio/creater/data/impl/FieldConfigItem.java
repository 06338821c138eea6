/*
 * Describes one data field: its database type, key and auto-increment flags, names, display text
 * and many optional editing, search, upload and layout sub-configs. Annotations on each member
 * declare how it maps to an attribute or element in the DataNew namespace. After the object is
 * filled, onReadObject derives the missing nick name, builds the decoder and supplies default
 * search strategy and extension objects. copy replaces every nested config with a CopyUtils copy
 * and then reruns onReadObject, so the copy's derived state is rebuilt. Several getters combine
 * members, such as getUpload preferring the signature config and the addition getters reading the
 * numerical unit config.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.data.MultiLanguageText;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.IRegName;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.BlockConfig;
import com.valrerio.creater.data.CalculateExpression;
import com.valrerio.creater.data.CascaderConfig;
import com.valrerio.creater.data.CityPickerConfig;
import com.valrerio.creater.data.DefaultEditConfig;
import com.valrerio.creater.data.DefaultExtensionConfig;
import com.valrerio.creater.data.DefaultFieldPermissionConfig;
import com.valrerio.creater.data.DefaultListDetailConfig;
import com.valrerio.creater.data.DefaultSearchStrategyConfig;
import com.valrerio.creater.data.DefaultUploadConfig;
import com.valrerio.creater.data.HintData;
import com.valrerio.creater.data.MultiLevelComboConfig;
import com.valrerio.creater.data.PropertyExpressionsConfig;
import com.valrerio.creater.data.VerifyCodeConfig;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.impl.bdo.BDOEasySearchConfigItem;
import com.valrerio.creater.data.location.LocationConfig;
import com.valrerio.creater.data.map.AreaChooserConfig;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.data.virtual.BannerConfig;
import com.valrerio.creater.data.virtual.SeparatorConfig;
import com.valrerio.creater.data.virtual.TitleLabelConfig;
import com.valrerio.creater.metadata.ArticleAgrementConfig;
import com.valrerio.creater.metadata.ControlType;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.FieldKind;
import com.valrerio.creater.metadata.IExpression;
import com.valrerio.creater.metadata.IFieldControl;
import com.valrerio.creater.metadata.IFieldDecoder;
import com.valrerio.creater.metadata.IFieldEdit;
import com.valrerio.creater.metadata.IFieldInfoEx;
import com.valrerio.creater.metadata.IFieldLayout;
import com.valrerio.creater.metadata.IFieldListDetail;
import com.valrerio.creater.metadata.IFieldUpload;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.ISearchStrategy;
import com.valrerio.creater.metadata.IVerifyCode;
import com.valrerio.creater.metadata.SimpleFieldDecoder;
import com.valrerio.creater.metadata.SimpleFieldLayout;
import com.valrerio.creater.metadata.SimpleFieldSwitchConfig;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.valrerio.creater.sys.StringUtil;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * Any new configuration member must also be added to copy, equals and hashCode, because each of
 * them lists its fields explicitly.
 */
@ObjectContext
public class FieldConfigItem
        extends BaseCopyConfig<FieldConfigItem>
        implements IRegName, IFieldInfoEx, IReadObjectCallback {

    // 以下为需要计算的属性
    private SimpleFieldDecoder decoder;

    /**
     * Required when read; the three-argument constructor defaults it to DbDataType.String.
     */
    @SimpleAttribute(required = true)
    private DbDataType dataType;

    @SimpleAttribute
    private boolean isKey;

    @SimpleAttribute
    private boolean isAutoInc;

    /**
     * Defaults to true when not given; the three-argument constructor also sets true.
     */
    @SimpleAttribute(defaultValue = "true")
    private boolean isEmpty;

    @SimpleAttribute
    private int precision;

    /**
     * Defaults to Data; isWriteAble and isReadAble return false for every other kind.
     */
    @SimpleAttribute(defaultValue = "Data")
    private FieldKind kind;

    /**
     *  是否隐藏字段标题，默认false
     */
    @SimpleAttribute
    private boolean hideFieldTitle;

    @SimpleElement(namespaceType = NamespaceType.DataNew, required = true)
    private String fieldName;

    /**
     * Although marked required, onReadObject fills it from fieldName when it is null or empty. It
     * also serves as the reg name and appears in toString.
     */
    @SimpleElement(namespaceType = NamespaceType.DataNew, required = true)
    private String nickName;

    /**
     * A null value means no restriction: isWriteAble and isReadAble then depend only on kind.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private DefaultFieldPermissionConfig fieldPermission;

    /**
     * getDisplayName returns an empty string when this is null.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, required = true)
    private MultiLanguageText displayName;

    // 是否显示占位文字
    @SimpleAttribute(defaultValue = "true")
    private boolean placeHolder;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private HintData hint;

    @SimpleElement(namespaceType = NamespaceType.DataNew)
    private int length;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private CodeTableConfigItem codeTable;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private EasySearchConfigItem easySearch;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private DirectCodeDataConfigItem codeData;

    @ObjectElement(namespaceType = NamespaceType.DataNew, localName = "BDOEasySearch")
    private BDOEasySearchConfigItem bdoEasySearch;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private CombineSearchConfigItem combineSearch;

    /**
     * May be null; getLayout then returns a freshly created default on each call, which is never
     * stored here.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private SimpleFieldLayout layout;

    @ObjectElement(namespaceType = NamespaceType.DataNew, required = true)
    private ControlConfigItem control;

    /**
     * Collects any number of dynamically created constraint creators, built by the named factory
     * into an ArrayList.
     */
    @TagElement(namespaceType = NamespaceType.DataNew)
    @DynamicElement(factoryName =
            "__dn_xml_constraint_config_factory", isMultiple = true,
            collectionType = ArrayList.class)
    private List<IConfigCreator<BaseConstraint>> constraints;

    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private DefaultListDetailConfig listDetail;

    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private DefaultEditConfig edit;

    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private DefaultSearchStrategyConfig searchStrategy;

    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private CalculateExpression calculateExpression;

    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private DefaultExtensionConfig extension;

    /**
     * onReadObject copies nickName into this config's file name field. getUpload returns it only
     * while signatureConfig is null.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private DefaultUploadConfig upload;

    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private VerifyCodeConfig verifyCode;

    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private LocationConfig locationConfig;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private CityPickerConfig cityPickerConfig;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private BlockConfig blockConfig;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private PropertyExpressionsConfig propertyExpressions;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private MultiLevelComboConfig multiLevelComboConfig;

    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private SimpleFieldSwitchConfig switchConfig;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private CascaderConfig cascaderConfig;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private DefaultExpressionEditorConfig expressionEditorConfig;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private TitleLabelConfig titleLabelConfig;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private SeparatorConfig separatorConfig;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private BannerConfig bannerConfig;

    /**
     * Has the same type as upload, but onReadObject does not touch it and getUpload never returns
     * it.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private DefaultUploadConfig richTextConfig;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private RelationSearchConfig relationSearchConfig;

    /**
     * Supplies the values returned by getAdditionDecoder, getAdditionNickName and
     * getAdditionDefaultValue.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private NumericalUnitConfig numericalUnitConfig;

    /**
     * When present, onReadObject gives it the nick name and getUpload returns it in place of
     * upload.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private SignatureConfig signatureConfig;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private ArticleAgrementConfig articleAgrementConfig;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private AreaChooserConfig areaChooserConfig;

    /**
     * Leaves every field at its Java default; annotated defaults and derived state come from the
     * reading process and onReadObject.
     */
    public FieldConfigItem() {
    }

    /**
     * Builds a plain text field of type String with a default layout and search strategy. It does
     * not call onReadObject, so decoder and extension stay null until that runs. For example, new
     * FieldConfigItem("USER_NAME", "", "User") keeps an empty nickName until onReadObject derives
     * one from the field name.
     */
    public FieldConfigItem(String fieldName, String nickName, String displayName) {
        this.fieldName = fieldName;
        this.nickName = nickName;
        this.dataType = DbDataType.String;
        this.displayName = new MultiLanguageText(displayName);
        this.isEmpty = true;
        this.kind = FieldKind.Data;
        // The cast throws ClassCastException if createDefault returns an IFieldLayout that is not
        // a SimpleFieldLayout.
        this.layout = (SimpleFieldLayout) SimpleFieldLayout.createDefault();
        this.control = new ControlConfigItem(ControlType.Text);
        // Because this uses the no-argument constructor, the later null check in onReadObject
        // never replaces it with a strategy bound to this item.
        this.searchStrategy = new DefaultSearchStrategyConfig();
    }

    /**
     * Null-safe conversion: a null text yields defaultValue, otherwise the text's own toString.
     */
    public static String toString(MultiLanguageText lang, String defaultValue) {
        return lang == null ? defaultValue : lang.toString();
    }

    public MultiLevelComboConfig getMultiLevelComboConfig() {
        return multiLevelComboConfig;
    }

    public CityPickerConfig getCityPickerConfig() {
        return cityPickerConfig;
    }

    @Override
    public final CalculateExpression getCalculateExpression() {
        return calculateExpression;
    }

    public final LocationConfig getLocationConfig() {
        return locationConfig;
    }

    @Override
    public final IVerifyCode getVerifyCode() {
        return verifyCode;
    }

    public final boolean isPlaceHolder() {
        return placeHolder;
    }

    public final void setPlaceHolder(boolean placeHolder) {
        this.placeHolder = placeHolder;
    }

    public final HintData getHint() {
        return hint;
    }

    public final CodeTableConfigItem getCodeTable() {
        return codeTable;
    }

    public final EasySearchConfigItem getEasySearch() {
        return easySearch;
    }

    public final CombineSearchConfigItem getCombineSearch() {
        return combineSearch;
    }

    public final DirectCodeDataConfigItem getCodeData() {
        return codeData;
    }

    public final DefaultExtensionConfig getExtension() {
        return extension;
    }

    public final SimpleFieldSwitchConfig getSwitchConfig() {
        return switchConfig;
    }

    public DefaultExpressionEditorConfig getExpressionEditorConfig() {
        return expressionEditorConfig;
    }

    public BDOEasySearchConfigItem getBdoEasySearch() {
        return bdoEasySearch;
    }

    public boolean isHideFieldTitle() {
        return hideFieldTitle;
    }

    public void setHideFieldTitle(boolean hideFieldTitle) {
        this.hideFieldTitle = hideFieldTitle;
    }

    @Override
    public DefaultFieldPermissionConfig getFieldPermission() {
        return fieldPermission;
    }

    @Override
    public final DbDataType getDataType() {
        return dataType;
    }

    @Override
    public final String getDisplayName() {
        // Returns an empty string rather than null when no display name was given.
        return toString(displayName, "");
    }

    @Override
    public final String getFieldName() {
        return fieldName;
    }

    @Override
    public final boolean isAutoInc() {
        return isAutoInc;
    }

    @Override
    public final boolean isKey() {
        return isKey;
    }

    @Override
    public final String getNickName() {
        return nickName;
    }

    public boolean isWriteAble() {
        // True only for a Data field. Within that, it is true when there is no permission config,
        // or when the config reports writable. For example, kind Data with fieldPermission null
        // gives true, while any other kind gives false whatever the permission says.
        return getKind() == FieldKind.Data && (!Optional.ofNullable(getFieldPermission()).isPresent() || getFieldPermission().isWriteAble());
    }

    public boolean isReadAble() {
        // Uses the same rule as isWriteAble, applied to the read flag of the permission config.
        return getKind() == FieldKind.Data && (!Optional.ofNullable(getFieldPermission()).isPresent() || getFieldPermission().isReadAble());
    }

    public CascaderConfig getCascaderConfig() {
        return cascaderConfig;
    }

    @Override
    public final void onReadObject() {
        // The nick name is derived first so the later steps that copy nickName into upload and
        // signatureConfig receive the derived value, not an empty one.
        if (Strings.isNullOrEmpty(nickName))
            this.nickName = StringUtil.getNickName(fieldName);
        // A new decoder bound to this instance is built on every call, which lets copy rebind it
        // to the copied item.
        this.decoder = new SimpleFieldDecoder(this);
        if (upload != null) {
            upload.setFileNameField(nickName);
        }

        if (signatureConfig != null)
            signatureConfig.setNickName(nickName);

        // The default strategy created here is bound to this item, unlike the one from the
        // three-argument constructor.
        if (searchStrategy == null) {
            searchStrategy = new DefaultSearchStrategyConfig(this);
        }
        // After onReadObject, getExtension never returns null.
        if (extension == null) {
            this.extension = new DefaultExtensionConfig();
        }
    }

    @Override
    public final IFieldControl getControl() {
        return control;
    }

    @Override
    public final IFieldDecoder getDecoder() {
        return decoder;
    }

    @Override
    public IFieldDecoder getDecoder(IPageStyle pageStyle) {
        // Combines the base decoder and the list-detail config with the given page style through
        // DecodeLoader. It therefore relies on onReadObject having set the decoder.
        return DecodeLoader.getFieldDecoderByPage(getDecoder(), getListDetail(), pageStyle);
    }

    @Override
    public IFieldDecoder getAdditionDecoder() {
        // Returns the unit code only when the config, its unit code and that code's real decoder
        // are all non-null; in every other case it returns null.
        if (numericalUnitConfig != null && numericalUnitConfig.getUnitCode() != null && numericalUnitConfig.getUnitCode().getRealDecoder() != null)
            return numericalUnitConfig.getUnitCode();
        return null;
    }

    @Override
    public String getAdditionNickName() {
        // Unlike getAdditionDecoder, this checks only that the numerical unit config exists before
        // returning its bind field.
        if (numericalUnitConfig != null)
            return numericalUnitConfig.getBindField();
        return null;
    }

    @Override
    public IExpression getAdditionDefaultValue() {
        if (numericalUnitConfig != null)
            return numericalUnitConfig.getDefaultValue();
        return null;
    }

    @Override
    public final FieldKind getKind() {
        return kind;
    }

    @Override
    public final IFieldLayout getLayout() {
        // A missing layout never yields null here, but each call creates a separate default
        // object.
        return layout == null ? SimpleFieldLayout.createDefault() : layout;
    }

    @Override
    public final int getLength() {
        return length;
    }

    @Override
    public final int getPrecision() {
        return precision;
    }

    @Override
    public final IFieldUpload getUpload() {
        // The signature config takes precedence, so upload is returned only when no signature is
        // configured.
        if (signatureConfig != null)
            return signatureConfig;
        return upload;
    }

    public DefaultUploadConfig getUploadConfig() {
        // Returns the raw upload config, ignoring any signature config, unlike getUpload.
        return upload;
    }

    @Override
    public final boolean isEmpty() {
        return isEmpty;
    }

    @Override
    public final String getRegName() {
        // The registration name is the nick name, so it stays null or empty until onReadObject
        // derives it when none was given.
        return nickName;
    }

    @Override
    public final List<IConfigCreator<Object>> getConstraints() {
        // The raw-typed local lets the List of BaseConstraint creators be returned under the
        // interface's Object-typed signature. The same list instance is handed out, not a new one.
        List tmp = constraints;
        return tmp;
    }

    @Override
    public final IFieldEdit getEdit() {
        return edit;
    }

    @Override
    public ISearchStrategy getSearchStrategy() {
        return searchStrategy;
    }

    @Override
    public final IFieldListDetail getListDetail() {
        return listDetail;
    }

    public BlockConfig getBlockConfig() {
        return blockConfig;
    }

    public TitleLabelConfig getTitleLabelConfig() {
        return titleLabelConfig;
    }

    public SeparatorConfig getSeparatorConfig() {
        return separatorConfig;
    }

    public BannerConfig getBannerConfig() {
        return bannerConfig;
    }

    public DefaultUploadConfig getRichTextConfig() {
        return richTextConfig;
    }

    public RelationSearchConfig getRelationSearchConfig() {
        return relationSearchConfig;
    }

    @Override
    public final String toString() {
        // Produces, for example, "[userName, String]" from nickName userName and dataType String.
        return String.format("[%s, %s]", nickName, dataType);
    }

    public PropertyExpressionsConfig getPropertyExpressions() {
        return propertyExpressions;
    }

    public NumericalUnitConfig getNumericalUnitConfig() {
        return numericalUnitConfig;
    }

    public SignatureConfig getSignatureConfig() {
        return signatureConfig;
    }

    public ArticleAgrementConfig getArticleAgrementConfig() {
        return articleAgrementConfig;
    }

    public AreaChooserConfig getAreaChooserConfig() {
        return areaChooserConfig;
    }

    @Override
    public FieldConfigItem copy() {
        // After the base copy, each nested config, display text and the constraint list is
        // replaced with its CopyUtils result. Scalar fields and strings keep whatever super.copy
        // produced. decoder is not copied here but rebuilt below.
        FieldConfigItem fieldConfigItem = super.copy();
        fieldConfigItem.constraints = CopyUtils.copyCollection(constraints);
        fieldConfigItem.displayName = CopyUtils.copyObject(displayName);
        fieldConfigItem.hint = CopyUtils.copyObject(hint);
        fieldConfigItem.codeTable = CopyUtils.copyObject(codeTable);
        fieldConfigItem.easySearch = CopyUtils.copyObject(easySearch);
        fieldConfigItem.combineSearch = CopyUtils.copyObject(combineSearch);
        fieldConfigItem.codeData = CopyUtils.copyObject(codeData);
        fieldConfigItem.layout = CopyUtils.copyObject(layout);
        fieldConfigItem.control = CopyUtils.copyObject(control);
        fieldConfigItem.listDetail = CopyUtils.copyObject(listDetail);
        fieldConfigItem.edit = CopyUtils.copyObject(edit);
        fieldConfigItem.calculateExpression = CopyUtils.copyObject(calculateExpression);
        fieldConfigItem.extension = CopyUtils.copyObject(extension);
        fieldConfigItem.upload = CopyUtils.copyObject(upload);
        fieldConfigItem.verifyCode = CopyUtils.copyObject(verifyCode);
        fieldConfigItem.locationConfig = CopyUtils.copyObject(locationConfig);
        fieldConfigItem.cityPickerConfig = CopyUtils.copyObject(cityPickerConfig);
        fieldConfigItem.blockConfig = CopyUtils.copyObject(blockConfig);
        fieldConfigItem.propertyExpressions = CopyUtils.copyObject(propertyExpressions);
        fieldConfigItem.multiLevelComboConfig = CopyUtils.copyObject(multiLevelComboConfig);
        fieldConfigItem.switchConfig = CopyUtils.copyObject(switchConfig);
        fieldConfigItem.cascaderConfig = CopyUtils.copyObject(cascaderConfig);
        fieldConfigItem.searchStrategy = CopyUtils.copyObject(searchStrategy);
        fieldConfigItem.expressionEditorConfig = CopyUtils.copyObject(expressionEditorConfig);
        fieldConfigItem.fieldPermission = CopyUtils.copyObject(fieldPermission);
        fieldConfigItem.bdoEasySearch = CopyUtils.copyObject(bdoEasySearch);
        fieldConfigItem.titleLabelConfig = CopyUtils.copyObject(titleLabelConfig);
        fieldConfigItem.separatorConfig = CopyUtils.copyObject(separatorConfig);
        fieldConfigItem.bannerConfig = CopyUtils.copyObject(bannerConfig);
        fieldConfigItem.richTextConfig = CopyUtils.copyObject(richTextConfig);
        fieldConfigItem.numericalUnitConfig = CopyUtils.copyObject(numericalUnitConfig);
        fieldConfigItem.articleAgrementConfig = CopyUtils.copyObject(articleAgrementConfig);
        fieldConfigItem.relationSearchConfig = CopyUtils.copyObject(relationSearchConfig);
        fieldConfigItem.signatureConfig = CopyUtils.copyObject(signatureConfig);
        fieldConfigItem.areaChooserConfig = CopyUtils.copyObject(areaChooserConfig);

        // Reruns the post-read derivation on the copy: it builds a decoder bound to the copy and
        // pushes the nick name into the copied upload and signature configs.
        fieldConfigItem.onReadObject();
        return fieldConfigItem;
    }

    @Override
    public boolean equals(Object o) {
        // The comparison includes the derived decoder along with the configured members, so
        // equality also depends on how the decoders compare.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FieldConfigItem that = (FieldConfigItem) o;
        return isKey == that.isKey &&
                isAutoInc == that.isAutoInc &&
                isEmpty == that.isEmpty &&
                precision == that.precision &&
                placeHolder == that.placeHolder &&
                length == that.length &&
                Objects.equals(decoder, that.decoder) &&
                dataType == that.dataType &&
                kind == that.kind &&
                Objects.equals(fieldName, that.fieldName) &&
                Objects.equals(nickName, that.nickName) &&
                Objects.equals(fieldPermission, that.fieldPermission) &&
                Objects.equals(displayName, that.displayName) &&
                Objects.equals(hint, that.hint) &&
                Objects.equals(codeTable, that.codeTable) &&
                Objects.equals(easySearch, that.easySearch) &&
                Objects.equals(codeData, that.codeData) &&
                Objects.equals(bdoEasySearch, that.bdoEasySearch) &&
                Objects.equals(combineSearch, that.combineSearch) &&
                Objects.equals(layout, that.layout) &&
                Objects.equals(control, that.control) &&
                Objects.equals(constraints, that.constraints) &&
                Objects.equals(listDetail, that.listDetail) &&
                Objects.equals(edit, that.edit) &&
                Objects.equals(searchStrategy, that.searchStrategy) &&
                Objects.equals(calculateExpression, that.calculateExpression) &&
                Objects.equals(extension, that.extension) &&
                Objects.equals(upload, that.upload) &&
                Objects.equals(verifyCode, that.verifyCode) &&
                Objects.equals(locationConfig, that.locationConfig) &&
                Objects.equals(cityPickerConfig, that.cityPickerConfig) &&
                Objects.equals(blockConfig, that.blockConfig) &&
                Objects.equals(propertyExpressions, that.propertyExpressions) &&
                Objects.equals(multiLevelComboConfig, that.multiLevelComboConfig) &&
                Objects.equals(switchConfig, that.switchConfig) &&
                Objects.equals(cascaderConfig, that.cascaderConfig) &&
                Objects.equals(expressionEditorConfig, that.expressionEditorConfig) &&
                Objects.equals(titleLabelConfig, that.titleLabelConfig) &&
                Objects.equals(separatorConfig, that.separatorConfig) &&
                Objects.equals(bannerConfig, that.bannerConfig) &&
                Objects.equals(richTextConfig, that.richTextConfig) &&
                Objects.equals(relationSearchConfig, that.relationSearchConfig) &&
                Objects.equals(numericalUnitConfig, that.numericalUnitConfig) &&
                Objects.equals(signatureConfig, that.signatureConfig) &&
                Objects.equals(areaChooserConfig, that.areaChooserConfig);
    }

    @Override
    public int hashCode() {
        // Hashes the same members that equals compares, so equal items get equal hash codes; both
        // lists must change together.
        return Objects.hash(decoder, dataType, isKey, isAutoInc, isEmpty, precision, kind, fieldName, nickName, fieldPermission, displayName, placeHolder, hint, length, codeTable, easySearch, codeData, bdoEasySearch, combineSearch, layout, control, constraints, listDetail, edit, searchStrategy, calculateExpression, extension, upload, verifyCode, locationConfig, cityPickerConfig, blockConfig, propertyExpressions, multiLevelComboConfig, switchConfig, cascaderConfig, expressionEditorConfig, titleLabelConfig, separatorConfig, bannerConfig, richTextConfig, relationSearchConfig, numericalUnitConfig, signatureConfig, areaChooserConfig);
    }
}
