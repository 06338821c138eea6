/*
 * Binds a table resolver to an extended table scheme and drives the page-facing work on its data:
 * which columns to select, decoding codes to display names and back again on import, building
 * query and filter conditions, validation constraints and data handlers, default values, virtual
 * and calculated columns, and upload processing. The constructor derives the virtual fields, the
 * fields sent to the query string and the list select string from the scheme it is given. Most
 * later work reads currentSchemeEx, which readMetaData can replace. Code tables, easy searches,
 * code data, constraints, data handlers and upload processors are each built lazily on first use
 * and guarded by a boolean flag, so they keep the page style and options of that first call.
 * Settings that shape them, such as addConstraint or setIgnoreVirtualFieldConstraints, take effect
 * only if made before that first call.
 */
package com.valrerio.creater.data;

import com.valrerio.core.data.DbNull;
import com.valrerio.core.log.Log;
import com.valrerio.core.log.LogFactory;
import com.valrerio.core.log.StaticLog;
import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.BasePlugInFactory;
import com.valrerio.core.sys.DataNewException;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.core.toolkit.DateKit;
import com.valrerio.core.toolkit.IterKit;
import com.valrerio.core.toolkit.ObjectKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.core.trace.ISceneContextProvider;
import com.valrerio.core.trace.ITrace;
import com.valrerio.core.trace.SceneContext;
import com.valrerio.core.trace.TraceException;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConstraintCollection;
import com.valrerio.creater.data.constraint.DateConstraint;
import com.valrerio.creater.data.constraint.DateRangeConstraint;
import com.valrerio.creater.data.constraint.DecimalIntConstraint;
import com.valrerio.creater.data.constraint.DecimalRangeConstraint;
import com.valrerio.creater.data.constraint.DoubleConstraint;
import com.valrerio.creater.data.constraint.FieldErrorInfoCollection;
import com.valrerio.creater.data.constraint.FileCountConstraint;
import com.valrerio.creater.data.constraint.FileExtConstraint;
import com.valrerio.creater.data.constraint.FileSizeConstraint;
import com.valrerio.creater.data.constraint.IntConstraint;
import com.valrerio.creater.data.constraint.LicensePlateConstraint;
import com.valrerio.creater.data.constraint.NotEmptyConstraint;
import com.valrerio.creater.data.constraint.RowConstraint;
import com.valrerio.creater.data.constraint.StringLengthConstraint;
import com.valrerio.creater.data.display.LinkDisplayConfig;
import com.valrerio.creater.data.display.MultipleDecoderDisplayConfig;
import com.valrerio.creater.data.filter.ConjunctionType;
import com.valrerio.creater.data.filter.FilterData;
import com.valrerio.creater.data.filter.FilterSearchPlugin;
import com.valrerio.creater.data.filter.LeftFieldInfo;
import com.valrerio.creater.data.handler.BaseDataHandler;
import com.valrerio.creater.data.handler.DataHandlerCollection;
import com.valrerio.creater.data.handler.EditDataHandlerItem;
import com.valrerio.creater.data.handler.FieldHandleUtil;
import com.valrerio.creater.data.handler.IDataHandlerSupport;
import com.valrerio.creater.data.impl.DecodeLoader;
import com.valrerio.creater.data.impl.FieldConfigItem;
import com.valrerio.creater.data.impl.IForceDecoder;
import com.valrerio.creater.data.impl.InternalCodeDataContainer;
import com.valrerio.creater.data.impl.InternalCodeTableContainer;
import com.valrerio.creater.data.impl.TableSchemeData;
import com.valrerio.creater.data.internal.DataSourceExceptionBuilder;
import com.valrerio.creater.data.internal.FillCodeDataException;
import com.valrerio.creater.data.internal.WebPostException;
import com.valrerio.creater.data.listsearch.BaseListSearch;
import com.valrerio.creater.data.listsearch.DefaultListSearch;
import com.valrerio.creater.data.listsearch.ListSearchCollection;
import com.valrerio.creater.data.listsearch.searchplugin.impl.DefaultSearchPluginConfig;
import com.valrerio.creater.data.source.DbListSource;
import com.valrerio.creater.decoder.CodeTable;
import com.valrerio.creater.decoder.DecoderReverseException;
import com.valrerio.creater.decoder.DirectCodeData;
import com.valrerio.creater.decoder.EasySearch;
import com.valrerio.creater.decoder.IDecoder;
import com.valrerio.creater.decoder.IDecoderItem;
import com.valrerio.creater.decoder.IDecoderSearch;
import com.valrerio.creater.decoder.JuelDataRow;
import com.valrerio.creater.decoder.SearchField;
import com.valrerio.creater.metadata.CalculateExecuteType;
import com.valrerio.creater.metadata.ControlType;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.DecoderType;
import com.valrerio.creater.metadata.FieldItem;
import com.valrerio.creater.metadata.FieldKind;
import com.valrerio.creater.metadata.FieldUpdatingKind;
import com.valrerio.creater.metadata.IExpression;
import com.valrerio.creater.metadata.IFieldDecoder;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoEx;
import com.valrerio.creater.metadata.IFieldUpload;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.ISearchStrategy;
import com.valrerio.creater.metadata.ITableScheme;
import com.valrerio.creater.metadata.ITableSchemeEx;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.metadata.MetaDataUtil;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.metadata.SimpleFieldDecoder;
import com.valrerio.creater.metadata.TriggerType;
import com.valrerio.creater.right.ComparatorEnum;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Function;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;
import com.google.common.collect.Sets;
import com.google.common.primitives.Ints;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

/**
 * Keeps two schemes. sourceSchemeEx is fixed at construction and is the only input to the
 * list-field calculation. currentSchemeEx starts equal to it and is what decoding, constraints,
 * defaults, uploads and search plugins read after readMetaData swaps it. A maintainer changing one
 * path must check which of the two it reads.
 */
public class MetaDataTableResolver extends TableResolver {

    /**
     * 编辑界面
     */
    private final static EnumSet<PageStyle> EDIT_PAGE = EnumSet.of(PageStyle.Update, PageStyle.Insert);
    private static final Log log = LogFactory.get(MetaDataTableResolver.class);
    /**
     * Never reassigned after construction; readMetaData(null) falls back to this scheme.
     */
    private final ITableSchemeEx sourceSchemeEx;
    /**
     * Decoder caches keyed by decoder registration name, so fields sharing a registration name
     * share one loaded instance; each is cleared and refilled once, guarded by initCodeTable,
     * initEasySearch or initCodeData.
     */
    private final CodeTableList codeTables;
    private final EasySearchList easySearches;
    private final CodeDataList codeDatas;
    /**
     * Set only when the data source implements INonUIResolvers, otherwise null; getNonUIResolvers
     * asserts on null, while processUpload checks for null before adding the resolvers returned by
     * upload processors.
     */
    private final INonUIResolvers nonUIResolvers;
    /**
     * Once true, initializeUploadProcess returns at once, so the processor map keeps the update
     * kind passed on the first call, which may be null when decoding comes before any update.
     */
    protected boolean initUploadProcessors;
    // 当前实际使用的数据结构
    private ITableSchemeEx currentSchemeEx;
    /**
     * 列表查询条件
     */
    private ListSearchCollection listSearches;
    /**
     * 实体有效性验证集合
     */
    private ConstraintCollection constraints;
    /**
     * 不检查虚拟字段的约束
     */
    private boolean ignoreVirtualFieldConstraints;
    /**
     * Created on the first getDataHandlers call with the table alias and host data set current at
     * that moment.
     */
    private DataHandlerCollection dataHandlers;
    /**
     * Set after the first constraint build, so later calls with a different page style or
     * empty-check flag reuse the first set unchanged.
     */
    private boolean hasAddConstraint;
    /**
     * Same once-only guard for data handlers; the page style of the first handle call is the one
     * that counts.
     */
    private boolean hasAddDataHandlers;
    /**
     * Comma-joined select field names for list queries; built from a set union, so the order of
     * names is not fixed and duplicates collapse.
     */
    private String listFields;
    /**
     * Display fields for the list, sorted by control order; an entry may be a FieldItem built from
     * the configured sort field rather than the scheme field itself.
     */
    private List<IFieldInfo> listFieldInfos;
    /**
     * The listener handler fields are filled only when the data source implements the matching
     * interface, and otherwise stay null; callers of the getters must allow for null.
     */
    private IListListenerHandler listSource;
    private IDetailListenerHandler detailSource;
    private IEditListenerHandler editSource;
    private ICommitListenerHandler commitSource;
    /**
     * Constraints queued by addConstraint; they are appended after the generated ones during the
     * single constraint build, so anything queued after that build is never checked.
     */
    private List<BaseConstraint> preAddConstraints = new ArrayList<>();
    /**
     * Null when the current scheme has no upload fields; otherwise an unmodifiable map from nick
     * name to processor in scheme order, holding only non-null processors. The base
     * createUploadProcessor returns null, so the map stays empty unless a subclass overrides it.
     */
    private Map<String, IUploadProcessor> uploadProcessors;
    /**
     * Defaults to true; prepareUpdateTable reads it to decide whether the target table gets
     * virtual columns before update.
     */
    private boolean appendVirtualFieldWhenUpdate = true;
    /**
     * Every field whose kind is not Data; recomputed by readMetaData so it follows
     * currentSchemeEx.
     */
    private Iterable<IFieldInfoEx> virtualFields;
    /**
     * Format errors recorded by handleFormatException; created on first error and copied into the
     * error collection by every checkLaterConstraints call.
     */
    private List<FieldErrorInfo> fieldErrorTypeInfo;
    /**
     * Fields whose permission is marked to be sent to the query string; fields with no permission
     * object are left out.
     */
    private IFieldInfo[] sendFields;
    private boolean initCodeTable;
    private boolean initEasySearch;
    private boolean initCodeData;
    /**
     * Nick names chosen for Excel export, read from a DbListSource by initExcelExportInfo; while
     * onExcelExport is true it limits which decoders are loaded and applied.
     */
    private List<String> exportFieldList;
    private boolean onExcelExport;
    /**
     * Starts as ISceneContextProvider.NONE rather than null, so readers need no null check unless
     * a caller sets null.
     */
    private ISceneContextProvider contextProvider = ISceneContextProvider.NONE;

    /**
     * The base class receives a plain scheme converted by MetaDataUtil, while this class keeps the
     * extended one. The order matters: sendFields, virtualFields and list fields are derived first
     * from the given scheme, then the decoder caches are created, then the source is tested
     * against each optional interface.
     */
    public MetaDataTableResolver(ITableSchemeEx scheme, IDbDataSource source) {
        super(MetaDataUtil.convertToTableScheme(scheme), source);

        this.sourceSchemeEx = scheme;
        this.currentSchemeEx = scheme;
        // A field counts as virtual when its kind is anything but Data, so both Virtual and Calc
        // kinds land here.
        this.virtualFields = StreamSupport.stream(scheme.getExFields().spliterator(), false)
                .filter((IFieldInfoEx input) -> input.getKind() != FieldKind.Data)
                .collect(Collectors.toList());
        this.sendFields = StreamSupport.stream(scheme.getExFields().spliterator(), false)
                .filter((input) -> {
                    return input.getFieldPermission() != null && input.getFieldPermission().isSendToQueryString();
                })
                .toArray(IFieldInfo[]::new);
        // Runs inside the constructor, so an override of the public calcSourceListFields in a
        // subclass runs before that subclass's own fields are initialized.
        calcSourceListFields();

        codeTables = new CodeTableList();
        easySearches = new EasySearchList();
        codeDatas = new CodeDataList();
        // initEasySearch is left at its default false, which has the same effect.
        this.initCodeTable = false;
        this.initCodeData = false;

        // Each instanceof test is independent, so one source object can supply several roles at
        // once.
        if (source instanceof INonUIResolvers) {
            this.nonUIResolvers = (INonUIResolvers) source;
        } else {
            this.nonUIResolvers = null;
        }

        if (source instanceof IListListenerHandler) {
            this.listSource = (IListListenerHandler) source;
        }

        if (source instanceof IDetailListenerHandler) {
            this.detailSource = (IDetailListenerHandler) source;
        }

        if (source instanceof IEditListenerHandler) {
            this.editSource = (IEditListenerHandler) source;
        }

        if (source instanceof ICommitListenerHandler) {
            this.commitSource = (ICommitListenerHandler) source;
        }
    }

    /**
     * True only for Data fields whose control exists, has a default-show set, and lists the given
     * page style; a missing control or set gives false rather than an exception.
     */
    private static boolean isPageField(IFieldInfoEx field, PageStyle pageStyle) {
        return field.getControl() != null && field.getControl().getDefaultShow() != null &&
                field.getControl().getDefaultShow().contains(pageStyle) &&
                field.getKind() == FieldKind.Data;
    }

    /**
     * Same test as isPageField fixed to the List style; used for upload select fields, so those
     * follow the List style even when another list style is in use.
     */
    private static boolean isListField(IFieldInfoEx field) {
        return field.getControl() != null && field.getControl().getDefaultShow() != null &&
                field.getControl().getDefaultShow().contains(PageStyle.List) &&
                field.getKind() == FieldKind.Data;
    }

    /**
     * Decides whether a field needs decoding on a page style. A null or None decoder means no, and
     * so do the EasySearchText and ExpressionEditor controls, which are excluded even when their
     * decoder type matches. The control is read without a null check, so a field with a real
     * decoder is expected to have a control.
     */
    private static boolean isDecoderType(IFieldInfoEx item, IPageStyle style, EnumSet<DecoderType> decoderType) {
        IFieldDecoder decoder = item.getDecoder(style);
        if (decoder == null) {
            return false;
        }

        if (decoder.getType() == DecoderType.None) {
            return false;
        }

        if (item.getControl().getControl(style) == ControlType.EasySearchText) {
            return false;
        }

        if (item.getControl().getControl(style) == ControlType.ExpressionEditor) {
            return false;
        }

        return decoderType.contains(decoder.getType());
    }

    /**
     * Variant for the addition decoder: same null and None checks, but no control checks and no
     * page style, since the addition decoder is fetched without one.
     */
    private static boolean isDecoderType(IFieldInfoEx item, EnumSet<DecoderType> decoderType) {
        IFieldDecoder decoder = item.getAdditionDecoder();
        if (decoder == null) {
            return false;
        }

        if (decoder.getType() == DecoderType.None) {
            return false;
        }

        return decoderType.contains(decoder.getType());
    }

    /**
     * Only decoders implementing IForceDecoder can ask for force decoding; every other decoder
     * gives false. The result is stored with each cached decoder entry.
     */
    public static boolean checkForceDecode(IFieldDecoder decoder) {
        if (decoder instanceof IForceDecoder) {
            IForceDecoder forceDecoder = (IForceDecoder) decoder;

            return forceDecoder.isForceDecode();
        }

        return false;
    }

    /**
     * Both the addition nick name and its default expression must be set, because the value is
     * written to the column named by the addition nick name.
     */
    public static boolean hasAdditionDefaultValue(IFieldInfoEx field) {
        if (field == null) {
            return false;
        }
        return field.getAdditionNickName() != null && field.getAdditionDefaultValue() != null;
    }

    /**
     * True when the edit config exists and carries a default value expression; null fields give
     * false.
     */
    public static boolean hasDefaultValue(IFieldInfoEx field) {
        if (field == null) {
            return false;
        }

        return field.getEdit() != null && field.getEdit().getDefaultValue() != null;
    }

    /**
     * Either the start or the end default is enough; setQueryDefaultValue evaluates each one
     * separately.
     */
    private static boolean hasQueryDefaultValue(IFieldInfoEx field) {
        if (field != null && field.getSearchStrategy() != null) {
            return field.getSearchStrategy().getDefaultValue() != null ||
                    field.getSearchStrategy().getEndDefaultValue() != null;
        }
        return false;
    }

    /**
     * Requires edit config, updating config and an update kind; a field with updating config but
     * no kind is never processed by onUpdatingRow.
     */
    private static boolean hasUpdatingItem(IFieldInfoEx field) {
        if (field == null) {
            return false;
        }

        return field.getEdit() != null && field.getEdit().getUpdating() != null &&
                field.getEdit().getUpdating().getUpdateKind() != null;
    }

    /**
     * When the list detail names a sort field, returns a new FieldItem for that name so sorting
     * uses it; otherwise returns the field itself, which may be null when given null.
     */
    public static IFieldInfo getSortField(IFieldInfoEx field) {
        if (field != null && field.getListDetail() != null && !Strings.isNullOrEmpty(field.getListDetail().getSortField())) {
            return new FieldItem(field.getListDetail().getSortField());
        }

        return field;
    }

    @Override
    public IFieldInfo[] getSendFieldArray() {
        return this.sendFields;
    }

    protected final CodeTableList getCodeTables() {
        return codeTables;
    }

    protected final CodeDataList getCodeDatas() {
        return codeDatas;
    }

    protected final ITableSchemeEx getSourceSchemeEx() {
        return sourceSchemeEx;
    }

    public final ITableSchemeEx getCurrentSchemeEx() {
        return currentSchemeEx;
    }

    public ISceneContextProvider getContextProvider() {
        return contextProvider;
    }

    public void setContextProvider(ISceneContextProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * Lazily created, so the alias and host data set are the ones current at the first call.
     */
    protected final ConstraintCollection getConstraints() {
        if (constraints == null) {
            constraints = new ConstraintCollection(getTableAlias(), getHostDataSet());
        }
        return constraints;
    }

    protected final DataHandlerCollection getDataHandlers() {
        if (dataHandlers == null) {
            dataHandlers = new DataHandlerCollection(getTableAlias(), getHostDataSet());
        }
        return dataHandlers;
    }

    /**
     * For each field whose edit config implements IDataHandlerSupport, builds one handler per
     * configured item and adds it; items that build null are skipped, and a null handler list is
     * treated as none.
     */
    protected void setDataHandlers(IPageStyle style) {
        for (IFieldInfoEx field : currentSchemeEx.getExFields()) {
            if (field.getEdit() != null && field.getEdit() instanceof IDataHandlerSupport) {
                List<EditDataHandlerItem> items = ((IDataHandlerSupport) field.getEdit()).getHandlers();
                if (items != null) {
                    for (EditDataHandlerItem item : items) {
                        BaseDataHandler handler = item.createDataHandler(field);
                        if (handler != null) {
                            getDataHandlers().add(handler);
                        }
                    }
                }
            }
        }
    }

    public List<IFieldInfo> getListFieldInfos() {
        return listFieldInfos;
    }

    @Override
    public String getListFields() {
        return listFields;
    }

    /**
     * Fails through AssertKit when the source did not implement INonUIResolvers, instead of
     * returning null.
     */
    public final INonUIResolvers getNonUIResolvers() {
        AssertKit.notNull(this.nonUIResolvers, "传入的Source不支持INonUIResolvers接口，请确认");
        return nonUIResolvers;
    }

    public final ListSearchCollection getListSearches() {
        if (listSearches == null) {
            listSearches = new ListSearchCollection();
        }
        return listSearches;
    }

    /**
     * Creates at most one search plugin per nick name, skipping names already present. The plugin
     * creator comes from a DefaultSearchStrategyConfig when the field has one, otherwise
     * DefaultSearchPluginConfig.INSTANCE. A creator may return null, in which case no search is
     * registered and getQueryCondition falls back to the default search. The control is read
     * without a null check.
     */
    protected void setListSearches(IPageStyle style) {
        for (IFieldInfoEx field : currentSchemeEx.getExFields()) {
            if (field != null && !getListSearches().contains(field.getNickName())) {
                ISearchStrategy searchStrategy = field.getSearchStrategy();
                IConfigCreator<BaseListSearch> configCreator = null;
                if (searchStrategy instanceof DefaultSearchStrategyConfig) {
                    DefaultSearchStrategyConfig strategyConfig = (DefaultSearchStrategyConfig) searchStrategy;
                    configCreator = strategyConfig.getSearchPlugin();
                }

                // The control type for the requested page style is passed to the creator so the
                // plugin can choose its matching behavior.
                ControlType controlType = field.getControl().getControl(style);

                if (configCreator == null) {
                    configCreator = DefaultSearchPluginConfig.INSTANCE;
                }
                BaseListSearch listSearch = configCreator.createObject(currentSchemeEx, getListSearches(), field, controlType);

                if (listSearch != null) {
                    getListSearches().add(field, listSearch);
                }
            }
        }
    }

    public final IListListenerHandler getListSource() {
        return this.listSource;
    }

    public final IDetailListenerHandler getDetailSource() {
        return this.detailSource;
    }

    public final IEditListenerHandler getEditSource() {
        return this.editSource;
    }

    public final ICommitListenerHandler getCommitSource() {
        return this.commitSource;
    }

    /**
     * The constructor path: List style with the display filter on, as opposed to the public
     * overload which can take every field.
     */
    private void calcSourceListFields() {
        PageStyleClass listStyle = (PageStyleClass) PageStyleClass.fromPageStyle(PageStyle.List);
        // 初始化列表信息
        calcSourceListFields(listStyle, false);
    }

    /**
     * Produces two results from sourceSchemeEx: listFieldInfos (display filter plus control order)
     * and listFields (page filter plus upload select fields). The two use different filters, so a
     * field can appear in one and not the other. With allField true both filters are bypassed.
     */
    public void calcSourceListFields(final IPageStyle listStyle, final boolean allField) {
        List<IFieldInfoEx> listFieldExInfos = Lists.newArrayList(StreamSupport.stream(sourceSchemeEx.getExFields().spliterator(), false)
                .filter(input -> allField || MetaDataUtil.isListDisplayField(input, listStyle))
                .collect(Collectors.toList()));
        // List.sort is stable, so fields with equal order keep their scheme order; every listed
        // field must have a control or the comparator throws.
        listFieldExInfos.sort(new Ordering<IFieldInfoEx>() {

            @Override
            public int compare(IFieldInfoEx left, IFieldInfoEx right) {
                return Ints.compare(left.getControl().getOrder(listStyle), right.getControl().getOrder(listStyle));
            }
        });
        listFieldInfos = listFieldExInfos.stream().map(MetaDataTableResolver::getSortField).collect(Collectors.toList());

        // Each field is turned into its select expression through TableSchemeData.getSelectField
        // with the database context, so the entries are select text rather than bare nick names.
        Iterable<String> fields = StreamSupport.stream(sourceSchemeEx.getExFields().spliterator(), false)
                .filter(input -> allField || isPageField(input, listStyle.getStyle()))
                .collect(Collectors.toList())
                .stream()
                .map(input -> TableSchemeData.getSelectField(getContext(), input))
                .collect(Collectors.toList());

        Iterable<String> uploadFields = calcUploadFields();
        // Union of two HashSets, so a field selected both normally and by an upload processor
        // appears once. For example select fields a,b and upload fields b,c give three names, a, b
        // and c, in unspecified order.
        listFields = String.join(",", Sets.union(Sets.newHashSet(fields), Sets.newHashSet(uploadFields)));
    }

    /**
     * Asks each list upload field's processor for the extra columns it needs. Any failure while
     * creating the processor or reading its fields is logged and rethrown as a DataNewException
     * naming the table and the field.
     */
    private Iterable<String> calcUploadFields() {
        Iterable<IFieldInfoEx> uploadFields = StreamSupport.stream(sourceSchemeEx.getExFields().spliterator(), false).filter(input -> {
            return isListField(input) && input.getUpload() != null;
        }).collect(Collectors.toList());

        ArrayList<String> result = new ArrayList<>();
        for (IFieldInfoEx field : uploadFields) {
            try {
                IFieldUpload upload = field.getUpload();
                IUploadProcessor processor = UploadUtil.createUploadProcessor(upload);
                Iterable<String> selectFields = processor.getListSelectFields(getContext(), upload, sourceSchemeEx);
                for (String item : selectFields) {
                    result.add(item);
                }
            } catch (Exception e) {
                log.error(e, e.getMessage());
                throw new DataNewException(
                        String.format("[%s]中的[%s]字段%s的配置出错：%s", sourceSchemeEx.getTableName(), field.getNickName(), "\"上传控件\"", e.getMessage()), this);
            }
        }
        return result;
    }


    /**
     * Null is rejected; the constraint is only queued and joins the active set at the first check
     * call.
     */
    public void addConstraint(BaseConstraint constraint) {
        AssertKit.notNull(constraint);

        preAddConstraints.add(constraint);
    }

    public final boolean isIgnoreVirtualFieldConstraints() {
        return ignoreVirtualFieldConstraints;
    }

    /**
     * 设置不检查虚拟字段的约束，此配置需要在调用初始化约束操作之前设置才有效
     *
     * @param ignoreVirtualFieldConstraints 值为{@code true}则不检查虚拟字段的约束
     * @see #checkFirstConstraints(IInputData, FieldErrorInfoCollection)
     * @see #checkLaterConstraints(IInputData, FieldErrorInfoCollection)
     */
    public final void setIgnoreVirtualFieldConstraints(boolean ignoreVirtualFieldConstraints) {
        this.ignoreVirtualFieldConstraints = ignoreVirtualFieldConstraints;
    }

    /**
     * 初始化约束集合，只执行一次
     */
    private void addConstraints(IPageStyle style, boolean addEmptyConstraint) {
        if (!this.hasAddConstraint) {
            getConstraints().clear();
            setConstraints(style, addEmptyConstraint);

            if (!preAddConstraints.isEmpty()) {
                for (BaseConstraint constraint : preAddConstraints)
                    getConstraints().add(constraint);
            }

            this.hasAddConstraint = true;
        }
    }

    /**
     * Clear then build, once; the style of the first call decides which handlers exist.
     */
    private void addDataHandlers(IPageStyle style) {
        if (!this.hasAddDataHandlers) {
            getDataHandlers().clear();
            setDataHandlers(style);
            this.hasAddDataHandlers = true;
        }
    }

    /**
     * Returns null instead of an empty array when nothing matches, so every caller tests for null.
     * In Excel export mode only fields in the export list pass, which keeps decoders for fields
     * that are not exported from loading.
     */
    private IFieldInfoEx[] getCodeTables(final IPageStyle style, final EnumSet<DecoderType> decoderType) {
        ITableSchemeEx schemeEx = currentSchemeEx;
        if (schemeEx == null) {
            return null;
        }
        IFieldInfoEx[] result = StreamSupport.stream(schemeEx.getExFields().spliterator(), false)
                .filter(input -> isDecoderType(input, style, decoderType))
                .filter(input -> {
                    if (this.onExcelExport) {
                        return this.exportFieldList.contains(input.getNickName());
                    }
                    return true;
                })
                .toArray(IFieldInfoEx[]::new);

        if (result.length == 0) {
            return null;
        }
        return result;
    }

    /**
     * Same null-for-empty contract for addition decoders, but without the export filter.
     */
    private IFieldInfoEx[] getAdditionCodeTables(final IPageStyle style, final EnumSet<DecoderType> decoderType) {
        ITableSchemeEx schemeEx = currentSchemeEx;
        if (schemeEx == null) {
            return null;
        }
        IFieldInfoEx[] result = StreamSupport.stream(schemeEx.getExFields().spliterator(), false)
                .filter(input -> isDecoderType(input, decoderType))
                .toArray(IFieldInfoEx[]::new);

        if (result.length == 0) {
            return null;
        }
        return result;
    }

    /**
     * Adds the virtual columns to the host table, then evaluates every Calc field on each row
     * inside beginEdit and endEdit; Virtual fields get a column but no value here.
     */
    public void addVirtualFields(IPageStyle pageStyle) {
        appendVirtualFieldsOnly(getHostTable());

        for (DataRow row : getHostTable().getRows()) {
            row.beginEdit();
            for (IFieldInfoEx item : virtualFields) {
                if (item.getKind() == FieldKind.Calc) {
                    executeCalculateExpression(row, item);
                }
            }
            row.endEdit();
        }
    }

    /**
     * Only Virtual and Calc kinds get a column; any other non-Data kind in virtualFields is
     * skipped. The column type comes from the field's data type.
     */
    private void appendVirtualFieldsOnly(DataTable dataTable) {
        DataColumnCollection columns = dataTable.getColumns();
        for (IFieldInfoEx item : virtualFields) {
            switch (item.getKind()) {
                case Virtual:
                case Calc:
                    columns.add(item.getNickName(), item.getDataType());
                    break;
            }
        }
    }

    /**
     * With execute type None the expression text itself becomes the cell value; with Juel it is
     * evaluated against the row wrapped in a JuelDataRow. A null expression or execute type leaves
     * the cell untouched, and evaluation errors are only logged, so the row keeps its old value.
     */
    private void executeCalculateExpression(DataRow row, IFieldInfoEx item) {
        if (item.getCalculateExpression() != null) {
            CalculateExecuteType executeType = item.getCalculateExpression().getExecuteType();
            if (executeType != null) {
                switch (executeType) {
                    case None:
                        try {
                            row.setItem(item.getNickName(), item.getCalculateExpression().getExpression());
                        } catch (Exception e) {
                            StaticLog.error(e);
                        }
                        break;
                    case Juel:
                        try {
                            row.setItem(item.getNickName(), JuelExpression.execute(item.getCalculateExpression().getExpression(), new JuelDataRow(row, this)));
                        } catch (Exception e) {
                            StaticLog.error(e);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Hook for subclasses; returning null means the field gets no processor and uploads for it are
     * ignored.
     */
    protected IUploadProcessor createUploadProcessor(IFieldInfoEx info, UpdateKind status) {
        return null;
    }

    /**
     * Looks up the already loaded addition decoder by registration name and control type.
     * EasySearch results pass through overrideParameters so field-level parameters apply; unknown
     * types give null, which decodeInternal skips.
     */
    private IDecoder getAdditionDecoder(IFieldInfoEx field, ControlType ctrlType) {
        IFieldDecoder decoder = field.getAdditionDecoder();
        String regName = decoder.getRegName();
        switch (decoder.getType()) {
            case CodeTable:
                return codeTables.getCodeTable(regName, ctrlType);
            case EasySearch:
                IDecoder res = easySearches.getEasySearch(regName, ctrlType);
                return DecodeLoader.overrideParameters(decoder, res);
            case DirectCodeData:
                return codeDatas.getCodeData(regName, ctrlType);
            default:
                return null;
        }
    }

    /**
     * Picks the cached decoder for a field. For a Label control with a DefaultListDetailConfig,
     * the control type is switched to MultipleCombo when the relevant display, or the core display
     * inside a link display, is a MultipleDecoderDisplayConfig. The List style reads the list
     * display and every other style reads the detail display. Because caches are keyed by control
     * type too, this switch selects a different decoder variant.
     */
    private IDecoder getDecoder(IPageStyle style, IFieldInfoEx field, ControlType ctrlType) {
        IFieldDecoder decoder = field.getDecoder(style);
        String regName = decoder.getRegName();

        if (ctrlType == ControlType.Label && field.getListDetail() != null) {
            DefaultListDetailConfig listDetailConfig = ObjectKit.cast(field.getListDetail(), DefaultListDetailConfig.class);
            if (style.getStyle() == PageStyle.List) {
                if (listDetailConfig != null && listDetailConfig.getListDisplay() != null) {
                    if (listDetailConfig.getListDisplay() instanceof MultipleDecoderDisplayConfig) {
                        // 只有列表使用MultipleDecoder才会把Control修改为MultipleCombo
                        ctrlType = ControlType.MultipleCombo;
                    } else if (listDetailConfig.getListDisplay() instanceof LinkDisplayConfig &&
                                    ((LinkDisplayConfig) listDetailConfig.getListDisplay()).getCoreDisplay() instanceof MultipleDecoderDisplayConfig) {
                        ctrlType = ControlType.MultipleCombo;
                    }
                }
            } else {
                if (listDetailConfig != null && listDetailConfig.getDetailDisplay() != null) {
                    if (listDetailConfig.getDetailDisplay() instanceof MultipleDecoderDisplayConfig) {
                        ctrlType = ControlType.MultipleCombo;
                    } else if (listDetailConfig.getDetailDisplay() instanceof LinkDisplayConfig &&
                                    ((LinkDisplayConfig) listDetailConfig.getDetailDisplay()).getCoreDisplay() instanceof MultipleDecoderDisplayConfig) {
                        ctrlType = ControlType.MultipleCombo;
                    }
                }
            }
        }

        switch (decoder.getType()) {
            case CodeTable:
                return codeTables.getCodeTable(regName, ctrlType);
            case EasySearch:
                IDecoder res = easySearches.getEasySearch(regName, ctrlType);
                return DecodeLoader.overrideParameters(decoder, res);
            case DirectCodeData:
                return codeDatas.getCodeData(regName, ctrlType);
            default:
                return null;
        }
    }

    /**
     * Builds the generated constraints for each field that has a control: a type check by data
     * type and control, an optional not-empty check, upload size, extension or count checks,
     * custom configured constraints, verify-code, rating and license-plate checks. Fields without
     * a control get none.
     */
    protected void setConstraints(IPageStyle style, boolean addEmptyConstraint) {

        for (IFieldInfoEx field : currentSchemeEx.getExFields()) {
            if (field.getControl() != null) {
                // 设置了忽略虚拟字段检查则不检查虚拟字段
                if (isIgnoreVirtualFieldConstraints() && field.getKind() != FieldKind.Data) {
                    continue;
                }

                ControlType ctrl = field.getControl().getControl(style);
                switch (field.getDataType()) {
                    case String:
                        // Whether a length check applies is left to StringLengthConstraint, which
                        // sees the type, length and control.
                        if (StringLengthConstraint.isSupportLengthConstraint(field.getDataType(), field.getLength(), ctrl)) {
                            getConstraints().add(new StringLengthConstraint(field, field.getLength()));
                        }
                        break;
                    case Long:
                    case Byte:
                    case Short:
                    case Int:
                        // Numeric checks are added only for text-entry controls; a select or other
                        // control gives no numeric constraint.
                        if (MetaDataUtil.isTextCtrl(ctrl)) {
                            getConstraints().add(new IntConstraint(field));
                        }
                        break;
                    case Decimal:
                    case Money:
                    case Double:
                        if (MetaDataUtil.isTextCtrl(ctrl)) {
                            getConstraints().add(new DoubleConstraint(field));
                        }
                        break;
                    case Date:
                    case DateTime:
                        // Date fields get both a format constraint and a range constraint, but
                        // only with a date control.
                        if (MetaDataUtil.isDateCtrl(ctrl)) {
                            getConstraints().add(new DateConstraint(field));
                            getConstraints().add(new DateRangeConstraint(field));
                        }
                        break;
                }

                // Added only when the empty-check flag is on and the field is not nullable and has
                // a control that can be empty. Keys that are auto-increment, or any key when the
                // resolver auto-updates keys, are skipped because their value is produced rather
                // than entered.
                if (addEmptyConstraint) {
                    if (!field.isEmpty() && MetaDataUtil.isEmptyCtrl(ctrl)
                            && !(field.isKey() && (field.isAutoInc() || isAutoUpdateKey()))) {
                        NotEmptyConstraint notEmptyConstraint = new NotEmptyConstraint(field);
                        // 强制进行空值检查
                        notEmptyConstraint.setForceCheck(true);
                        getConstraints().add(notEmptyConstraint);
                    }
                }

                if (field.getUpload() != null) {
                    IFieldUpload uploadConfig = field.getUpload();
                    // Single-file uploads get size and extension checks; multiple-file uploads get
                    // only the count check, whatever the size and extension settings.
                    if (!uploadConfig.isSupportMultipleUpload()) {
                        // The size check needs both a size field name and a positive maximum; a
                        // zero or negative maximum turns it off.
                        if (StringKit.isNotEmpty(uploadConfig.getSizeField()) && uploadConfig.getMaxSize() > 0) {
                            IFieldInfo sizeField = currentSchemeEx.getItem(uploadConfig.getSizeField());
                            if (sizeField == null) {
                                // A size field name not found in the current scheme is reported
                                // through DataSourceExceptionBuilder with the table, the field and
                                // the missing name.
                                DataSourceExceptionBuilder.throwFieldCheckException(
                                        this, currentSchemeEx.getTableName(), field.getNickName(), "配置了“上传控件”", uploadConfig.getSizeField());
                            }

                            FileSizeConstraint constraint = new FileSizeConstraint(field, sizeField, uploadConfig.getMaxSize());
                            getConstraints().add(constraint);
                        }

                        if (StringKit.isNotEmpty(uploadConfig.getFileExt())) {
                            FileExtConstraint constraint = new FileExtConstraint(field, uploadConfig.getFileExt());
                            getConstraints().add(constraint);
                        }
                    } else {
                        getConstraints().add(new FileCountConstraint(field, uploadConfig.getMaxUploadCount()));
                    }
                }

                if (field.getConstraints() != null) {
                    for (IConfigCreator<Object> item : field.getConstraints()) {
                        // Each configured creator receives the field and this resolver, and its
                        // result is cast to BaseConstraint, so a creator returning another type
                        // fails with ClassCastException.
                        BaseConstraint constraint = (BaseConstraint) item.createObject(field, this);
                        getConstraints().add(constraint);
                    }
                }

                if (field.getVerifyCode() != null) {
                    if (field.getVerifyCode() instanceof VerifyCodeConfig) {
                        String nickName = field.getVerifyCode().getNickName();
                        VerifyCodeConfig config = (VerifyCodeConfig) field.getVerifyCode();
                        // The SMS code config builds the constraint for this field and the
                        // verify-code nick name. If the constraint also listens for commits and a
                        // commit source exists, it is registered there as well.
                        BaseConstraint constraint = config.getSmsCode().createObject().createConstraint(field, nickName);
                        getConstraints().add(constraint);
                        if (constraint instanceof ICommitListener && getCommitSource() != null) {
                            getCommitSource().addCommitListener((ICommitListener) constraint);
                        }
                    } else {
                        AssertKit.notNull(field.getVerifyCode(), "非法调用，Field没有配置VerifyCode单元");
                    }
                }

                // A rating value must be an integer; when a max star count is configured it must
                // also lie between zero and that count.
                if (ctrl == ControlType.RatingBar) {
                    getConstraints().add(new DecimalIntConstraint(field));

                    DefaultExtensionConfig extension = null;

                    // Only MetaDataField and FieldConfigItem carry an extension here; any other
                    // field type gets only the integer check.
                    if (field instanceof MetaDataField) {
                        extension = ((MetaDataField) field).getExtension();
                    } else if (field instanceof FieldConfigItem) {
                        extension = ((FieldConfigItem) field).getExtension();
                    }

                    if (extension != null && extension.getMaxRatingStar() != null) {
                        getConstraints().add(new DecimalRangeConstraint(field, BigDecimal.ZERO, extension.getMaxRatingStar()));
                    }
                }

                if (ctrl == ControlType.LicensePlate) {
                    getConstraints().add(new LicensePlateConstraint(field));
                }
            }
        }
    }

    /**
     * With useSource the list select string is recomputed from the source scheme; otherwise it
     * becomes the base field list, so upload select fields are not added in that case.
     */
    protected void onMetaDataChanged(boolean useSource, ITableScheme scheme) {
        if (useSource) {
            calcSourceListFields();
        } else {
            listFields = getFields();
        }
    }

    /**
     * Loads code tables for the page's decoders and then for addition decoders. A registration
     * name already cached is not loaded again, so the first field with that name sets the
     * container title. The title becomes a trace scene name in fillCodeTable.
     */
    protected void addCodeTable(IPageStyle style, CodeTableList codeTables) {
        IFieldInfoEx[] fields = getCodeTables(style, EnumSet.of(DecoderType.CodeTable));
        // The code-table factory is fetched by its registration key on every call, even when no
        // field needs it.
        BasePlugInFactory factory = BaseApplication.getBase().getBaseVariable().getFactoryManager().getCodeFactory("__code_table_factory");
        if (fields != null) {
            for (IFieldInfoEx item : fields) {
                if (this.onExcelExport && exportFieldList != null) {
                    // 若为Excel导出则判断是否需要导出，只填充需要导出字段
                    if (!exportFieldList.contains(item.getNickName())) {
                        continue;
                    }
                }
                IFieldDecoder decoder = item.getDecoder(style);
                String regName = decoder.getRegName();

                if (!codeTables.containsKey(regName)) {
                    CodeTable ct = DecodeLoader.loadCodeTable(decoder, factory);
                    InternalCodeTableContainer add = codeTables.add(regName, ct, checkForceDecode(decoder));
                    add.setTitle("控件数据加载:" + item.getDisplayName());
                }
            }
        }

        IFieldInfoEx[] additionCodeTables = getAdditionCodeTables(style, EnumSet.of(DecoderType.CodeTable));
        if (additionCodeTables == null) {
            return;
        }

        for (IFieldInfoEx item : additionCodeTables) {
            IFieldDecoder decoder = item.getAdditionDecoder();
            String regName = decoder.getRegName();

            if (!codeTables.containsKey(regName)) {
                CodeTable ct = DecodeLoader.loadCodeTable(decoder, factory);
                InternalCodeTableContainer add = codeTables.add(regName, ct, checkForceDecode(decoder));
                add.setTitle("控件数据加载:" + item.getDisplayName());
            }
        }
    }

    /**
     * Same pattern as addCodeTable for DirectCodeData decoders; these need no factory, and the
     * export filter applies only to page decoders.
     */
    protected void addCodeData(IPageStyle style, CodeDataList codeDatas) {
        IFieldInfoEx[] fields = getCodeTables(style, EnumSet.of(DecoderType.DirectCodeData));
        if (fields != null) {
            for (IFieldInfoEx item : fields) {
                if (this.onExcelExport && exportFieldList != null) {
                    // 若为Excel导出则判断是否需要导出，只填充需要导出字段
                    if (!exportFieldList.contains(item.getNickName())) {
                        continue;
                    }
                }
                IFieldDecoder decoder = item.getDecoder(style);
                String regName = decoder.getRegName();

                if (!codeDatas.containsKey(regName)) {
                    InternalCodeDataContainer add = codeDatas.add(regName, DecodeLoader.loadCodeData(decoder), checkForceDecode(decoder));
                    add.setTitle("控件数据加载:" + item.getDisplayName());
                }
            }
        }

        IFieldInfoEx[] additionCodeTables = getAdditionCodeTables(style, EnumSet.of(DecoderType.DirectCodeData));
        if (additionCodeTables == null) {
            return;
        }

        for (IFieldInfoEx item : additionCodeTables) {
            IFieldDecoder decoder = item.getAdditionDecoder();
            String regName = decoder.getRegName();

            if (!codeDatas.containsKey(regName)) {
                InternalCodeDataContainer add = codeDatas.add(regName, DecodeLoader.loadCodeData(decoder), checkForceDecode(decoder));
                add.setTitle("控件数据加载:" + item.getDisplayName());
            }
        }
    }

    /**
     * Same pattern for EasySearch decoders using the easy-search plugin factory; easy searches get
     * no title, so fillCodeTable opens no per-item scene for them.
     */
    protected void addEasySearch(IPageStyle style, EasySearchList easySearches) {
        IFieldInfoEx[] fields = getCodeTables(style, EnumSet.of(DecoderType.EasySearch));
        BasePlugInFactory factory = BaseApplication.getBase().getBaseVariable().getFactoryManager().getCodeFactory("__dn_plugin_easysearch_plugin_factory");
        if (fields != null) {
            for (IFieldInfoEx item : fields) {
                if (this.onExcelExport && exportFieldList != null) {
                    // 若为Excel导出则判断是否需要导出，只填充需要导出字段
                    if (!exportFieldList.contains(item.getNickName())) {
                        continue;
                    }
                }
                IFieldDecoder decoder = item.getDecoder(style);
                String regName = decoder.getRegName();

                if (!easySearches.containsKey(regName)) {
                    EasySearch ct = DecodeLoader.loadEasySearch(decoder, factory);
                    easySearches.add(regName, ct, checkForceDecode(decoder));
                }
            }
        }

        IFieldInfoEx[] additionEs = getAdditionCodeTables(style, EnumSet.of(DecoderType.EasySearch));
        if (additionEs == null) {
            return;
        }

        for (IFieldInfoEx item : additionEs) {
            IFieldDecoder decoder = item.getAdditionDecoder();
            String regName = decoder.getRegName();

            if (!easySearches.containsKey(regName)) {
                EasySearch ct = DecodeLoader.loadEasySearch(decoder, factory);
                easySearches.add(regName, ct, checkForceDecode(decoder));
            }
        }
    }

    /**
     * Only the first virtual field is probed: when its column is absent, all Virtual and Calc
     * columns are appended before the base preparation. If the table already has that first
     * column, none is added, even if others are missing.
     */
    @Override
    protected DataTable prepareUpdateTable(DataTable dstTable) {
        // 存在虚拟字段且目标表中尚未包含虚拟字段时，追加虚拟字段
        if (appendVirtualFieldWhenUpdate &&
                (virtualFields != null && virtualFields.iterator().hasNext()) &&
                dstTable.getColumns().getItem(virtualFields.iterator().next().getNickName()) == null) {
            appendVirtualFieldsOnly(dstTable);
        }

        return super.prepareUpdateTable(dstTable);
    }

    public boolean isAppendVirtualFieldWhenUpdate() {
        return appendVirtualFieldWhenUpdate;
    }

    /**
     * 插入或单行更新时是否自动附加上虚拟字段
     */
    public void setAppendVirtualFieldWhenUpdate(boolean appendVirtualFieldWhenUpdate) {
        this.appendVirtualFieldWhenUpdate = appendVirtualFieldWhenUpdate;
    }

    /**
     * Evaluates the updating expression with the resolver and a value provider over the posted
     * row. A non-empty result is stored as text and an empty or null result stores DbNull, so this
     * always overwrites the field.
     */
    private void executeUpdating(UpdatingEventArgs e, IFieldInfoEx field) {
        String updatingValue = JuelExpression.execute(
                field.getEdit().getUpdating(),
                new JuelContext("resolver", this),
                new JuelContext("row", new DataRowFieldValueProvider(e.getPostDataRow(), getDataSet())));

        if (StringKit.isNotEmpty(updatingValue)) {
            e.getRow().setItem(field.getNickName(), updatingValue);
        } else {
            e.getRow().setItem(field.getNickName(), DbNull.value);
        }
    }

    /**
     * Runs the base handling first, then uploads, then updating expressions. Uploads are skipped
     * only when a delete call produces an update status, so soft-delete updates do not touch
     * files.
     */
    @Override
    protected void onUpdatingRow(UpdatingEventArgs e) {
        super.onUpdatingRow(e);

        if (e.getInvokeMethod() == UpdateKind.Delete && e.getStatus() == UpdateKind.Update) {
            // 由删除调用引起的更新不处理上传
        } else {
            processUpload(e);
        }

        Iterable<IFieldInfoEx> updatingFields = StreamSupport.stream(currentSchemeEx.getExFields().spliterator(), false)
                .filter(MetaDataTableResolver::hasUpdatingItem)
                .collect(Collectors.toList());

        // Insert rows run Insert and InsUpd fields, update rows run Update and InsUpd fields, and
        // delete rows run none. A trigger type other than null or All fills only empty cells: for
        // example, with trigger set and the cell already holding 5, the expression is skipped and
        // 5 is kept.
        for (IFieldInfoEx field : updatingFields) {
            FieldUpdatingKind updateKind = field.getEdit().getUpdating().getUpdateKind();
            TriggerType triggerType = field.getEdit().getUpdating().getTriggerType();

            switch (e.getStatus()) {
                case Insert:
                    if ((updateKind == FieldUpdatingKind.Insert || updateKind == FieldUpdatingKind.InsUpd)) {
                        if (triggerType != null && TriggerType.All != triggerType && !ObjectKit.isNull(e.getRow().getItem(field.getNickName()))) {
                            continue;
                        }

                        executeUpdating(e, field);
                    }
                    break;
                case Update:
                    if ((updateKind == FieldUpdatingKind.Update || updateKind == FieldUpdatingKind.InsUpd)) {
                        if (triggerType != null && TriggerType.All != triggerType && !ObjectKit.isNull(e.getRow().getItem(field.getNickName()))) {
                            continue;
                        }
                        executeUpdating(e, field);
                    }
                    break;
            }
        }
    }

    /**
     * Builds the upload processor map once for the current scheme, using the update kind of the
     * first call. When there are no upload fields the map stays null; the flag is still set, so a
     * later scheme change does not rebuild it.
     */
    protected void initializeUploadProcess(UpdateKind updateKind) {
        if (initUploadProcessors) {
            return;
        }

        List<IFieldInfoEx> uploads = Lists.newArrayList(
                StreamSupport.stream(currentSchemeEx.getExFields().spliterator(), false)
                        .filter(input -> input.getUpload() != null)
                        .collect(Collectors.toList()));

        if (!uploads.isEmpty()) {
            uploadProcessors = new LinkedHashMap<>();

            for (IFieldInfoEx item : uploads) {
                IUploadProcessor processor = createUploadProcessor(item, updateKind);

                if (processor != null) {
                    uploadProcessors.put(item.getNickName(), processor);
                }
            }

            uploadProcessors = Collections.unmodifiableMap(uploadProcessors);
        }
        initUploadProcessors = true;
    }

    /**
     * For each processor, reads and writes through an accessor over the updating row. A processor
     * may return a TableResolver for dependent data, which is queued in the non-UI resolvers when
     * the source supports them.
     */
    private void processUpload(UpdatingEventArgs e) {
        if (!initUploadProcessors) {
            initializeUploadProcess(e.getStatus());
        }

        if (uploadProcessors != null) {
            for (Map.Entry<String, IUploadProcessor> entry : uploadProcessors.entrySet()) {
                IUploadProcessor processor = entry.getValue();
                // The scheme entry is cast to IFieldInfoEx; a nick name missing from
                // currentSchemeEx after a metadata swap would give null here.
                IFieldInfoEx item = (IFieldInfoEx) currentSchemeEx.getItem(entry.getKey());
                IFieldValueAccessor provider = new DataRowFieldValueAccessor(e.getRow(), getHostDataSet());
                Object result = processor.process(this, item.getUpload(), provider, e.getStatus());
                if (result != null && nonUIResolvers != null &&
                        result instanceof TableResolver) {
                    nonUIResolvers.getNonUIResolvers().add((TableResolver) result);
                }
            }
        }
    }

    /**
     * Records the error with table alias, field name and position so checkLaterConstraints can
     * report it next to constraint errors, rather than throwing at once.
     */
    protected void handleFormatException(Exception e, DbDataType dataType, String fieldName, int position) {
        if (fieldErrorTypeInfo == null) {
            fieldErrorTypeInfo = new LinkedList<>();
        }
        fieldErrorTypeInfo.add(new FieldErrorInfo(getTableAlias(), fieldName, "数据格式化错误:" + e.getMessage(), position));
    }

    /**
     * Temporary upload data is released only after the base class finishes writing to the
     * database.
     */
    @Override
    protected void updatedDatabase() {
        super.updatedDatabase();
        if (uploadProcessors != null) {
            for (Map.Entry<String, IUploadProcessor> entry : uploadProcessors.entrySet()) {
                entry.getValue().destroyTemp();
            }
        }
    }

    /**
     * Export info is read first so the code table and code data loads are limited to exported
     * fields. Each cache is cleared and filled only once, whatever the style of later calls.
     */
    protected void initializeCodeTable(IPageStyle style) {
        initExcelExportInfo();
        if (!initCodeTable) {
            codeTables.clear();
            addCodeTable(style, codeTables);
            initCodeTable = true;
        }
        if (!initCodeData) {
            codeDatas.clear();
            addCodeData(style, codeDatas);
            initCodeData = true;
        }
    }

    /**
     * Same once-only pattern for easy searches, kept separate so callers can load it independently
     * of code tables.
     */
    protected void initializeEasySearch(IPageStyle style) {
        initExcelExportInfo();
        if (!initEasySearch) {
            easySearches.clear();
            addEasySearch(style, easySearches);
            initEasySearch = true;
        }
    }

    /**
     * 初始化Excel导出信息
     */
    private void initExcelExportInfo() {
        if (!this.onExcelExport && this.exportFieldList == null) {
            if (this.listSource != null && this.listSource instanceof DbListSource) {
                // 判断是否为Excel导出
                this.onExcelExport = ((DbListSource) this.listSource).isOnExcelExport();
                if (!this.onExcelExport) {
                    return;
                }

                this.exportFieldList = ((DbListSource) this.listSource).getExportFieldList();
            }
        }
    }

    /**
     * A null argument restores the source scheme. Virtual and send fields are recomputed, but the
     * loaded decoders, constraints, data handlers and upload processors built for the old scheme
     * are kept because their flags are not reset.
     */
    @Override
    public void readMetaData(ITableSchemeEx metaData) {
        super.readMetaData(metaData);
        if (metaData == null) {
            currentSchemeEx = sourceSchemeEx;
        } else {
            currentSchemeEx = metaData;
        }

        virtualFields = StreamSupport.stream(currentSchemeEx.getExFields().spliterator(), false)
                .filter((IFieldInfoEx input) -> input.getKind() != FieldKind.Data)
                .collect(Collectors.toList());

        this.sendFields = StreamSupport.stream(currentSchemeEx.getExFields().spliterator(), false)
                .filter((input) -> {
                    return input.getFieldPermission() != null && input.getFieldPermission().isSendToQueryString();
                })
                .toArray(IFieldInfo[]::new);
    }

    /**
     * Loads code tables and code data for the style, then fills each one from the host data set
     * inside a trace scene. A code table failure is recorded against its registration name and the
     * loop goes on. A code data failure aborts with a DataNewException naming the table. The outer
     * finally closes the outer scene even then.
     */
    public void fillCodeTable(IPageStyle style) {
        AssertKit.notNull(style);

        ITrace currentTrace = BaseApplication.getCurrentTrace();
        currentTrace.startScene("SceneDecodeData", "控件数据加载");
        try {
            initializeCodeTable(style);
            Iterable<CodeTable> codeTables = this.codeTables.createIterable();
            for (CodeTable code : codeTables) {
                String title = this.codeTables.getContainer(code.getRegName()).getTitle();
                if (title != null) {
                    // A nested scene per titled code table, closed in its own finally so scene
                    // start and stop stay balanced when fill throws.
                    currentTrace.startScene("SceneDecodeData", title);
                }
                try {
                    code.fill(getHostDataSet(), getContext());
                } catch (FillCodeDataException e) {
                    this.codeTables.markError(code.getRegName(), e);
                } catch (TraceException e) {
                    // Trace exceptions have their scene reset to an empty context before being
                    // recorded; other exceptions are wrapped in FillCodeDataException with the
                    // decoder.
                    e.setScene("SceneDecodeData", SceneContext.EMPTY);
                    this.codeTables.markError(code.getRegName(), e);
                } catch (Exception e) {
                    this.codeTables.markError(code.getRegName(), new FillCodeDataException(DecoderType.CodeTable, code.getRegName(), e, code));
                } finally {
                    if (title != null) {
                        currentTrace.stopScene("SceneDecodeData");
                    }
                }
            }

            Iterable<DirectCodeData> codeDatas = this.codeDatas.createIterable();
            for (DirectCodeData code : codeDatas) {
                try {
                    code.fill(getHostDataSet(), getContext());
                } catch (Exception e) {
                    throw new DataNewException("表" + getTableName() + "的CodeData填充失败,原因:" + e.getMessage(), e, null);
                }
            }
        } finally {
            currentTrace.stopScene("SceneDecodeData");
        }
    }

    /**
     * The empty check is on only when the context value for emptyCheck equals the string true; any
     * other value, or none, leaves not-empty constraints out of the first build for good.
     */
    public final void checkFirstConstraints(IInputData inputData, FieldErrorInfoCollection errorObjects) {
        AssertKit.notNull(inputData);
        AssertKit.notNull(errorObjects);

        // addConstraints is once-only, so the first of checkFirstConstraints and
        // checkLaterConstraints to run decides the set used by both.
        addConstraints(inputData.getStyle(), ObjectKit.nullSafeEquals("true", inputData.getContext().get("emptyCheck")));
        getConstraints().checkDbFirst(this.getContext(), inputData, errorObjects);
    }

    public final void handleBeforeConstraints(IInputData inputData) {
        AssertKit.notNull(inputData);

        // Handler build is once-only; later styles reuse the first set.
        addDataHandlers(inputData.getStyle());
        getDataHandlers().handleDbFirst(getContext(), inputData);
    }

    public final void checkLaterConstraints(IInputData inputData, FieldErrorInfoCollection errorObjects) {
        AssertKit.notNull(inputData);
        AssertKit.notNull(errorObjects);

        // After the later-phase checks, format errors gathered by handleFormatException are
        // appended, so they show together with constraint errors.
        addConstraints(inputData.getStyle(), ObjectKit.nullSafeEquals("true", inputData.getContext().get("emptyCheck")));
        getConstraints().checkDbLater(this.getContext(), inputData, errorObjects);

        if (fieldErrorTypeInfo != null) {
            for (FieldErrorInfo fieldErrorInfo : fieldErrorTypeInfo) {
                errorObjects.add(fieldErrorInfo);
            }
        }
    }

    /**
     * 将指定的行约束对象加入到表间约束集合中
     *
     * @param rowConstraints 行约束操作
     */
    public final void addRowConstraints(RowConstraint... rowConstraints) {
        AssertKit.notNull(rowConstraints);

        for (RowConstraint rowConstraint : rowConstraints) {
            getConstraints().addRow(rowConstraint);
        }
    }

    /**
     * Runs the registered row constraints; failures come out as WebPostException.
     */
    public final void checkRowConstraints(IInputData inputData) throws WebPostException {
        AssertKit.notNull(inputData);

        getConstraints().checkRows(this.getContext(), inputData);
    }

    public final void handleAfterConstraints(IInputData inputData) {
        AssertKit.notNull(inputData);

        addDataHandlers(inputData.getStyle());
        getDataHandlers().handleDbLater(this.getContext(), inputData, this.getHostDataSet());
    }

    /**
     * No host table or zero rows means nothing to decode, so loaders are not triggered.
     */
    public final void decode(IPageStyle style) {
        AssertKit.notNull(style);

        DataTable table = getHostTable();
        if (table == null || table.getRows().size() == 0) {
            return;
        }

        decode(style, table);
    }

    /**
     * Reverse decoding for imports: for each decoded field that has a name column, each row's
     * display text is turned back into a stored value. All row failures are gathered and thrown
     * together as one DecoderReverseException after the full table is processed, so one bad cell
     * does not stop the rest.
     */
    public final void reverse(IPageStyle style, DataTable table) throws DecoderReverseException {
        AssertKit.notNull(style);
        AssertKit.notNull(table);

        initializeCodeTable(style);
        initializeEasySearch(style);
        IFieldInfoEx[] fields = getCodeTables(style, EnumSet.of(DecoderType.CodeTable, DecoderType.EasySearch, DecoderType.DirectCodeData));
        if (fields == null) {
            return;
        }

        DbContext context = getContext();
        DataColumnCollection columns = table.getColumns();

        DecoderReverseException exception = new DecoderReverseException("解码错误");

        for (IFieldInfoEx field : fields) {
            // For a field nicknamed dept the import column is dept_Name; fields without that
            // column are left as they are.
            String nameFieldName = field.getNickName() + "_Name";
            if (columns.contains(nameFieldName)) {
                String fieldName = field.getNickName();
                // The value column is created when missing so the found value has somewhere to go.
                if (!columns.contains(fieldName)) {
                    columns.add(fieldName);
                }

                ControlType ctrlType = field.getControl() != null
                        ? field.getControl().getControl(style)
                        : ControlType.Label;
                IDecoder decoder = getDecoder(style, field, ctrlType);

                // Only decoders that support searching can reverse; others are passed over without
                // error.
                if (decoder instanceof IDecoderSearch) {
                    IDecoderSearch decoderSearch = (IDecoderSearch) decoder;

                    // Defaults to true; only a MetaDataField or FieldConfigItem extension can turn
                    // off the fallback search by name.
                    boolean reverseSearch = true;
                    if (field instanceof MetaDataField) {
                        if (((MetaDataField) field).getExtension() != null) {
                            reverseSearch = ((MetaDataField) field).getExtension().isReverseDecodeWhenImport();
                        }
                    } else if (field instanceof FieldConfigItem) {
                        if (((FieldConfigItem) field).getExtension() != null) {
                            reverseSearch = ((FieldConfigItem) field).getExtension().isReverseDecodeWhenImport();
                        }
                    }

                    int rowIndex = 0;
                    for (DataRow row : table.getRows()) {
                        String value = null;
                        try {
                            // Empty cells are skipped without error. Any exception in this row,
                            // including one from reading the cell, is recorded with the row index
                            // as a decode exception.
                            value = row.getItem(nameFieldName).toString();
                            if (StringKit.isEmpty(value)) {
                                rowIndex++;
                                continue;
                            }

                            IDecoderItem[] search = new IDecoderItem[0];
                            try {
                                // Search by value first, limited to one result. An exception here
                                // is dropped so the name search can still be tried.
                                search = decoderSearch.search(SearchField.Value, value, 1, context, row);
                            } catch (Exception e) {
                            }
                            // Example: an import cell holding Sales finds nothing as a value, then
                            // with reverseSearch on is searched as a name; if found, its value and
                            // canonical name are written back.
                            if (search.length == 0 && reverseSearch) {
                                search = decoderSearch.search(SearchField.Name, value, 1, context, row);
                            }

                            if (search.length > 0) {
                                row.beginEdit();
                                // Only the first match is used; both columns are rewritten so the
                                // name column holds the decoder's form of the name.
                                row.setItem(fieldName, search[0].getValue());
                                row.setItem(nameFieldName, search[0].getName());
                                row.endEdit();
                            } else {
                                exception.addFieldError(getTableAlias(), fieldName, String.format("解码失败,未能找到值[%s]对应的%s", value, reverseSearch ? "名称和值" : "值"), rowIndex);
                            }
                        } catch (Exception e) {
                            exception.addFieldError(getTableAlias(), fieldName, String.format("解码出现异常,未能找到值[%s]对应的%s,%s", value, reverseSearch ? "名称和值" : "值", e.getMessage()), rowIndex);
                        }

                        rowIndex++;
                    }
                }
            }
        }

        if (!exception.getFieldErrors().isEmpty()) {
            throw exception;
        }
    }

    /**
     * Upload data is loaded before decoding, outside the decode trace scene; the finally makes
     * sure the scene is stopped if decoding throws.
     */
    public final void decode(IPageStyle style, DataTable table) {
        AssertKit.notNull(style);
        AssertKit.notNull(table);

        decodeUploadData(style, table);
        ITrace currentTrace = BaseApplication.getBase().getBaseVariable().getCurrentTrace();
        currentTrace.startScene("SceneDecode");
        try {
            decodeInternal(style, table);
        } finally {
            currentTrace.stopScene("SceneDecode");
        }
    }

    /**
     * Two passes. The first decodes page decoders for columns present in the table, reusing one
     * RowDataDecoder that is switched per field, then clears dependent easy-search fields. The
     * second decodes addition decoders into their own formatted columns with a fresh decoder.
     * Fields whose column is absent are skipped in both passes.
     */
    private void decodeInternal(IPageStyle style, DataTable table) {
        initializeCodeTable(style);
        initializeEasySearch(style);
        IFieldInfoEx[] fields = getCodeTables(style, EnumSet.of(DecoderType.CodeTable, DecoderType.EasySearch, DecoderType.DirectCodeData));
        if (fields != null) {
            DbContext context = getContext();
            DataColumnCollection columns = table.getColumns();
            RowDataDecoder rowDecoder = new RowDataDecoder(style, currentSchemeEx, table, context);

            for (IFieldInfoEx field : fields) {
                if (columns.contains(field.getNickName())) {
                    ControlType ctrlType = field.getControl() != null
                            ? field.getControl().getControl(style)
                            : ControlType.Label;
                    IFieldDecoder fieldDecoder = field.getDecoder(style);
                    // getDecoder may return null, for example when the type has no cache match,
                    // and such fields are left undecoded.
                    IDecoder decoder = getDecoder(style, field, ctrlType);

                    if (decoder != null) {
                        rowDecoder.changeField(field, ctrlType, fieldDecoder, decoder);
                        rowDecoder.decodeRows();
                    }
                }
            }

            // 引用数据字段值回写
            handleRefDataUpdated(style, table, rowDecoder.getAdditionChanged(), rowDecoder.getEasySearchFields());
        }

        IFieldInfoEx[] additionCodeTables = getAdditionCodeTables(style, EnumSet.of(DecoderType.CodeTable, DecoderType.EasySearch, DecoderType.DirectCodeData));
        if (additionCodeTables == null) {
            return;
        }

        DbContext context = getContext();
        DataColumnCollection columns = table.getColumns();
        RowDataDecoder rowDecoder = new RowDataDecoder(style, currentSchemeEx, table, context);

        for (IFieldInfoEx field : additionCodeTables) {
            if (columns.contains(field.getNickName())) {
                // Adds the columns the addition decode writes into, named from the field and
                // addition nick names by the default format.
                DecodeColumns decodeColumns = IDecodeColumnNameFormat.DEFAULT.addAdditionFormatColumns(
                        table, field.getNickName(), field.getAdditionNickName());

                ControlType ctrlType = field.getControl() != null
                        ? field.getControl().getControl(style)
                        : ControlType.Label;

                IDecoder decoder = getAdditionDecoder(field, ctrlType);
                if (decoder != null) {
                    rowDecoder.changeField(field, decodeColumns, ctrlType, field.getAdditionDecoder(), decoder);
                    rowDecoder.decodeRows();
                }
            }
        }
    }

    /**
     * Only on Update pages: when decoding changed a field that some easy-search decoder uses as a
     * reference field, the dependent easy-search field is set to DbNull on every row, so a stale
     * choice is not shown against a new reference.
     */
    private void handleRefDataUpdated(IPageStyle style, DataTable table, Set<String> refFieldChanged, Set<IFieldInfoEx> easySearchFields) {
        if (!refFieldChanged.isEmpty()) {
            // 添加操作，无需处理
            if (style.getStyle() == PageStyle.Update) {
                // 扫描的字段中，判断哪个是使用SimpleDecoder（使用了RefFields），且RefField是被解码修改了的
                for (IFieldInfoEx fieldInfoEx : easySearchFields) {
                    // ObjectKit.cast gives null for decoders that are not SimpleFieldDecoder, and
                    // those are skipped.
                    SimpleFieldDecoder decoder = (SimpleFieldDecoder) ObjectKit.cast(fieldInfoEx.getDecoder(style), SimpleFieldDecoder.class);
                    if (decoder != null && IterKit.isNotEmpty(decoder.getRefFields())) {
                        for (EasySearchRefConfig refConfig : decoder.getRefFields()) {
                            if (refFieldChanged.contains(refConfig.getRefField())) {
                                // 存在使用RefField时，将使用Refer字段的值都重置为空
                                for (DataRow row : table.getRows()) {
                                    row.setItem(fieldInfoEx.getNickName(), DbNull.value);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 解码上传数据，这里只有可以查看的情况下才对控件进行解码
     */
    protected void decodeUploadData(IPageStyle style, DataTable table) {
        initializeUploadProcess(null);

        if (style.getStyle() == PageStyle.Insert) {
            return;// 添加页面不加载上传数据
        }

        if (uploadProcessors != null) {
            for (Map.Entry<String, IUploadProcessor> entry : uploadProcessors.entrySet()) {
                IFieldInfoEx item = (IFieldInfoEx) getCurrentSchemeEx().getItem(entry.getKey());
                if (item.getControl() != null) {
                    if (item.getControl().getControl(style) != ControlType.Upload && item.getControl().getControl(style) != ControlType.Signature) {
                        continue;// 非上传控件或签名控件跳过
                    }
                }

                for (DataRow row : table.getRows()) {
                    entry.getValue().loadUploadData(getSource(), item.getUpload(),
                            new DataRowFieldValueAccessor(row, getHostDataSet()));
                }
            }
        }
    }

    /**
     * Wraps the query-string lookup so values are normalized by field type and control before the
     * base class applies defaults.
     */
    private DelegateFunction createDelegateQueryString(Function<String, String> queryString) {
        return new DelegateFunction(queryString, currentSchemeEx.getExFields());
    }

    @Override
    public void setDefaultValue(Function<String, String> queryString) {
        super.setDefaultValue(createDelegateQueryString(queryString));
    }

    /**
     * 接收用户输入的虚拟字段默认值
     *
     * @param table       需要初始化数据的表
     * @param queryString 获取参数的回调方法
     */
    public void acceptQueryString(DataTable table, Function<String, String> queryString) {
        if (IterKit.isNotEmpty(virtualFields)) {
            for (IFieldInfoEx fieldInfo : virtualFields) {
                setQueryStringValue(table, queryString, fieldInfo);
            }
        }
    }

    /**
     * After the base defaults, evaluates each edit default expression with the resolver and the
     * row in scope and writes non-empty results, then does the same for addition defaults into the
     * addition nick name column. Empty results leave the cell as it was, and a failing expression
     * is logged without stopping the other fields.
     */
    @Override
    public void setDefaultValue(DataRow row) {
        super.setDefaultValue(row);

        Iterable<IFieldInfoEx> defaultFields = StreamSupport.stream(currentSchemeEx.getExFields().spliterator(), false)
                .filter(MetaDataTableResolver::hasDefaultValue)
                .collect(Collectors.toList());

        for (IFieldInfoEx field : defaultFields) {
            try {
                String value = JuelExpression.execute(
                        field.getEdit().getDefaultValue(),
                        new JuelContext("resolver", this),
                        new JuelContext("row", row));

                if (StringKit.isNotEmpty(value)) {
                    row.setItem(field.getNickName(), value);
                }
            } catch (Exception e) {
                log.error(e, e.getMessage());
            }
        }

        Iterable<IFieldInfoEx> addFields = StreamSupport.stream(currentSchemeEx.getExFields().spliterator(), false)
                .filter(MetaDataTableResolver::hasAdditionDefaultValue)
                .collect(Collectors.toList());

        for (IFieldInfoEx field : addFields) {
            try {
                String value = JuelExpression.execute(
                        field.getAdditionDefaultValue(),
                        new JuelContext("resolver", this),
                        new JuelContext("row", row));

                if (StringKit.isNotEmpty(value)) {
                    row.setItem(field.getAdditionNickName(), value);
                }
            } catch (Exception e) {
                log.error(e, e.getMessage());
            }
        }
    }

    /**
     * For each field with a search default, fills the start value under its nick name and the end
     * value under nick name plus END, for example age and ageEND for a range search.
     */
    @Override
    public void setQueryDefaultValue(DataRow row) {
        super.setQueryDefaultValue(row);

        Iterable<IFieldInfoEx> defaultFields = StreamSupport.stream(currentSchemeEx.getExFields().spliterator(), false)
                .filter(MetaDataTableResolver::hasQueryDefaultValue)
                .collect(Collectors.toList());

        DataTable table = row.getTable();
        DataColumnCollection columns = table.getColumns();

        for (IFieldInfoEx field : defaultFields) {
            executeQueryDefaultValue(row, columns, field, field.getNickName(), field.getSearchStrategy().getDefaultValue());
            executeQueryDefaultValue(row, columns, field, field.getNickName() + "END", field.getSearchStrategy().getEndDefaultValue());
        }
    }

    /**
     * A missing default means nothing is written. The column is added when absent; for
     * multiple-choice search controls its type is forced to String whatever the field type.
     * Evaluation failures are logged and the cell stays unset.
     */
    private void executeQueryDefaultValue(DataRow row, DataColumnCollection columns, IFieldInfoEx field, String nickName, IExpression defaultValue) {
        if (defaultValue == null) {
            return;
        }

        if (!columns.contains(nickName)) {
            DbDataType dataType = field.getDataType();
            if (field.getSearchStrategy() != null && field.getSearchStrategy().getControl() != null &&
                    field.getSearchStrategy().getControl().isMultipleType()) {
                dataType = DbDataType.String;
            }
            columns.add(nickName, dataType);
        }

        try {
            row.setItem(nickName, JuelExpression.execute(
                    defaultValue,
                    new JuelContext("resolver", this),
                    new JuelContext("row", row)));
        } catch (Exception e) {
            log.error(e, e.getMessage());
        }
    }

    /**
     * Turns a filter tree into one parameter container; null or empty filters and a tree that
     * yields no builders all return null rather than an empty container.
     */
    public final IParamBuilder getFilterCondition(IPageStyle pageStyle, QueryConditionObject conditionData) {
        AssertKit.notNull(conditionData);

        if (conditionData.getFilters() == null || conditionData.getFilters().isEmpty()) {
            return null;
        }

        FilterData filters = conditionData.getFilters();

        ParamBuilderContainer container = new ParamBuilderContainer();
        List<IParamBuilder> resList = new ArrayList<>();

        handleSingleFilter(pageStyle, filters, resList);
        if (CollectionKit.isNotEmpty(resList)) {
            for (IParamBuilder res : resList) {
                container.add(res);
            }
            return container;
        }
        return null;
    }

    /**
     * Field nodes become one condition through FilterSearchPlugin. Unknown or non-Data fields are
     * dropped, a missing operator means Equals, and an operator that needs a value is dropped when
     * the value is empty. Conjunction nodes recurse into a fresh list and combine it with OR or
     * through createParamBuilder; a null combined builder adds nothing.
     */
    private void handleSingleFilter(IPageStyle pageStyle, FilterData filters, List<IParamBuilder> resList) {
        switch (filters.getType()) {
            case Field:
                LeftFieldInfo left = filters.getLeft();
                if (left != null && !StringKit.isEmpty(left.getField())) {
                    IFieldInfo field = getItem(left.getField());
                    IFieldInfoEx fieldInfoEx = ObjectKit.cast(field, IFieldInfoEx.class);
                    // 判断是否非数据字段
                    if (fieldInfoEx == null || fieldInfoEx.getKind() != FieldKind.Data) {
                        break;
                    }

                    ControlType control = fieldInfoEx.getControl().getControl(pageStyle);

                    ComparatorEnum op = filters.getOp();
                    if (op == null) {
                        // 未指定操作时默认使用等于
                        op = ComparatorEnum.Equals;
                    }
                    // The right-hand value is turned into text with a comma separator, so
                    // multi-value filters arrive as one string.
                    String strVal = StringKit.toString(filters.getRight(), ",");

                    // 需要传入值的比较，在没有传入值的情况下忽略条件
                    if (ComparatorEnum.needValue(op) && StringKit.isEmpty(strVal)) {
                        break;
                    }

                    resList.add(new FilterSearchPlugin(fieldInfoEx, control, op).build(getContext()).getCondition(field, strVal));
                }
                break;
            case Conjunction:
                List<FilterData> children = filters.getChildren();
                List<IParamBuilder> res = new ArrayList<>();
                if (CollectionKit.isNotEmpty(children)) {
                    for (FilterData filterData : children) {
                        handleSingleFilter(pageStyle, filterData, res);
                    }
                }
                IParamBuilder paramBuilder;
                if (filters.getConjunction() == ConjunctionType.Or) {
                    paramBuilder = ParamBuilder.createParamBuilderWithOr(res);
                } else {
                    paramBuilder = ParamBuilder.createParamBuilder(res);
                }
                if (paramBuilder != null) {
                    resList.add(paramBuilder);
                }
                break;
        }
    }

    /**
     * Builds the list query condition from key and value pairs. Search plugins are rebuilt on each
     * call for the given style. Keys matching no plugin or scheme field are ignored, non-Data
     * fields are skipped, and an empty value is either dropped or, when the search reports it as
     * required, raises DataNewException. Returns null when nothing was added.
     */
    public final IParamBuilder getQueryCondition(IPageStyle pageStyle, QueryConditionObject conditionData) {
        AssertKit.notNull(conditionData);

        if (conditionData.getCondition().size() == 0) {
            return null;
        }

        ParamBuilderContainer result = new ParamBuilderContainer();

        getListSearches().clear();
        setListSearches(pageStyle);

        // One default search object is reused for every key without its own plugin; its context
        // and condition data are reset before each use.
        BaseListSearch defaultSearch = new DefaultListSearch();
        for (Map.Entry<String, String> item : conditionData.getCondition().entrySet()) {
            BaseListSearch colSearch = getListSearches().getItem(item.getKey());
            IFieldInfo field = null;
            if (colSearch != null) {
                field = colSearch.getFieldName();
            }

            if (field == null) {
                field = getItem(item.getKey());
            }

            if (field != null) {
                // 判断是否非数据字段
                if (field instanceof IFieldInfoEx && ((IFieldInfoEx) field).getKind() != FieldKind.Data) {
                    continue;
                }

                if (Strings.isNullOrEmpty(item.getValue())) {
                    if (colSearch == null) {
                        colSearch = defaultSearch;
                    }

                    colSearch.processSearchField(field);
                    // 搜索值为空时的处理
                    if (colSearch.isEmpty()) {
                        continue;
                    } else {
                        IFieldInfo fieldInfo = getItem(item.getKey());
                        throw new DataNewException(fieldInfo == null ? "字段标识[" + item.getKey() + "]的查询参数值不能为空" :
                                "查询参数[" + fieldInfo.getDisplayName() + "]不能为空", this);
                    }
                } else if ("~".equals(item.getValue())) {
                    // 判断是否为空查询 "~"为标识
                    result.add(String.format("(%1$s IS NULL OR %1$s = '')", field.getFieldName()));
                    continue;
                }


                if (colSearch == null) {
                    colSearch = defaultSearch;
                }

                colSearch.setContext(getContext());
                colSearch.setConditionData(conditionData.getCondition());
                colSearch.setEqual(conditionData.isEqual());

                // A plugin may name a different field to search on, and that field wins over the
                // one looked up by key.
                IFieldInfo searchField = colSearch.getFieldName() == null
                        ? field
                        : colSearch.getFieldName();

                result.add(colSearch.getCondition(searchField, item.getValue()));
            }
        }

        if (result.isEmpty()) {
            return null;
        }

        return result;
    }

    public Iterable<IFieldInfoEx> getVirtualFields() {
        return virtualFields;
    }

    /**
     * 数据展开合并处理功能（列合并、数据批量转为列等），需要保证指定的表中的数据为原始数据，且字段值没有被解码，并配置了键值字段属性。<br/>
     * {@code expandColumn}只能是使用键值结构的字段，且不可以与键值字段的字段名相同，同时，键值字段必须能标识唯一一条数据，需要自行保证数据的正确性。
     *
     * @param expandColumn 展开的列，使用此列下的值作为最终新生成的行数据
     * @param values       需要匹配被扩展的行的所有值，需要按照最终生成的列值顺序准备
     * @param defaultRow   此行表示没有被找到时需要填充的数据
     */
    public void rowExpand(String expandColumn, String[] values, DataRow defaultRow) {
        AssertKit.notNull(expandColumn);
        AssertKit.notNull(values);

        DataTable hostTable = getHostTable();
        if (hostTable == null) {
            return;
        }

        boolean needExpand = false;
        if (values.length == hostTable.getRows().size()) {
            for (int i = 0; i < values.length; i++) {
                String value = values[i];
                // Compares the cell object to the string with equals, so any difference in
                // position or value forces the full rebuild.
                if (!hostTable.getRows().getItem(i).getItem(expandColumn).equals(value)) {
                    needExpand = true;
                }
            }
        } else {
            needExpand = true;
        }

        if (!needExpand) {
            return;
        }

        DataTable virtualTable = DataSetUtil.cloneTableStructure(hostTable);
        DataSetUtil.copyDataTable(hostTable, virtualTable);

        int virtualSize = virtualTable.getRows().size();
        if (virtualSize > values.length) {
            // 删除多余的数据
            for (int i = (virtualSize - 1); i >= values.length; i--) {
                // Surplus rows are deleted from the end backwards so the indexes still to be
                // visited stay valid.
                virtualTable.getRows().getItem(i).delete();
            }
        } else if (virtualSize < values.length) {
            // 补充数据
            for (int i = virtualSize; i < values.length; i++) {
                DataRow row = virtualTable.newRow();
                virtualTable.addRow(row);
            }
        }

        // Keys are cell values turned into strings; when two host rows share a value the later one
        // wins.
        Map<String, DataRow> mappedRows = new HashMap<>(values.length + 1, 1f);
        for (DataRow dataRow : hostTable.getRows()) {
            String value = ObjectUtil.toString(dataRow.getItem(expandColumn));
            mappedRows.put(value, dataRow);
        }

        // Example: values A, B, C with host rows for A and C gives a padded copy of three rows;
        // position 0 merges host A, position 1 has no match and is cleared from defaultRow with B
        // kept, and position 2 merges host C.
        for (int i = 0; i < values.length; i++) {
            String value = values[i];
            DataRow item = virtualTable.getRows().getItem(i);
            item.setItem(expandColumn, value);

            DataRow row = mappedRows.get(value);
            if (row != null) {
                Merge.mergeRow(row, item, getKeyFieldArray(), expandColumn);
            } else {
                Merge.clearRow(defaultRow, item, getKeyFieldArray(), expandColumn);
            }
        }
        hostTable.clear();
        Merge merge = new Merge(hostTable, getKeyFieldArray());
        merge.indexMerge(virtualTable);
        hostTable.acceptChanges();
    }

    /**
     * Normalizes query-string values per field before they become defaults. It captures each
     * field's data type, Insert-page control and the field itself by nick name at construction, so
     * fields without a control fail here.
     */
    private static class DelegateFunction implements Function<String, String> {

        Function<String, String> origin;
        Map<String, ControlType> controlTypeMap = new HashMap<>();
        Map<String, DbDataType> dataTypeMap = new HashMap<>();
        Map<String, IFieldInfoEx> fieldMap = new HashMap<>();

        public DelegateFunction(Function<String, String> origin, Iterable<IFieldInfoEx> fieldInfoExes) {
            this.origin = origin;
            for (IFieldInfoEx fieldInfoEx : fieldInfoExes) {
                dataTypeMap.put(fieldInfoEx.getNickName(), fieldInfoEx.getDataType());
                controlTypeMap.put(fieldInfoEx.getNickName(), fieldInfoEx.getControl().getControl(PageStyleClass.fromPageStyle(PageStyle.Insert)));
                fieldMap.put(fieldInfoEx.getNickName(), fieldInfoEx);
            }
        }

        @Override
        public String apply(String s) {
            String apply = origin.apply(s);
            if (StringKit.isEmpty(apply)) {
                return apply;
            }
            ControlType controlType = controlTypeMap.get(s);
            DbDataType dataType = dataTypeMap.get(s);

            if (MetaDataUtil.isNumber(dataType) || MetaDataUtil.isDate(dataType) || ControlType.MonthSelect == controlType) {
                // 判断使用字符串截取值
                if (apply.contains(",")) {
                    apply = apply.substring(0, apply.indexOf(","));
                }
            }

            // 需要特殊处理一下月份数据
            if (ControlType.MonthSelect == controlType) {
                try {
                    apply = FieldHandleUtil.handleData(null, fieldMap.get(s), apply).toString();
                } catch (Exception e) {
                    return apply;
                }
            }

            // 这里处理一下使用LONG/DECIMAL类型数据控件的更新时间逻辑
            if (DbDataType.Long == dataType || DbDataType.Decimal == dataType) {
                if (controlType != null && (controlType.isDateType()) && StringKit.isNotEmpty(apply)) {
                    try {
                        return String.valueOf(DateKit.parse(apply).getTime());
                    } catch (Exception e) {
                    }
                }
            }

            return apply;
        }
    }
}
