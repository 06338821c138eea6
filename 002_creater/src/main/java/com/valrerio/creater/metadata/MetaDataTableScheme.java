/*
 * Builds a per-page metadata view of a table: a list of MetaDataField objects plus table name,
 * description and alias, taken from a source ITableSchemeEx and the request input. The configured
 * constructors keep the source fields that suit the current page style and turn each one into a
 * MetaDataField through a processor. The BaseSingleMetaDataConfig constructor then applies
 * deletions, per-field overrides, meta processors and added fields in that order. Each constructor
 * ends by letting every field resolve references against the finished list. Under IgnoreNull an
 * override changes only the values its config sets, while any other strategy also clears or resets
 * what the config leaves out. Id and name lookups go to the source scheme when it also implements
 * IDisplayObject.
 */
package com.valrerio.creater.metadata;

import com.valrerio.core.sys.DataNewException;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.IRegName;
import com.valrerio.core.sys.RegNameList;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.core.toolkit.ObjectKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.CreaterDataXml;
import com.valrerio.creater.data.DbTreeDefinition;
import com.valrerio.creater.data.DefaultEditConfig;
import com.valrerio.creater.data.DefaultExtensionConfig;
import com.valrerio.creater.data.DefaultFieldPermissionConfig;
import com.valrerio.creater.data.DefaultListDetailConfig;
import com.valrerio.creater.data.DefaultSearchStrategyConfig;
import com.valrerio.creater.data.OverrideFieldPermissionConfig;
import com.valrerio.creater.data.impl.ControlConfigItem;
import com.valrerio.creater.data.impl.FieldConfigItem;
import com.valrerio.creater.data.internal.DataSourceExceptionBuilder;
import com.valrerio.creater.metadata.impl.AddFieldConfig;
import com.valrerio.creater.metadata.impl.BaseFieldConfig;
import com.valrerio.creater.metadata.impl.BaseSingleMetaDataConfig;
import com.valrerio.creater.metadata.impl.IMetaProcess;
import com.valrerio.creater.metadata.impl.OverrideEditConfig;
import com.valrerio.creater.metadata.impl.OverrideExtensionConfig;
import com.valrerio.creater.metadata.impl.OverrideListDetailConfig;
import com.valrerio.creater.metadata.impl.OverrideSearchStrategyConfig;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Strings;

import java.util.EnumSet;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

public class MetaDataTableScheme implements ITableSchemeEx, IRegName, IDisplayObject {
    /**
     * Fields looked up by nickname through getItem and containsKey. getList and getExFields hand
     * out this same object, so changes made through them change this scheme.
     */
    private final RegNameList<MetaDataField> list;
    private String tableDesc;
    private String tableName;
    private String tableAlias;
    /**
     * Source scheme that answers getId and getName; it is set only when supportDisplayObject is
     * true and stays null otherwise.
     */
    private IDisplayObject displayObject;
    private boolean supportDisplayObject;

    /**
     * Starts with an empty field list; the configured constructors call it first and fill the list
     * themselves.
     */
    private MetaDataTableScheme() {
        this.list = new RegNameList<>();
    }

    public MetaDataTableScheme(MetaDataTableScheme scheme, Iterable<MetaDataField> fields) {
        AssertKit.notNull(scheme);
        AssertKit.notNull(fields);
        // The scheme passed here is a MetaDataTableScheme, which implements IDisplayObject, so
        // supportDisplayObject is always true on this path. Id and name lookups then go to the
        // source scheme, which may itself answer null.
        this.setSupportObject(scheme);
        this.list = new RegNameList<>();
        // Entries are copied into a new list, so removing a field here leaves the source's list
        // alone. The MetaDataField objects themselves are the same instances in both schemes.
        this.list.addAll(scheme.getList());
        this.tableName = scheme.getTableName();
        this.tableAlias = scheme.getTableAlias();
        this.tableDesc = scheme.getTableDesc();
        for (MetaDataField item : fields) {
            this.list.add(item);
        }
        // References are resolved again after the extra fields are appended, so the copied fields
        // can also refer to the new ones.
        this.processRefField();
    }

    /**
     * Takes an ISingleMetaData config, which brings no deletions, overrides or added fields. Meta
     * processors run only when the list of them is non-null.
     */
    public MetaDataTableScheme(ITableSchemeEx scheme, final IInputData input, ISingleMetaData config, final ITableSchemaMetadataFieldProcessor processor, List<IConfigCreator<IMetaProcess>> metaProcess) {
        this();
        AssertKit.notNull(scheme);
        AssertKit.notNull(input);
        AssertKit.notNull(config);
        AssertKit.notNull(processor);
        this.setSupportObject(scheme);
        this.tableName = scheme.getTableName();
        this.tableDesc = scheme.getTableDesc();
        this.tableAlias = scheme.getTableAlias();
        final PageStyle pageStyle = input.getStyle().getStyle();
        // A field is kept when its control's default-show set contains the page style. A field
        // that would be hidden stays only if the processor's makeFieldDisappear returns true for
        // it.
        Iterable<IFieldInfoEx> list = StreamSupport.stream(scheme.getExFields().spliterator(), false).filter((iFieldInfoEx) -> {
            boolean show = MetaDataTableScheme.isShow(iFieldInfoEx, pageStyle, null);
            if (!show) {
                return processor.makeFieldDisappear(iFieldInfoEx, input);
            } else {
                return show;
            }
        }).collect(Collectors.toList());
        for (IFieldInfoEx item : list) {
            MetaDataField fieldInfo = processor.build(scheme, item, input, config);
            this.list.add(fieldInfo);
        }
        // Because of this null guard, the __SearchConfig check inside secondOverrideFields can
        // never throw on this path.
        if (metaProcess != null) {
            this.secondOverrideFields(this, input, metaProcess);
        }
        // Runs last so that every field resolves references against the complete list.
        this.processRefField();
    }

    public MetaDataTableScheme(ITableSchemeEx scheme, final IInputData input, final BaseSingleMetaDataConfig<?> config, final ITableSchemaMetadataFieldProcessorEx createFunc) {
        this();
        AssertKit.notNull(scheme);
        AssertKit.notNull(input);
        AssertKit.notNull(config);
        AssertKit.notNull(createFunc);
        this.setSupportObject(scheme);
        // A null or empty config table name or alias falls back to the source scheme. The
        // description checks only for null, so an empty description object from the config still
        // replaces the source's.
        this.tableName = !Strings.isNullOrEmpty(config.getTableName()) ? config.getTableName() : scheme.getTableName();
        this.tableDesc = (config.getTableDesc() != null ? config.getTableDesc().toString() : scheme.getTableDesc());
        this.tableAlias = (!Strings.isNullOrEmpty(config.getTableAlias()) ? config.getTableAlias() : scheme.getTableAlias());
        final PageStyle pageStyle = input.getStyle().getStyle();
        // Uses the same keep rule as the other constructor. The override configs are passed in,
        // but isShow does not read them, so an override's defaultShow cannot bring back a field
        // dropped here unless createFunc keeps it.
        Iterable<IFieldInfoEx> list = StreamSupport.stream(scheme.getExFields().spliterator(), false).filter((item) -> {
            boolean show = MetaDataTableScheme.isShow(item, pageStyle, config.getOverrideFields());
            if (!show) {
                return createFunc.makeFieldDisappear(item, input);
            } else {
                return show;
            }
        }).collect(Collectors.toList());
        for (IFieldInfoEx item : list) {
            MetaDataField fieldInfo = createFunc.build(scheme, item, input, config);
            this.list.add(fieldInfo);
        }

        // Deletions run first, so later overrides for a deleted nickname find nothing and are
        // skipped. Meta processors see the overridden fields. Added fields come after both steps,
        // so neither overrides nor meta processors touch them, but processAfterOverride and
        // processRefField still do.
        this.delFields(config.getDelFields());
        this.overrideFields(input, config.getOverrideFields(), config.getOverrideSearchs(), scheme);
        // There is no null guard here: a null meta process list together with a __SearchConfig
        // query parameter makes secondOverrideFields throw.
        this.secondOverrideFields(this, input, config.getMetaProcess());
        this.addFields(input, config.getAddFields());
        for (MetaDataField field : this.list) {
            createFunc.processAfterOverride(scheme, field, input, config);
        }
        this.processRefField();
    }

    /**
     * Only the field's control default-show set decides the result; the overrideFields argument is
     * not consulted.
     */
    private static boolean isShow(IFieldInfoEx field, PageStyle pageStyle, RegNameList<OverrideFieldConfig> overrideFields) {
        return field.getControl().getDefaultShow().contains(pageStyle);
    }

    /**
     * Throws DataNewException when the query string carries __SearchConfig but no meta process
     * list was supplied. Each creator builds a fresh IMetaProcess, which receives this scheme and
     * may change its fields. Processors run in list order, and an empty list does nothing.
     */
    private void secondOverrideFields(MetaDataTableScheme schema, IInputData input, List<IConfigCreator<IMetaProcess>> metaProcess) {
        if ((input.getQueryString().get("__SearchConfig") != null) && (metaProcess == null)) {
            throw new DataNewException("当前的表单未支持链接参数功能，请重新保存该表单模板！", this);
        }
        if (CollectionKit.isNotEmpty(metaProcess)) {
            for (IConfigCreator<IMetaProcess> metaCreator : metaProcess) {
                IMetaProcess metaObject = (IMetaProcess) metaCreator.createObject();
                metaObject.processMetaData(schema, input);
            }
        }
    }

    private void setSupportObject(ITableSchemeEx schema) {
        // The flag is cleared before the check so that it ends up true only when the scheme really
        // is an IDisplayObject.
        this.supportDisplayObject = false;
        if (schema instanceof IDisplayObject) {
            this.supportDisplayObject = true;
            this.displayObject = (IDisplayObject) schema;
        }
    }

    @Override
    public IFieldInfo getItem(String nickName) {
        return this.list.getItem(nickName);
    }

    @Override
    public String getRegName() {
        // The alias wins when non-empty. For example, table name "orders" with alias "" gives
        // "orders", and with alias "o" gives "o".
        return StringKit.isEmpty(this.tableAlias) ? this.tableName : this.tableAlias;
    }

    @Override
    public Iterable<IFieldInfoEx> getExFields() {
        // Returns the field list itself, viewed as Iterable<IFieldInfoEx> through a raw type,
        // without copying it.
        Iterable iterable = this.list;
        return iterable;
    }

    @Override
    public String getTableDesc() {
        return this.tableDesc;
    }

    @Override
    public String getTableName() {
        return this.tableName;
    }

    @Override
    public String getTableAlias() {
        return this.tableAlias;
    }

    /**
     * Returns the live list; adding to it or removing from it changes this scheme directly.
     */
    public final RegNameList<MetaDataField> getList() {
        return this.list;
    }

    /**
     * Every nickname listed must exist in the list. A missing one is passed to
     * DataSourceExceptionBuilder.throwFormCheckException along with the table name. A null list
     * means no deletions.
     */
    private void delFields(List<BaseFieldConfig> delFields) {
        if (delFields != null) {
            for (BaseFieldConfig field : delFields) {
                MetaDataField item = this.list.getItem(field.getNickName());
                if (item != null) {
                    this.list.remove(item);
                } else {
                    DataSourceExceptionBuilder.throwFormCheckException(this, "元数据删除", this.getTableName(), field.getNickName());
                }
            }
        }
    }

    /**
     * Each added field is built from its config and the page style, has its control set for that
     * style, and is appended at the end. A null list adds nothing.
     */
    private void addFields(IInputData input, List<AddFieldConfig> addFields) {
        if (addFields != null) {
            for (AddFieldConfig field : addFields) {
                MetaDataField fieldInfo = new MetaDataField(field, input.getStyle());
                fieldInfo.setControl(input.getStyle());
                this.list.add(fieldInfo);
            }
        }
    }

    /**
     * Hands each field the whole list, so it must run after every addition and removal.
     */
    private void processRefField() {
        for (MetaDataField field : this.list) {
            field.processRefField(this.list);
        }
    }

    @Override
    public IFieldInfo getId() {
        // Returns null when the source scheme is not an IDisplayObject; getName follows the same
        // rule.
        return this.supportDisplayObject ? this.displayObject.getId() : null;
    }

    @Override
    public IFieldInfo getName() {
        return this.supportDisplayObject ? this.displayObject.getName() : null;
    }

    @Override
    public boolean getSupportDisplay() {
        return this.supportDisplayObject;
    }

    /**
     * Override configs whose nickname is not in the list are skipped silently, unlike in
     * delFields. IgnoreNull applies only the values that are set, and every other strategy goes
     * through overrideWithNull. The display is then recomputed for the page style.
     */
    private void overrideFields(IInputData input, RegNameList<OverrideFieldConfig> overrideFields, RegNameList<OverrideSearchStrategyConfig> overrideSearch, ITableSchemeEx scheme) {
        if (overrideFields != null) {
            for (OverrideFieldConfig field : overrideFields) {
                MetaDataField item = this.list.getItem(field.getNickName());
                if (item != null) {
                    switch (field.getOverrideStrategy()) {
                        case IgnoreNull: {
                            this.overrideIgnoreNull(input, scheme, field, item);
                            break;
                        }
                        default: {
                            this.overrideWithNull(input, scheme, field, item);
                            break;
                        }
                    }
                    item.setDisplay(input.getStyle());
                }
            }
        }
        if (overrideSearch != null) {
            for (OverrideSearchStrategyConfig searchStrategyConfig : overrideSearch) {
                // Missing nicknames are skipped. The cast expects the field's search strategy to
                // be a DefaultSearchStrategyConfig, which then merges the override into itself.
                MetaDataField item = this.list.getItem(searchStrategyConfig.getNickName());
                if (item == null) {
                    continue;
                }
                DefaultSearchStrategyConfig searchStrategy = (DefaultSearchStrategyConfig) item.getSearchStrategy();
                searchStrategy.override(searchStrategyConfig);
            }
        }
        // Applies only when the source is a CreaterDataXml and the context value "inTree" is
        // exactly "true". The layer, parent id, leaf and path fields are then forced read-only,
        // and setFieldReadonly ignores names that are empty or absent.
        if (scheme instanceof CreaterDataXml && "true".equals(input.getContext().get("inTree"))) {
            DbTreeDefinition treeDefinition = ((CreaterDataXml) scheme).getTreeDefinition();
            if (treeDefinition != null) {
                this.setFieldReadonly(treeDefinition.getLayerField());
                this.setFieldReadonly(treeDefinition.getParentIdField());
                this.setFieldReadonly(treeDefinition.getLeafField());
                this.setFieldReadonly(treeDefinition.getPathField());
            }
        }
    }

    /**
     * IgnoreNull strategy: each property below changes only when the override config sets it, and
     * an unset one keeps the field's current value.
     */
    private void overrideIgnoreNull(IInputData input, ITableSchemeEx scheme, OverrideFieldConfig field, MetaDataField item) {
        // The field is looked up in the source scheme rather than in this list, so
        // overrideNullableProperties can compare against the field's original control setup.
        IFieldInfo schemaInfo = scheme.getItem(field.getNickName());
        this.overrideNullableProperties(input, field, item, schemaInfo);

        if (field.getDisplayName() != null) {
            item.setDisplayName(field.getDisplayName().toString());
        }
        if (field.getHint() != null) {
            item.setHint(field.getHint().toString());
            item.setPrefix(field.getHint().getPrefix());
            item.setSuffix(field.getHint().getSuffix());
            item.setHintPosition(field.getHint().getPosition());
        }
        // The first non-null of code table, easy search, BDO easy search and combine search wins.
        // The last three all produce an EasySearch decoder, and when all four are null the decoder
        // stays as it is.
        if (field.getCodeTable() != null) {
            item.setDecoder(new SimpleFieldDecoder(field.getCodeTable(), DecoderType.CodeTable));
        } else if (field.getEasySearch() != null) {
            item.setDecoder(new SimpleFieldDecoder(field.getEasySearch(), DecoderType.EasySearch));
        } else if (field.getBdoEasySearch() != null) {
            item.setDecoder(new SimpleFieldDecoder(field.getBdoEasySearch(), DecoderType.EasySearch));
        } else if (field.getCombineSearch() != null) {
            item.setDecoder(new SimpleFieldDecoder(field.getCombineSearch(), DecoderType.EasySearch));
        }
        // The layout is changed in place; the cast expects a SimpleFieldLayout.
        if (field.getLayout() != null) {
            ((SimpleFieldLayout) item.getLayout()).override(field.getLayout(), field.getOverrideStrategy());
        }
        if (field.getCalculateExpression() != null) {
            item.setCalculateExpression(field.getCalculateExpression());
        }
        if (field.getSwitchConfig() != null) {
            item.setSwitchConfig(field.getSwitchConfig());
        }
        // The cascader config writes itself onto the item rather than being assigned to it.
        if (field.getCascaderConfig() != null) {
            field.getCascaderConfig().override(item);
        }
        if (field.getMultiLevelComboConfig() != null) {
            item.setMultiLevelComboConfig(field.getMultiLevelComboConfig());
        }
        if (field.getExpressionEditorConfig() != null) {
            item.setExpressionEditorConfig(field.getExpressionEditorConfig());
        }
        // Even under IgnoreNull, overrideFieldPermission resets any permission flag the config
        // leaves unset to its default.
        if (field.getFieldPermission() != null) {
            this.overrideFieldPermission(field, item);
        }
        boolean editOverride = false;
        boolean listDetailOverride = false;
        // Insert and Update allow the edit override, and Detail and List allow the list-detail
        // override. Other styles allow neither, unless the field's control is a Label, which
        // always enables list detail; for example, a Label field on an Update page gets both.
        switch (input.getStyle().getStyle()) {
            case Insert:
            case Update: {
                editOverride = true;
                break;
            }
            case Detail:
            case List: {
                listDetailOverride = true;
                break;
            }
        }
        if (!listDetailOverride && item.getInternalControl().getSrcControl() == ControlType.Label) {
            listDetailOverride = true;
        }
        if (editOverride) {
            OverrideEditConfig ovEdit = field.getEdit();
            if (ovEdit != null) {
                if (item.getEdit() == null) {
                    item.setEdit(new DefaultEditConfig());
                }
                item.getEdit().override(ovEdit, field.getOverrideStrategy());
            }
        }
        if (listDetailOverride && field.getListDetail() != null) {
            this.overrideListDetail(input, scheme, field, item);
        }
        // An empty constraint list counts as no override, so the existing constraints stay.
        if (CollectionKit.isNotEmpty(field.getConstraints())) {
            item.setConstraints((List) field.getConstraints());
        }
        OverrideExtensionConfig ovExt = field.getExtension();
        if (ovExt != null) {
            if (item.getExtension() == null) {
                item.setExtension(new DefaultExtensionConfig());
            }
            item.getExtension().override(ovExt, field.getOverrideStrategy());
        }
        // Upload and signature are exclusive here: setting one clears the other. Signature is
        // handled later, so when both are set the field ends with the signature and no upload.
        if (field.getUpload() != null) {
            item.setUpload(field.getUpload());
            item.setSignatureConfig(null);
        }
        if (field.getLocationConfig() != null) {
            // The location config is adjusted for the page style before it is attached. The
            // override's own object is changed and shared with the field.
            field.getLocationConfig().disableAutoFetchCurrentLocationForUpdate(input.getStyle());
            item.setLocationConfig(field.getLocationConfig());
        }
        if (field.getTitleLabelConfig() != null) {
            item.setTitleLabelConfig(field.getTitleLabelConfig());
        }
        if (field.getSeparatorConfig() != null) {
            item.setSeparatorConfig(field.getSeparatorConfig());
        }
        if (field.getBannerConfig() != null) {
            item.setBannerConfig(field.getBannerConfig());
        }
        if (field.getRichTextConfig() != null) {
            item.setRichTextConfig(field.getRichTextConfig());
        }
        if (field.getRelationSearchConfig() != null) {
            item.setRelationSearchConfig(field.getRelationSearchConfig());
        }
        if (field.getNumericalUnitConfig() != null) {
            item.setNumericalUnitConfig(field.getNumericalUnitConfig());
        }
        if (field.getArticleAgrementConfig() != null) {
            item.setArticleAgrementConfig(field.getArticleAgrementConfig());
        }
        if (field.getSignatureConfig() != null) {
            item.setSignatureConfig(field.getSignatureConfig());
            item.setUpload(null);
        }
        if (field.getAreaChooserConfig() != null) {
            item.setAreaChooserConfig(field.getAreaChooserConfig());
        }
    }

    /**
     * Shared by both strategies, so these four properties change only when set, even under
     * overrideWithNull. The rest of the method decides which control the field ends up with.
     */
    private void overrideNullableProperties(IInputData input, OverrideFieldConfig field, MetaDataField item, IFieldInfo schemaInfo) {
        if (field.isEmpty() != null) {
            item.setEmpty(field.isEmpty());
        }
        if (field.getPlaceHolder() != null) {
            item.setPlaceHolder(field.getPlaceHolder());
        }
        if (field.getHideFieldTitle() != null) {
            item.setHideFieldTitle(field.getHideFieldTitle());
        }
        if (field.getOrder() != null) {
            item.getInternalControl().setOrder(field.getOrder());
        }

        // notShow starts true when the source field is a FieldConfigItem whose default-show set is
        // null or lacks the current style. Custom style skips this check.
        boolean notShow = false;
        PageStyle currentStyle = input.getStyle().getStyle();
        if (currentStyle != PageStyle.Custom && schemaInfo instanceof FieldConfigItem) {
            EnumSet<PageStyle> defaultShow = ((FieldConfigItem) schemaInfo).getControl().getDefaultShow();
            if (defaultShow == null || !defaultShow.contains(currentStyle)) {
                notShow = true;
            }
        }
        // The override's defaultShow takes precedence. If it lacks the current style, the control
        // becomes Hidden. If it contains the style and the override gives no control, the source
        // field's control config is reset for the style and its control is reused.
        if (field.getDefaultShow() != null) {
            if (!field.getDefaultShow().contains(input.getStyle().getStyle())) {
                item.getInternalControl().setSrcControl(ControlType.Hidden);
                item.setControl(input.getStyle());
                notShow = true;
            } else {
                notShow = false;
                if (field.getControl() == null && schemaInfo instanceof FieldConfigItem) {
                    ControlConfigItem controlConfigItem = (ControlConfigItem) ((FieldConfigItem) schemaInfo).getControl();
                    // reset acts on the control config object of the source scheme's field itself.
                    controlConfigItem.reset(input.getStyle());
                    item.getInternalControl().setSrcControl(controlConfigItem.getControl(input.getStyle()));
                    item.setControl(input.getStyle());
                }
            }
        }

        // An override control is applied only to a field that stays shown. For example, a source
        // field shown only in List, on an Insert page, with no override defaultShow, keeps notShow
        // true and ignores the override control. With defaultShow containing Insert, the control
        // is applied.
        if (!notShow && field.getControl() != null) {
            item.getInternalControl().setSrcControl(field.getControl());
            item.getInternalControl().setStyle(input.getStyle().getStyle());
            item.setControl(input.getStyle());
        }
    }

    /**
     * Strategies other than IgnoreNull: each property the config leaves null is cleared or reset
     * to a fresh default instead of being kept.
     */
    private void overrideWithNull(IInputData input, ITableSchemeEx scheme, OverrideFieldConfig field, MetaDataField item) {
        IFieldInfo schemaInfo = scheme.getItem(field.getNickName());
        this.overrideNullableProperties(input, field, item, schemaInfo);
        // A missing display name becomes the empty string, not null.
        if (field.getDisplayName() != null) {
            item.setDisplayName(field.getDisplayName().toString());
        } else {
            item.setDisplayName("");
        }
        if (field.getHint() != null) {
            item.setHint(field.getHint().toString());
            item.setHintPosition(field.getHint().getPosition());
            item.setPrefix(field.getHint().getPrefix());
            item.setSuffix(field.getHint().getSuffix());
        } else {
            item.setHint(null);
            item.setHintPosition(null);
            item.setPrefix(null);
            item.setSuffix(null);
        }
        // Same decoder priority as the IgnoreNull path; when none is set, an empty
        // SimpleFieldDecoder replaces the old one.
        if (field.getCodeTable() != null) {
            item.setDecoder(new SimpleFieldDecoder(field.getCodeTable(), DecoderType.CodeTable));
        } else if (field.getEasySearch() != null) {
            item.setDecoder(new SimpleFieldDecoder(field.getEasySearch(), DecoderType.EasySearch));
        } else if (field.getBdoEasySearch() != null) {
            item.setDecoder(new SimpleFieldDecoder(field.getBdoEasySearch(), DecoderType.EasySearch));
        } else if (field.getCombineSearch() != null) {
            item.setDecoder(new SimpleFieldDecoder(field.getCombineSearch(), DecoderType.EasySearch));
        } else {
            item.setDecoder(new SimpleFieldDecoder());
        }
        // Without a layout override the layout is replaced by a new SimpleFieldLayout(null).
        if (field.getLayout() != null) {
            ((SimpleFieldLayout) item.getLayout()).override(field.getLayout(), field.getOverrideStrategy());
        } else {
            item.setLayout(new SimpleFieldLayout(null));
        }
        if (field.getCalculateExpression() != null) {
            item.setCalculateExpression(field.getCalculateExpression());
        } else {
            item.setCalculateExpression(null);
        }
        if (field.getSwitchConfig() != null) {
            item.setSwitchConfig(field.getSwitchConfig());
        } else {
            item.setSwitchConfig(null);
        }
        if (field.getMultiLevelComboConfig() != null) {
            item.setMultiLevelComboConfig(field.getMultiLevelComboConfig());
        } else {
            item.setMultiLevelComboConfig(null);
        }
        if (field.getExpressionEditorConfig() != null) {
            item.setExpressionEditorConfig(field.getExpressionEditorConfig());
        } else {
            item.setExpressionEditorConfig(null);
        }
        if (field.getCascaderConfig() != null) {
            field.getCascaderConfig().override(item);
        } else {
            item.setCascaderConfig(null);
        }
        // Without a permission override the field gets a fresh default permission config.
        if (field.getFieldPermission() != null) {
            this.overrideFieldPermission(field, item);
        } else {
            item.setFieldPermission(new DefaultFieldPermissionConfig());
        }
        boolean editOverride = false;
        boolean listDetailOverride = false;
        // Unlike IgnoreNull, the List style also enables the edit override, so a List page with no
        // edit config clears the edit settings. Styles not listed enable neither, unless the
        // control is a Label.
        switch (input.getStyle().getStyle()) {
            case Insert:
            case Update: {
                editOverride = true;
                break;
            }
            case Detail: {
                listDetailOverride = true;
                break;
            }
            case List: {
                editOverride = true;
                listDetailOverride = true;
                break;
            }
        }
        if (!listDetailOverride && item.getInternalControl().getSrcControl() == ControlType.Label) {
            listDetailOverride = true;
        }
        // A missing config is nulled only inside an enabled branch; for example, a Detail page
        // leaves the edit config as it is.
        if (editOverride) {
            OverrideEditConfig ovEdit = field.getEdit();
            if (ovEdit != null) {
                if (item.getEdit() == null) {
                    item.setEdit(new DefaultEditConfig());
                }
                item.getEdit().override(ovEdit, field.getOverrideStrategy());
            } else {
                item.setEdit(null);
            }
        }
        if (listDetailOverride) {
            if (field.getListDetail() != null) {
                this.overrideListDetail(input, scheme, field, item);
            } else {
                item.setListDetail(null);
            }
        }
        // A null or empty constraint list clears the field's constraints.
        if (CollectionKit.isNotEmpty(field.getConstraints())) {
            item.setConstraints((List) field.getConstraints());
        } else {
            item.setConstraints(null);
        }
        OverrideExtensionConfig ovExt = field.getExtension();
        if (ovExt != null) {
            if (item.getExtension() == null) {
                item.setExtension(new DefaultExtensionConfig());
            }
            item.getExtension().override(ovExt, field.getOverrideStrategy());
        } else {
            item.setExtension(null);
        }
        // Upload and signature are set independently on this path, so both can remain on the
        // field.
        if (field.getUpload() != null) {
            item.setUpload(field.getUpload());
        } else {
            item.setUpload(null);
        }
        if (field.getSignatureConfig() != null) {
            item.setSignatureConfig(field.getSignatureConfig());
        } else {
            item.setSignatureConfig(null);
        }
        if (field.getLocationConfig() != null) {
            field.getLocationConfig().disableAutoFetchCurrentLocationForUpdate(input.getStyle());
            item.setLocationConfig(field.getLocationConfig());
        } else {
            item.setLocationConfig(null);
        }
        if (field.getTitleLabelConfig() != null) {
            item.setTitleLabelConfig(field.getTitleLabelConfig());
        } else {
            item.setTitleLabelConfig(null);
        }
        if (field.getSeparatorConfig() != null) {
            item.setSeparatorConfig(field.getSeparatorConfig());
        } else {
            item.setSeparatorConfig(null);
        }
        if (field.getBannerConfig() != null) {
            item.setBannerConfig(field.getBannerConfig());
        } else {
            item.setBannerConfig(null);
        }
        if (field.getRichTextConfig() != null) {
            item.setRichTextConfig(field.getRichTextConfig());
        } else {
            item.setRichTextConfig(null);
        }
        if (field.getRelationSearchConfig() != null) {
            item.setRelationSearchConfig(field.getRelationSearchConfig());
        } else {
            item.setRelationSearchConfig(null);
        }
        if (field.getNumericalUnitConfig() != null) {
            item.setNumericalUnitConfig(field.getNumericalUnitConfig());
        } else {
            item.setNumericalUnitConfig(null);
        }
        if (field.getArticleAgrementConfig() != null) {
            item.setArticleAgrementConfig(field.getArticleAgrementConfig());
        } else {
            item.setArticleAgrementConfig(null);
        }
        if (field.getAreaChooserConfig() != null) {
            item.setAreaChooserConfig(field.getAreaChooserConfig());
        } else {
            item.setAreaChooserConfig(null);
        }
    }

    /**
     * Creates a default list-detail config when the field has none, then merges the override into
     * it using the field's strategy.
     */
    private void overrideListDetail(IInputData input, ITableSchemeEx scheme, OverrideFieldConfig field, MetaDataField item) {
        OverrideListDetailConfig ovLD = field.getListDetail();
        if (item.getListDetail() == null) {
            item.setListDetail(new DefaultListDetailConfig());
        }
        item.getListDetail().override(ovLD, field.getOverrideStrategy());
    }

    /**
     * Builds a complete permission set in which unset flags take the defaults readable true,
     * writeable true, acceptQueryString true, sendToQueryString false and importable true. For
     * example, setting only writeable false yields (true, false, true, false, true). If the
     * existing permission does not cast to DefaultFieldPermissionConfig, nothing changes.
     */
    private void overrideFieldPermission(OverrideFieldConfig field, MetaDataField item) {

        IFieldPermission fieldPermission = item.getFieldPermission();
        DefaultFieldPermissionConfig cast = null;
        if (fieldPermission == null) {
            cast = new DefaultFieldPermissionConfig();
            item.setFieldPermission(cast);
        } else {
            cast = ObjectKit.cast(fieldPermission, DefaultFieldPermissionConfig.class);
        }

        if (cast != null) {
            OverrideFieldPermissionConfig overrideFieldPermissionConfig = field.getFieldPermission();
            boolean readable = true;
            boolean writeable = true;
            boolean acceptQueryString = true;
            boolean sendToQueryString = false;
            boolean importable = true;

            if (overrideFieldPermissionConfig.isReadAble() != null) {
                readable = overrideFieldPermissionConfig.isReadAble();
            }

            if (overrideFieldPermissionConfig.isWriteAble() != null) {
                writeable = overrideFieldPermissionConfig.isWriteAble();
            }

            if (overrideFieldPermissionConfig.isAcceptQueryString() != null) {
                acceptQueryString = overrideFieldPermissionConfig.isAcceptQueryString();
            }

            if (overrideFieldPermissionConfig.isSendToQueryString() != null) {
                sendToQueryString = overrideFieldPermissionConfig.isSendToQueryString();
            }

            if (overrideFieldPermissionConfig.getImportable() != null) {
                importable = overrideFieldPermissionConfig.getImportable();
            }

            OverrideFieldPermissionConfig realConfig = new OverrideFieldPermissionConfig(readable, writeable, acceptQueryString, sendToQueryString, importable);

            cast.override(realConfig);

        }
    }

    /**
     * Ignores empty names and names not in the list. Creates an edit config when the field has
     * none, then marks it read-only.
     */
    private void setFieldReadonly(String fieldName) {
        if (StringKit.isNotEmpty(fieldName) && this.list.containsKey(fieldName)) {
            MetaDataField item = this.list.getItem(fieldName);
            if (item != null) {
                if (item.getEdit() == null) {
                    item.setEdit(new DefaultEditConfig());
                }
                item.getEdit().setReadOnly(true);
            }
        }
    }

    /**
     * Callback with two apply steps: the first builds a MetaDataField from a source field using a
     * BaseSingleMetaDataConfig, and the second works on a MetaDataField that is already built.
     * notShowSupport gives a yes or no answer for a field and input.
     */
    public interface IBaseSingleMetaDataFieldFunc {
        MetaDataField apply(ITableSchemeEx scheme, IFieldInfoEx field, IInputData input, BaseSingleMetaDataConfig config);

        boolean notShowSupport(IFieldInfoEx field, IInputData input);

        void apply(ITableSchemeEx scheme, MetaDataField field, IInputData input, BaseSingleMetaDataConfig config);
    }

    /**
     * Same build and notShowSupport shape for an ISingleMetaData config, with no step after the
     * build.
     */
    public interface ISingleMetaDataFieldFunc {
        MetaDataField apply(ITableSchemeEx scheme, IFieldInfoEx field, IInputData input, ISingleMetaData config);

        boolean notShowSupport(IFieldInfoEx field, IInputData input);
    }
}
