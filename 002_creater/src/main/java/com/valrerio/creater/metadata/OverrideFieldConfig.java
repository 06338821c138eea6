/*
 * Holds one field's override settings as nullable, annotated fields. Simple attributes cover
 * emptiness, order, control type, the page styles shown by default, placeholder, override strategy
 * and title hiding. Nested object elements cover display name, hint, search, layout, constraints,
 * list, edit, permissions and many per-control configs. Getters return the stored values directly,
 * and only a few properties also have setters. copy() starts from the base class copy, passes each
 * nested object through CopyUtils and clones the EnumSet. equals and hashCode both take in the
 * base class plus the same set of fields, so they stay consistent for hashed collections.
 */
package com.valrerio.creater.metadata;

import com.valrerio.core.data.MultiLanguageText;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.NullableEnumTypeConverter;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.creater.data.CalculateExpression;
import com.valrerio.creater.data.DefaultUploadConfig;
import com.valrerio.creater.data.HintData;
import com.valrerio.creater.data.MultiLevelComboConfig;
import com.valrerio.creater.data.OverrideFieldPermissionConfig;
import com.valrerio.creater.data.PropertyExpressionsConfig;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.impl.CodeTableConfigItem;
import com.valrerio.creater.data.impl.CombineSearchConfigItem;
import com.valrerio.creater.data.impl.DefaultExpressionEditorConfig;
import com.valrerio.creater.data.impl.EasySearchConfigItem;
import com.valrerio.creater.data.impl.EnumSetPageStyleTypeConverter;
import com.valrerio.creater.data.impl.NumericalUnitConfig;
import com.valrerio.creater.data.impl.RelationSearchConfig;
import com.valrerio.creater.data.impl.SignatureConfig;
import com.valrerio.creater.data.impl.bdo.BDOEasySearchConfigItem;
import com.valrerio.creater.data.location.LocationConfig;
import com.valrerio.creater.data.map.AreaChooserConfig;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.data.virtual.BannerConfig;
import com.valrerio.creater.data.virtual.SeparatorConfig;
import com.valrerio.creater.data.virtual.TitleLabelConfig;
import com.valrerio.creater.metadata.impl.BaseFieldConfig;
import com.valrerio.creater.metadata.impl.OverrideCascaderConfig;
import com.valrerio.creater.metadata.impl.OverrideEditConfig;
import com.valrerio.creater.metadata.impl.OverrideExtensionConfig;
import com.valrerio.creater.metadata.impl.OverrideFieldStrategy;
import com.valrerio.creater.metadata.impl.OverrideLayoutConfig;
import com.valrerio.creater.metadata.impl.OverrideListDetailConfig;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;

/**
 * Extends BaseFieldConfig with itself as the type argument, which is what lets super.copy() in
 * copy() return an OverrideFieldConfig with no cast. Every property here is a wrapper, collection
 * or object type, so each one can be null when it was never given.
 */
public class OverrideFieldConfig extends BaseFieldConfig<OverrideFieldConfig> {
    /**
     * Read back through isEmpty(), which returns the Boolean wrapper rather than a primitive; a
     * caller that unboxes it when it was never set gets a NullPointerException.
     */
    @SimpleAttribute
    private Boolean isEmpty;
    /**
     * Kept as an Integer rather than an int, so an absent order stays null instead of reading as
     * 0.
     */
    @SimpleAttribute
    private Integer order;
    /**
     * Read and written through NullableEnumTypeConverter with useObjectType set, so it can stay
     * null; equals compares it with == and hashCode includes it.
     */
    @SimpleAttribute
    @TypeConverter(value = NullableEnumTypeConverter.class, useObjectType = true)
    private ControlType control;

    /**
     * Set of page styles converted by EnumSetPageStyleTypeConverter. It is the one property that
     * copy() duplicates itself with clone() rather than through CopyUtils, and it does so only
     * when the set is non-null.
     */
    @SimpleAttribute
    @TypeConverter(EnumSetPageStyleTypeConverter.class)
    private EnumSet<PageStyle> defaultShow;

    @SimpleAttribute
    private Boolean placeHolder;
    @SimpleAttribute
    private OverrideFieldStrategy overrideStrategy;

    @SimpleAttribute   //隐藏字段标题（不显示表头或者标签）
    private Boolean hideFieldTitle;


    /**
     * Every nested object element from here down uses the DataNew namespace and is passed through
     * CopyUtils in copy(). A new element added here must also be added there, and to both equals
     * and hashCode if it should count for equality.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private OverrideFieldPermissionConfig fieldPermission;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private MultiLanguageText displayName;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private HintData hint;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private CodeTableConfigItem codeTable;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private EasySearchConfigItem easySearch;

    /**
     * The only element in this class that gives an explicit localName, BDOEasySearch, instead of
     * leaving it to the annotation's default.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, localName = "BDOEasySearch")
    private BDOEasySearchConfigItem bdoEasySearch;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private CombineSearchConfigItem combineSearch;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private OverrideLayoutConfig layout;

    /**
     * Holds many constraint creators, built through the factory named in factoryName and gathered
     * into an ArrayList. Unlike the single-object elements it is duplicated with copyCollection,
     * and getConstraints hands out this list itself.
     */
    @TagElement(namespaceType = NamespaceType.DataNew)
    @DynamicElement(factoryName = "__dn_xml_constraint_config_factory", isMultiple = true, collectionType = ArrayList.class)
    private List<IConfigCreator<BaseConstraint>> constraints;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private OverrideListDetailConfig listDetail;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private OverrideEditConfig edit;

    /**
     * The only element flagged useConstructor; it is duplicated in copy() like the others.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private CalculateExpression calculateExpression;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private OverrideExtensionConfig extension;


    /**
     * upload and richTextConfig share the DefaultUploadConfig type but are separate elements,
     * copied and compared separately.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private DefaultUploadConfig upload;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private LocationConfig locationConfig;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private PropertyExpressionsConfig propertyExpressions;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private MultiLevelComboConfig multiLevelComboConfig;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private SimpleFieldSwitchConfig switchConfig;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private OverrideCascaderConfig cascaderConfig;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private DefaultExpressionEditorConfig expressionEditorConfig;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private TitleLabelConfig titleLabelConfig;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private SeparatorConfig separatorConfig;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private BannerConfig bannerConfig;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private DefaultUploadConfig richTextConfig;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private RelationSearchConfig relationSearchConfig;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private NumericalUnitConfig numericalUnitConfig;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private ArticleAgrementConfig articleAgrementConfig;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private SignatureConfig signatureConfig;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private AreaChooserConfig areaChooserConfig;

    /**
     * Fields without a setter are written inside this class only by copy(). Getters return the
     * stored reference, so changing an object returned from here changes this config too.
     */
    public final CalculateExpression getCalculateExpression() {
        return calculateExpression;
    }

    public RelationSearchConfig getRelationSearchConfig() {
        return relationSearchConfig;
    }

    public void setRelationSearchConfig(RelationSearchConfig relationSearchConfig) {
        this.relationSearchConfig = relationSearchConfig;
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
     * Returns the wrapper, which is null when the attribute was never set; callers should not
     * unbox it without a check.
     */
    public Boolean getHideFieldTitle() {
        return hideFieldTitle;
    }

    public void setHideFieldTitle(Boolean hideFieldTitle) {
        this.hideFieldTitle = hideFieldTitle;
    }

    /**
     * Returns the Boolean wrapper, not a primitive, so the result can be null.
     */
    public final Boolean isEmpty() {
        return isEmpty;
    }

    public final Integer getOrder() {
        return order;
    }

    public final ControlType getControl() {
        return control;
    }

    public final Boolean getPlaceHolder() {
        return placeHolder;
    }

    public final MultiLanguageText getDisplayName() {
        return displayName;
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

    public final OverrideLayoutConfig getLayout() {
        return layout;
    }

    public final OverrideListDetailConfig getListDetail() {
        return listDetail;
    }

    public final OverrideEditConfig getEdit() {
        return edit;
    }

    public final OverrideExtensionConfig getExtension() {
        return extension;
    }

    public final LocationConfig getLocationConfig() {
        return locationConfig;
    }

    public final DefaultUploadConfig getUpload() {
        return upload;
    }

    /**
     * Returns the stored list itself, possibly null; adding or removing creators through it
     * changes this config.
     */
    public List<IConfigCreator<BaseConstraint>> getConstraints() {
        return constraints;
    }

    /**
     * Reads the field propertyExpressions even though the getter name adds Config.
     */
    public PropertyExpressionsConfig getPropertyExpressionsConfig() {
        return propertyExpressions;
    }

    public SimpleFieldSwitchConfig getSwitchConfig() {
        return switchConfig;
    }

    public OverrideCascaderConfig getCascaderConfig() {
        return cascaderConfig;
    }

    public DefaultExpressionEditorConfig getExpressionEditorConfig() {
        return expressionEditorConfig;
    }

    public MultiLevelComboConfig getMultiLevelComboConfig() {
        return multiLevelComboConfig;
    }

    public OverrideFieldPermissionConfig getFieldPermission() {
        return fieldPermission;
    }

    public OverrideFieldStrategy getOverrideStrategy() {
        return overrideStrategy;
    }

    public BDOEasySearchConfigItem getBdoEasySearch() {
        return bdoEasySearch;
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

    /**
     * Returns the stored EnumSet, which may be null; adding or removing styles through it changes
     * this config and its hash code.
     */
    public EnumSet<PageStyle> getDefaultShow() {
        return defaultShow;
    }

    public SignatureConfig getSignatureConfig() {
        return signatureConfig;
    }

    @Override
    public OverrideFieldConfig copy() {
        // The self-typed base class makes super.copy() return this class. The scalar attributes
        // are not reassigned below, so their values in the copy are whatever super.copy()
        // produced.
        OverrideFieldConfig other = super.copy();
        other.displayName = CopyUtils.copyObject(displayName);
        other.hint = CopyUtils.copyObject(hint);
        other.codeTable = CopyUtils.copyObject(codeTable);
        other.easySearch = CopyUtils.copyObject(easySearch);
        other.layout = CopyUtils.copyObject(layout);
        // The constraints list goes through copyCollection rather than copyObject, because it
        // holds a collection of creators rather than one object.
        other.constraints = CopyUtils.copyCollection(constraints);
        other.listDetail = CopyUtils.copyObject(listDetail);
        other.edit = CopyUtils.copyObject(edit);
        other.calculateExpression = CopyUtils.copyObject(calculateExpression);
        other.extension = CopyUtils.copyObject(extension);
        other.upload = CopyUtils.copyObject(upload);
        other.locationConfig = CopyUtils.copyObject(locationConfig);
        other.propertyExpressions = CopyUtils.copyObject(propertyExpressions);
        other.switchConfig = CopyUtils.copyObject(switchConfig);
        other.cascaderConfig = CopyUtils.copyObject(cascaderConfig);
        other.expressionEditorConfig = CopyUtils.copyObject(expressionEditorConfig);
        other.multiLevelComboConfig = CopyUtils.copyObject(multiLevelComboConfig);
        other.fieldPermission = CopyUtils.copyObject(fieldPermission);
        other.bdoEasySearch = CopyUtils.copyObject(bdoEasySearch);
        other.titleLabelConfig = CopyUtils.copyObject(titleLabelConfig);
        other.separatorConfig = CopyUtils.copyObject(separatorConfig);
        other.bannerConfig = CopyUtils.copyObject(bannerConfig);
        other.richTextConfig = CopyUtils.copyObject(richTextConfig);
        other.combineSearch = CopyUtils.copyObject(combineSearch);
        other.relationSearchConfig = CopyUtils.copyObject(relationSearchConfig);
        other.numericalUnitConfig = CopyUtils.copyObject(numericalUnitConfig);
        other.signatureConfig = CopyUtils.copyObject(signatureConfig);
        other.articleAgrementConfig = CopyUtils.copyObject(articleAgrementConfig);
        other.areaChooserConfig = CopyUtils.copyObject(areaChooserConfig);

        // EnumSet.clone gives a separate set with the same styles. If the original holds two
        // styles, the copy starts with those two, and later adds or removes on either set are not
        // seen by the other. When the set is null it is left as super.copy() produced it.
        if (this.defaultShow != null) {
            other.defaultShow = this.defaultShow.clone();
        }

        return other;
    }

    @Override
    public boolean equals(Object o) {
        // Same-reference shortcut, which also makes equals reflexive without walking every field.
        if (this == o) {
            return true;
        }
        // Comparing getClass() rather than using instanceof means a subclass instance never equals
        // a plain OverrideFieldConfig, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Inherited state is compared before the cast and the field checks, so two configs that
        // differ only in base-class fields are unequal.
        if (!super.equals(o)) {
            return false;
        }
        OverrideFieldConfig that = (OverrideFieldConfig) o;
        // Objects.equals treats two nulls as equal, so two configs with the same unset fields
        // match. EnumSet and List equality compare contents, so two configs with the same styles
        // in separate sets are still equal.
        return Objects.equals(isEmpty, that.isEmpty) &&
                Objects.equals(order, that.order) &&
                control == that.control &&
                Objects.equals(defaultShow, that.defaultShow) &&
                Objects.equals(placeHolder, that.placeHolder) &&
                overrideStrategy == that.overrideStrategy &&
                Objects.equals(fieldPermission, that.fieldPermission) && Objects.equals(displayName, that.displayName) &&
                Objects.equals(hint, that.hint) &&
                Objects.equals(codeTable, that.codeTable) &&
                Objects.equals(easySearch, that.easySearch) &&
                Objects.equals(bdoEasySearch, that.bdoEasySearch) &&
                Objects.equals(combineSearch, that.combineSearch) &&
                Objects.equals(layout, that.layout) &&
                Objects.equals(constraints, that.constraints) &&
                Objects.equals(listDetail, that.listDetail) &&
                Objects.equals(edit, that.edit) &&
                Objects.equals(calculateExpression, that.calculateExpression) &&
                Objects.equals(extension, that.extension) &&
                Objects.equals(upload, that.upload) &&
                Objects.equals(locationConfig, that.locationConfig) &&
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
                Objects.equals(signatureConfig, that.signatureConfig);
    }

    @Override
    public int hashCode() {
        // Hashes super.hashCode() plus exactly the fields that equals compares, so equal objects
        // get equal hashes. Changing any of these fields while the object is a HashSet member or a
        // HashMap key makes it unfindable.
        return Objects.hash(super.hashCode(), isEmpty, order, control, defaultShow, placeHolder, overrideStrategy, fieldPermission, displayName, hint, codeTable, easySearch, bdoEasySearch, combineSearch, layout, constraints, listDetail, edit, calculateExpression, extension, upload, locationConfig, propertyExpressions, multiLevelComboConfig, switchConfig, cascaderConfig, expressionEditorConfig, titleLabelConfig, separatorConfig, bannerConfig, richTextConfig, relationSearchConfig, numericalUnitConfig, signatureConfig);
    }
}
