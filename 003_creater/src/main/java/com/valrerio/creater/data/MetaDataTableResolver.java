/*
 * Builds a table resolver from extended table metadata. On top of the base TableResolver it adds
 * metadata-driven list columns, validation constraints, code decoding, default values and query
 * conditions. The constructor derives the list-page select columns and the virtual fields from the
 * source scheme. readMetaData can later swap in another current scheme, which the per-page methods
 * then read. Constraints, code tables and easy-search decoders are built lazily on first use and
 * guarded by flags, so each is built once per instance. Row updates run upload processing and then
 * configured expressions, while getQueryCondition rebuilds the per-field search strategies on
 * every call before turning condition data into SQL fragments.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.BasePlugInFactory;
import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.GlobalVariable;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConstraintCollection;
import com.valrerio.creater.data.constraint.DateConstraint;
import com.valrerio.creater.data.constraint.DateRangeConstraint;
import com.valrerio.creater.data.constraint.DoubleConstraint;
import com.valrerio.creater.data.constraint.FieldErrorInfoCollection;
import com.valrerio.creater.data.constraint.FileExtConstraint;
import com.valrerio.creater.data.constraint.FileSizeConstraint;
import com.valrerio.creater.data.constraint.IntConstraint;
import com.valrerio.creater.data.constraint.NotEmptyConstraint;
import com.valrerio.creater.data.constraint.StringLengthConstraint;
import com.valrerio.creater.data.listsearch.BaseListSearch;
import com.valrerio.creater.data.listsearch.DefaultDateSearch;
import com.valrerio.creater.data.listsearch.DefaultDateSpanSearch;
import com.valrerio.creater.data.listsearch.DefaultEqualSearch;
import com.valrerio.creater.data.listsearch.DefaultListSearch;
import com.valrerio.creater.data.listsearch.DefaultSpanSearch;
import com.valrerio.creater.data.listsearch.ListSearchCollection;
import com.valrerio.creater.decoder.CodeTable;
import com.valrerio.creater.decoder.EasySearch;
import com.valrerio.creater.decoder.EasySearchConstraint;
import com.valrerio.creater.decoder.IDecoder;
import com.valrerio.creater.decoder.IDecoderItem;
import com.valrerio.creater.metadata.ControlType;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.DecoderAdditionInfo;
import com.valrerio.creater.metadata.DecoderType;
import com.valrerio.creater.metadata.FieldItem;
import com.valrerio.creater.metadata.FieldKind;
import com.valrerio.creater.metadata.FieldUpdatingKind;
import com.valrerio.creater.metadata.IExpression;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoEx;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.ITableScheme;
import com.valrerio.creater.metadata.ITableSchemeEx;
import com.valrerio.creater.metadata.MetaDataUtil;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.Objects;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;
import com.google.common.collect.Sets;
import com.google.common.primitives.Ints;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * 基础数据存储类。
 */
public class MetaDataTableResolver extends TableResolver {
    
    /**
     * Scheme passed to the constructor; kept so that readMetaData(null) and
     * onMetaDataChanged(true) can fall back to it.
     */
    private final ITableSchemeEx sourceSchemeEx;
    /**
     * Cache of CodeTable decoders keyed by registration name; filled by initializeCodeTable and
     * read by getDecoder and fillCodeTable.
     */
    private final CodeTableList codeTables;
    /**
     * Set once initializeCodeTable has filled codeTables; while it is true, later calls keep the
     * existing entries even if a different style is passed.
     */
    private boolean initCodeTable;
    /**
     * Same role as codeTables, for EasySearch decoders, filled by initializeEasySearch.
     */
    private final EasySearchList easySearches;
    private boolean initEasySearch;
    /**
     * The data source cast to INonUIResolvers, or null when the source does not implement it;
     * processUpload adds resolvers returned by upload processors to its collection.
     */
    private final INonUIResolvers nonUIResolvers;
    /**
     * Created on the first getListSearches call; getQueryCondition clears and refills it each
     * time.
     */
    private ListSearchCollection listSearches;
    
    /**
     * Sort-field view of the visible list fields, ordered by list-page order; see
     * calcSourceListFields.
     */
    private List<IFieldInfo> listFieldInfos;
    
    private ITableSchemeEx currentSchemeEx; // 仅当前使用的元数据，可以与sourceSchemeEx不相同
    
    private ConstraintCollection constraints; // 约束只设置一次
    /**
     * Guard for addConstraints: once true, the constraints built for the first style seen are
     * reused by every later check.
     */
    private boolean hasAddConstraint;
        
    /**
     * Lazy Guava view of the fields whose kind is not Data; it re-reads the scheme's field
     * iterable each time it is traversed, and readMetaData replaces it.
     */
    private Iterable<IFieldInfoEx> virtualFields;
    
    /**
     * Each listener is the data source itself when it implements the matching interface, otherwise
     * null.
     */
    private IListListener listSource;
    private IDetailListener detailSource;
    private IEditListener editSource;
    private ICommitListener commitSource;
    
    /**
     * The super call gets a plain table scheme converted from the extended one;
     * calcSourceListFields runs before the code-table and easy-search lists are created and relies
     * on the scheme and getContext.
     */
    public MetaDataTableResolver(ITableSchemeEx scheme, IDbDataSource source) {
        super(MetaDataUtil.convertToTableScheme(scheme), source);
        
        sourceSchemeEx = scheme;
        currentSchemeEx = scheme;
        
        // 设置虚字段
        virtualFields = Iterables.filter(scheme.getExFields(), new Predicate<IFieldInfoEx>() {
            @Override
            public boolean apply(IFieldInfoEx input) {
                if (input.getKind() != FieldKind.Data)
                    return true;
                return false;
            }
        });
        
        // 计算原始元数据的列表页字段
        calcSourceListFields();
        
        codeTables = new CodeTableList();
        easySearches = new EasySearchList();
        initCodeTable = false;
        
        // 根据传送的信息，进行存储
        if (source instanceof INonUIResolvers) {
            nonUIResolvers = (INonUIResolvers) source;
        } else {
            nonUIResolvers = null;
        }
        
        if (source instanceof IListListener)
            listSource = (IListListener) source;
        if (source instanceof IDetailListener)
            detailSource = (IDetailListener) source;
        if (source instanceof IEditListener)
            editSource = (IEditListener) source;
        if (source instanceof ICommitListener)
            commitSource = (ICommitListener) source;
    }
    
    protected final CodeTableList getCodeTables() {
        return codeTables;
    }
    
    protected final ITableSchemeEx getSourceSchemeEx() {
        return sourceSchemeEx;
    }
    
    protected final ITableSchemeEx getCurrentSchemeEx() {
        return currentSchemeEx;
    }
    
    protected final ConstraintCollection getConstraints() {
        // Built on first access with this resolver's table name and host data set; addConstraints
        // clears it rather than replacing it.
        if (constraints == null)
            constraints = new ConstraintCollection(getTableName(), getHostDataSet());
        return constraints;
    }
    
    public List<IFieldInfo> getListFieldInfos() {
        return listFieldInfos;
    }
    
    /**
     * SELECT column list for the list page, set by calcSourceListFields or by onMetaDataChanged.
     */
    private String listFields;
    @Override
    public String getListFields() {
        return listFields;
    }
    
    /**
     * @return 非UI时Resolver对象集合
     */
    public final INonUIResolvers getNonUIResolvers() {
        // Raises the DataNewDebug assertion with the given message when the source did not
        // implement INonUIResolvers.
        DataNewDebug.assertNotNull(nonUIResolvers,"传入的Source不支持INonUIResolvers接口，请确认",this);
        return nonUIResolvers;
    }
    
    /**
     * 对于列表页是跨字段查询的特殊处理，包括日期区间与数据区间。
     * @return listSearches
     */
    public final ListSearchCollection getListSearches() {
        if (listSearches == null) listSearches = new ListSearchCollection();
        return listSearches;
    }
    
    /** 列表页数据的监听 */
    public final IListListener getListSource() { return listSource; }
    
    /** 详细页数据的监听 */
    public final IDetailListener getDetailSource() { return detailSource; }
    
    /** 编辑页数据的监听 */
    public final IEditListener getEditSource() { return editSource; }
    
    /** 数据提交的监听 */
    public final ICommitListener getCommitSource() { return commitSource; }
    
    /** 是否是合法的列表字段判断 */
    private static final boolean isListField(IFieldInfoEx field){
        // A field qualifies for the list page only when it has control settings whose default-show
        // set includes PageStyle.List and its kind is Data, so virtual and calc fields never
        // qualify.
        if ((field.getControl() != null)
                && (field.getControl().getDefaultShow() != null)
                && (field.getControl().getDefaultShow().contains(PageStyle.List))
                && (field.getKind() == FieldKind.Data))
            return true;
        return false;
    }
    
    private static final String getSelectField(DbContext context,IFieldInfo field){
        // When field name and nick name are equal the select expression is just the escaped name.
        // Otherwise it is the escaped field name and the escaped nick name separated by a space,
        // which aliases the column to the nick name: field USER_NM with nick UserName gives the
        // two escaped names joined by one space.
        if (Objects.equal(field.getFieldName(),field.getNickName()))
            return context.escapeName(field.getNickName());
        else{
            return String.format("%s %s",
                    context.escapeName(field.getFieldName()),
                    context.escapeName(field.getNickName()));
        }
    }
    
    /**
     * 计算原始元数据的列表页字段（避免每一次都要进行元数据的重新分析）
     **/
    private void calcSourceListFields() {
        
        // 在返回的结果中，在生成列表页的字段集合
        final PageStyleClass listStyle = (PageStyleClass) PageStyleClass.fromPageStyle(PageStyle.List);
        // Visible list fields are list fields whose control on the list style is not Hidden.
        List<IFieldInfoEx> listFieldExInfos = Lists.newArrayList(
                Iterables.filter(sourceSchemeEx.getExFields(), new Predicate<IFieldInfoEx>() {
                    @Override
                    public boolean apply(IFieldInfoEx input) {
                        if (isListField(input))
                            if (input.getControl().getControl(listStyle) != ControlType.Hidden)
                                return true;
                        return false;
                    }
                }));
        // Sorted ascending by list-style order; Collections.sort is stable, so fields with equal
        // order keep their scheme order.
        Collections.sort(listFieldExInfos, new Ordering<IFieldInfoEx>() {
            @Override
            public int compare(IFieldInfoEx left, IFieldInfoEx right) {
                return Ints.compare(left.getControl().getOrder(listStyle),
                        right.getControl().getOrder(listStyle));
            }
        });
        // 列表页字段对应的排序字段，不参与数据的查询
        listFieldInfos = Lists.transform(listFieldExInfos, new Function<IFieldInfoEx, IFieldInfo>() {
            @Override
            public IFieldInfo apply(IFieldInfoEx input) {
                return getSortField(input);
            }
        });
        
        // 计算SQL内部的主列表页的查询字段
        Iterable<String> fields = Iterables.transform(Iterables.filter(sourceSchemeEx.getExFields(),
                new Predicate<IFieldInfoEx>() {
                        @Override
                        public boolean apply(IFieldInfoEx input) {
                            return isListField(input);
                        }
                }), new Function<IFieldInfoEx, String>() {
                    @Override
                    public String apply(IFieldInfoEx input) {
                        return getSelectField(getContext(), input);
                    }
                });
        
        // 上传处理中需要附加查询的字段
        Iterable<String> uploadFields = calcUploadFields();
        
        // 合并列表字段与附加字段
        listFields = Joiner.on(",").skipNulls()
                .join(Sets.union(Sets.newHashSet(fields), Sets.newHashSet(uploadFields)));
    }
    
    private Iterable<String> calcUploadFields() {
        // Only list fields that carry an upload configuration take part here; the processor of
        // each one may add extra columns for the list page.
        Iterable<IFieldInfoEx> uploadFields = Iterables.filter(sourceSchemeEx.getExFields(),
                new Predicate<IFieldInfoEx>() {
                    public boolean apply(IFieldInfoEx input) {
                        if (isListField(input)) {
                            if (input.getUpload() != null)
                                return true;
                        }
                        return false;
                    }
                });
        
        ArrayList<String> result = new ArrayList<String>();
        
        for (IFieldInfoEx field : uploadFields) {
            // assertUpload yields the field's upload config, and the processor created from it
            // decides which extra select expressions to add; repeats are removed later by the set
            // union.
            DefaultUploadConfig upload = UploadUtil.assertUpload(field);
            IUploadProcessor processor = UploadUtil.createUploadProcessor(upload);
            
            Iterable<String> selectFields = processor.getListSelectFields(getContext(), upload, sourceSchemeEx);
            for (String item : selectFields)
                result.add(item);
        }
        
        return result;
    }
    
    // ///////////////////////////////////////////////////////////////////////////////////////
    // 与数据库约束相关的设置
    // ///////////////////////////////////////////////////////////////////////////////////////
    
    /** 添加约束数据 */
    private void addConstraints(IPageStyle style) {
        // Clears any constraints left from earlier and rebuilds them from currentSchemeEx; the
        // flag is never reset within this class, so the style of the first call decides which
        // controls drive the constraints.
        if (!hasAddConstraint) {
            getConstraints().clear(); // 清除上一次引申出来的约束
            setConstraints(style);
            hasAddConstraint = true;
        }
    }
    
    // ///////////////////////////////////////////////////////////////////////////////////////
    // 与代码解析相关的处理
    // ///////////////////////////////////////////////////////////////////////////////////////
    
    /** 是否是指定的解析器 */
    private static boolean isDecoderType(IFieldInfoEx item, final EnumSet<DecoderType> decoderType) {
        // A null decoder and DecoderType.None both mean no decoder, before the requested set is
        // consulted.
        if (item.getDecoder() == null)
            return false;
        if (item.getDecoder().getType() == DecoderType.None)
            return false;
        return decoderType.contains(item.getDecoder().getType());
    }
    
    private IFieldInfoEx[] getCodeTables(final EnumSet<DecoderType> decoderType) {
        // Returns null rather than an empty array when there is no current scheme or no field
        // matches, so every caller must check for null.
        ITableSchemeEx schemeEx = currentSchemeEx;
        if (schemeEx == null)
            return null;
        
        // 计算所有的需要被执行解析的字段
        Iterable<IFieldInfoEx> codeTables = Iterables.filter(schemeEx.getExFields(), new Predicate<IFieldInfoEx>() {
            @Override
            public boolean apply(IFieldInfoEx input) {
                return isDecoderType(input, decoderType);
            }
        });
        IFieldInfoEx[] result = Iterables.toArray(codeTables, IFieldInfoEx.class);
        if (result.length == 0)
            return null;
        return result;
    }
    
    // ///////////////////////////////////////////////////////////////////////////////////////
    // DataTable相关处理
    // ///////////////////////////////////////////////////////////////////////////////////////
    
    /** 通过数据库配置，将指定的虚字段添加到表格中 */
    public void addVirtualFields() {
        
        // Only Virtual fields get a column, named by nick name and typed by the field's data type;
        // Calc fields and any other non-Data kind are skipped.
        DataColumnCollection columns = getHostTable().getColumns();
        
        for (IFieldInfoEx item : virtualFields) {
            switch (item.getKind()) {
            case Virtual:
                columns.add(item.getNickName(), item.getDataType());
                break;
            case Calc:
                break;
            }
        }
    }
    
    // ///////////////////////////////////////////////////////////////////////////////////////
    // 重载方法处理
    // ///////////////////////////////////////////////////////////////////////////////////////
    
    protected IUploadProcessor createUploadProcessor(IFieldInfoEx field, UpdateKind status) {
        // In this class no processor is supplied, so processUpload skips every upload field; a
        // subclass returns a processor for the given field and update status to take part.
        return null;
    }
    
    private IDecoder getDecoder(IFieldInfoEx field, ControlType ctrlType) {
        // Precondition: field.getDecoder() is non-null. The cache lookup uses the registration
        // name and the control type; any other decoder type yields null and the caller skips the
        // field.
        String regName = field.getDecoder().getRegName();
        switch (field.getDecoder().getType()) {
        case CodeTable:
            return codeTables.getCodeTable(regName, ctrlType);
        case EasySearch:
            return easySearches.getEasySearch(regName, ctrlType);
        default:
            return null;
        }
    }
    
    protected void setConstraints(IPageStyle style) {
        // Walks currentSchemeEx once and adds constraints per field; a field with no control
        // settings gets none at all, not even its custom ones.
        for (IFieldInfoEx field : currentSchemeEx.getExFields()) {
            
            if (field.getControl() == null) continue;
            // The control the field uses on this page style decides which type constraint applies;
            // for example, an Int field whose control fails isTextCtrl on this style gets no
            // IntConstraint.
            ControlType ctrl = field.getControl().getControl(style);
            
            // 设置字段类型的约束
            switch (field.getDataType()) {
            case String:
                // The length limit needs both a positive length and a control accepted by
                // isEmptyCtrl; a length of zero or less adds no limit.
                if (field.getLength() > 0)
                    // 只有可输入，可选择时长度项才有效，否则与编辑无关
                    if (MetaDataUtil.isEmptyCtrl(ctrl))
                        getConstraints().add(new StringLengthConstraint(field, field.getLength()));
                break;
            case Int:
            case Byte:
            case Short:
            case Long:
                if (MetaDataUtil.isTextCtrl(ctrl))
                    getConstraints().add(new IntConstraint(field));
                break;
            case Date:
            case DateTime:
                // Date and DateTime fields with a date control get two constraints, one on the
                // date value and one on its range.
                if (MetaDataUtil.isDateCtrl(ctrl)) {
                    getConstraints().add(new DateConstraint(field));
                    getConstraints().add(new DateRangeConstraint(field));
                }
                break;
            case Double:
            case Money:
            case Decimal:
                if (MetaDataUtil.isTextCtrl(ctrl))
                    getConstraints().add(new DoubleConstraint(field));
                break;
            }
            
            // 设置非空约束
            if (!field.isEmpty() && MetaDataUtil.isEmptyCtrl(ctrl))
                getConstraints().add(new NotEmptyConstraint(field));
            
            // 设置特定的查询约束
            if (field.getDecoder() != null) {
                // The easy-search constraint is added only when the decoder is EasySearch and the
                // control on this style is also EasySearch.
                if (field.getDecoder().getType()==DecoderType.EasySearch){
                    if (ctrl==ControlType.EasySearch){
                        EasySearchConstraint constraint = new EasySearchConstraint(field,field.getDecoder().getRegName());
                        getConstraints().add(constraint);
                    }
                }
            }
            
            // 设置上传文件约束
            if (field.getUpload() != null) {
                DefaultUploadConfig uploadConfig = UploadUtil.assertUpload(field);
                // A size constraint needs both a configured size field and a positive maximum; the
                // size field is resolved from the current scheme.
                if (!Strings.isNullOrEmpty(uploadConfig.getSizeField()))
                    if (uploadConfig.getMaxSize() > 0) {
                        FileSizeConstraint constraint = new FileSizeConstraint(field,
                                currentSchemeEx.getItem(uploadConfig.getSizeField()), uploadConfig.getMaxSize());
                        getConstraints().add(constraint);
                    }
                // A non-empty extension setting adds the file-extension constraint independently
                // of the size check.
                if (!Strings.isNullOrEmpty(uploadConfig.getFileExt())) {
                    FileExtConstraint constraint = new FileExtConstraint(field, uploadConfig.getFileExt());
                    getConstraints().add(constraint);
                }
            }
            
            // 设置自定义配置
            if (field.getConstraints() != null) {
                for (IConfigCreator<Object> item : field.getConstraints()) {
                    // Each configured creator receives the field and this resolver as arguments,
                    // and its result must be a BaseConstraint or the cast throws.
                    BaseConstraint constraint = (BaseConstraint)item.createObject(new Object[] { field, this });
                    getConstraints().add(constraint);
                }
            }
        }
    }
    
    protected void onMetaDataChanged(boolean useSource, ITableScheme scheme) {
        // With useSource the list columns are rebuilt from the source scheme, upload extras
        // included; otherwise the base resolver's plain field list is used without them.
        if (useSource)
            calcSourceListFields();
        else
            listFields = getFields();
    }
    
    /**
     * 添加编码表格数据，以方便快速获取
     * @param style 页面呈现风格（告诉CodeTable在该页面上是如何展示的）
     * @param codeTables CodeTable字典列表
     */
    protected void addCodeTable(IPageStyle style, final CodeTableList codeTables) {
        // Only CodeTable fields are considered; if there are none, the factory is never looked up.
        IFieldInfoEx[] fields = getCodeTables(EnumSet.of(DecoderType.CodeTable));
        if (fields == null)
            return;
        
        BasePlugInFactory factory = GlobalVariable.getInstance()
                .getFactoryManager().getCodeFactory("__code_table_factory");
        
        for (IFieldInfoEx item : fields) {
            String regName = item.getDecoder().getRegName();
            // One instance is created per registration name, so several fields sharing a name
            // share one CodeTable.
            if (!codeTables.containsKey(regName)) {
                CodeTable ct = (CodeTable) factory.createInstance(regName);
                codeTables.add(regName, ct);
            }
        }
    }
    
    /**
     * 添加EasySearch查询数据到字典数据中去
     * @param style 同addCodeTable
     * @param easySearches 同addCodeTable
     */
    protected void addEasySearch(IPageStyle style, final EasySearchList easySearches) {
        // Same pattern as addCodeTable, using EasySearch fields and the easy-search factory.
        IFieldInfoEx[] fields = getCodeTables(EnumSet.of(DecoderType.EasySearch));
        if (fields == null) return;
        
        BasePlugInFactory factory = GlobalVariable.getInstance()
                .getFactoryManager().getCodeFactory("__dn_plugin_easysearch_plugin_factory");
        
        for (IFieldInfoEx item : fields) {
            String regName = item.getDecoder().getRegName();
            if (!easySearches.containsKey(regName)) {
                EasySearch ct = (EasySearch) factory.createInstance(regName);
                easySearches.add(regName, ct);
            }
        }
    }
    
    private void executeUpdating(UpdatingEventArgs e, IFieldInfoEx field) {
        
        // The updating expression is evaluated with the variables "this" (the resolver) and "row"
        // (the row being saved). Its value is written to the field's nick-name column, and
        // evaluation errors are not caught here.
        e.getRow().setItem(
                field.getNickName(),
                JuelExpression.execute(field.getEdit().getUpdating(),
                        new JuelContext("this", this),
                        new JuelContext("row", e.getRow())));
    }
    
    @Override
    protected void onUpdatingRow(UpdatingEventArgs e) {
        // Order matters: base handling, then upload processing, then expression updates, so
        // expressions see any values the upload step wrote into the row.
        super.onUpdatingRow(e);
        processUpload(e);
        
        // 查找所有的自更新数据项，后续将数据项进行更新
        Iterable<IFieldInfoEx> updatingFields = Iterables.filter(currentSchemeEx.getExFields(),
                new Predicate<IFieldInfoEx>() {
                    @Override
                    public boolean apply(IFieldInfoEx input) {
                        return hasUpdatingItem(input);
                    }
                });
        
        for (IFieldInfoEx field : updatingFields) {
            FieldUpdatingKind updateKind = field.getEdit().getUpdating().getUpdateKind();
            // Inserted rows run Insert and InsUpd expressions and updated rows run Update and
            // InsUpd expressions; any other status runs none.
            switch (e.getStatus()) {
            
            case Insert:
                if ((updateKind == FieldUpdatingKind.Insert) || (updateKind == FieldUpdatingKind.InsUpd))
                    executeUpdating(e, field);
                break;
            
            case Update:
                if ((updateKind == FieldUpdatingKind.Update) || (updateKind == FieldUpdatingKind.InsUpd))
                    executeUpdating(e, field);
                break;
            }
        }
    }
    
    private void processUpload(UpdatingEventArgs e) {
        List<IFieldInfoEx> uploads = Lists.newArrayList(Iterables.filter(
                currentSchemeEx.getExFields(), new Predicate<IFieldInfoEx>() {
                    @Override
                    public boolean apply(IFieldInfoEx input) {
                        if (input.getUpload() != null)
                            return true;
                        return false;
                    }
                }));
        
        if (uploads.size() > 0) {
            for (IFieldInfoEx item : uploads) {
                IUploadProcessor processor = createUploadProcessor(item, e.getStatus());
                // createUploadProcessor may return null, in which case the field is skipped.
                if (processor == null)
                    continue;
                IFieldValueAccessor provider = new DataRowFieldValueAccessor(e.getRow(),
                        getHostDataSet());
                // A non-null result that is a TableResolver is queued in the non-UI resolver
                // collection when the source supports it; any other result is ignored.
                Object result = processor.process(this, item.getUpload(), provider, e.getStatus());
                if (result != null)
                    if (nonUIResolvers != null) {
                        TableResolver resolver = null;
                        if (result instanceof TableResolver)
                            resolver = (TableResolver) result;
                        if (resolver != null)
                            nonUIResolvers.getNonUIResolvers().add(resolver);
                    }
            }
        }
    }
    
    /** 初始化界面显示与关联的字典表格数据 */
    protected final void initializeCodeTable(IPageStyle style) {
        // Runs once per instance: the first call clears and fills the list, and later calls do
        // nothing whatever style they pass.
        if (!initCodeTable) {
            codeTables.clear();
            addCodeTable(style, codeTables);
            initCodeTable = true;
        }
    }
    
    /** 初始化EasySearch相关的查询数据 */
    protected void initializeEasySearch(IPageStyle style) {
        // Same once-only rule as initializeCodeTable, but not final, so a subclass may change it.
        if (!initEasySearch) {
            easySearches.clear();
            addEasySearch(style, easySearches);
            initEasySearch = true;
        }
    }
    
    /** 读取元数据，并重新设置当前元数据与虚字段 */
    @Override
    public void readMetaData(ITableSchemeEx metaData) {
        super.readMetaData(metaData);
        // Passing null restores the source scheme as the current one.
        if (metaData == null)
            currentSchemeEx = sourceSchemeEx;
        else
            currentSchemeEx = metaData;
        
        // 设置虚字段
        virtualFields = Iterables.filter(currentSchemeEx.getExFields(), new Predicate<IFieldInfoEx>() {
            @Override
            public boolean apply(IFieldInfoEx input) {
                if (input.getKind() != FieldKind.Data)
                    return true;
                return false;
            }
        });
    }
    
    /**
     * 填充下拉列表框中的数据
     * @param style 填充的方式
     */
    public void fillCodeTable(IPageStyle style) {
        // The style must be non-null; it only matters for the first initialization of the code
        // tables.
        DataNewDebug.assertArgumentNull(style, "style",this);
        
        initializeCodeTable(style);
        
        Iterable<CodeTable> codeTables = this.codeTables.createIterable();
        // Each cached code table fills its own data into the host data set.
        for (CodeTable code : codeTables)
            code.fill(getHostDataSet(), getContext());
    }
    
    /**
     * 先调用的约束检查。
     * @param inputData 传入的数据
     * @param errorObjects 错误信息集合
     */
    public final void checkFirstConstraints(final IInputData inputData,
            final FieldErrorInfoCollection errorObjects) {
        DataNewDebug.assertArgumentNull(inputData,"inputData",this);
        DataNewDebug.assertArgumentNull(errorObjects,"errorObjects",this);
        // The first check builds the constraints with the input's style; the first-phase checks
        // then use the database context and add failures to errorObjects.
        addConstraints(inputData.getStyle());
        getConstraints().checkDbFirst(getContext(), inputData, errorObjects);
    }
    
    /**
     * 后调用的约束检查。
     * @param inputData 传入的数据
     * @param errorObjects 错误信息集合
     */
    public final void checkLaterConstraints(final IInputData inputData,
            final FieldErrorInfoCollection errorObjects) {
        DataNewDebug.assertArgumentNull(inputData,"inputData",this);
        DataNewDebug.assertArgumentNull(errorObjects,"errorObjects",this);
        // Shares one constraint set with checkFirstConstraints, so whichever of the two runs first
        // fixes the style.
        addConstraints(inputData.getStyle());
        getConstraints().checkDbLater(getContext(), inputData, errorObjects);
    }
    
    /**
     * 对数据集合中的代码字段进行解码。
     * @param style 按照指定的样式进行解码
     */
    public final void decode(IPageStyle style) {
        DataNewDebug.assertArgumentNull(style, "style",this);
        
        DataTable table = getHostTable();
        // Returns without initializing any decoder when there is no host table or it has no rows.
        if ((table == null) || (table.getRows().size() == 0)) return;
        
        initializeCodeTable(style);
        initializeEasySearch(style);
        
        IFieldInfoEx field;
        IDecoder decoder;
        DbContext context = getContext();
        
        // 第一步：获取所有的需要解码的字段信息，如果不存在直接退出
        IFieldInfoEx[] fields = getCodeTables(EnumSet
                .of(DecoderType.CodeTable,DecoderType.EasySearch));
        if (fields == null)
            return;
        
        DataColumnCollection columns = table.getColumns();
        for (IFieldInfoEx item : fields) {
            
            // 检测字段在列表中是否存在。如果不存在，则直接跳过，其它的字段还是可以被处理
            field = item;
            // Fields absent from the loaded columns are skipped, for example when the query
            // selected only the list columns.
            if (!columns.contains(field.getNickName()))
                continue;
            
            // 检测解码存储字段是否存在。如果不存在，则增添
            String fieldName = field.getNickName() + "_Name";
            if (!columns.contains(fieldName))
                columns.add(fieldName);
            
            // 获取解码器。如果获取不到，直接跳过
            ControlType ctrlType = (field.getControl() != null) ? field.getControl().getControl(style)
                    : ControlType.Label;
            decoder = getDecoder(field,ctrlType);
            if (decoder == null)
                continue;
            
            // 开始解码
            for (DataRow row : table.getRows()) {
                
                // The decoder receives the string form of the cell value, and empty values are
                // skipped.
                String value = row.getItem(field.getNickName()).toString();
                if (Strings.isNullOrEmpty(value))
                    continue;
                
                IDecoderItem result = decoder.decode(value,context);
                if (result == null)
                    continue;
                // Each row with a decode result is changed between beginEdit and endEdit,
                // receiving the name and any configured additions.
                row.beginEdit();
                row.setItem(fieldName, result.getName()); // 存储解码后的名称
                
                // 将其它的附加信息按照配置进行保存
                Iterable<DecoderAdditionInfo> additions = field.getDecoder().getAdditions();
                if (additions != null)
                    for (DecoderAdditionInfo addition : additions) {
                        String otherValue = result.getItem(addition.getDecoderNickName());
                        if (Strings.isNullOrEmpty(otherValue))
                            continue;
                        try {
                            row.setItem(addition.getDataNickName(), otherValue);
                        } catch (Exception e) {
                            continue;
                        }
                    }
                
                row.endEdit();
            }
        }
    }
    
    // ///////////////////////////////////////////////////////////////////////////////////////
    // 设置新增默认值
    // ///////////////////////////////////////////////////////////////////////////////////////
    public static final boolean hasDefaultValue(IFieldInfoEx field) {
        // True only when the field has edit settings with a default-value expression; a null field
        // gives false.
        if (field == null)
            return false;
        if (field.getEdit() != null)
            if (field.getEdit().getDefaultValue() != null)
                return true;
        return false;
    }
    
    @Override
    public void setDefaultValue(DataRow row) {
        // Base defaults are set first, then metadata expressions overwrite them for the fields
        // that have one.
        super.setDefaultValue(row);
        
        Iterable<IFieldInfoEx> defaultFields = Iterables.filter(currentSchemeEx.getExFields(),
                new Predicate<IFieldInfoEx>() {
                    @Override
                    public boolean apply(IFieldInfoEx input) {
                        return hasDefaultValue(input);
                    }
                });
        
        for (IFieldInfoEx field : defaultFields) {
            // Each expression runs with "this" and "row"; a failing expression leaves that column
            // unchanged and the loop moves on.
            try {
                row.setItem(field.getNickName(),
                        JuelExpression.execute(field.getEdit().getDefaultValue(),
                                new JuelContext("this", this), new JuelContext("row", row)));
            } catch (Exception e) {
                continue;
            }
        }
    }
    
    // ///////////////////////////////////////////////////////////////////////////////////////
    // 设置查询默认值
    // ///////////////////////////////////////////////////////////////////////////////////////
    private static final boolean hasQueryDefaultValue(IFieldInfoEx field) {
        // A field qualifies when it has list-detail settings and at least one of the start or end
        // query defaults.
        if ((field == null) || (field.getListDetail() == null))
            return false;
        if ((field.getListDetail().getQueryDefaultValue() == null)
                && (field.getListDetail().getQueryEndDefaultValue() == null))
            return false;
        return true;
    }
    
    @Override
    public void setQueryDefaultValue(DataRow row) {
        super.setQueryDefaultValue(row);
        
        Iterable<IFieldInfoEx> defaultFields = Iterables.filter(currentSchemeEx.getExFields(),
                new Predicate<IFieldInfoEx>() {
                    @Override
                    public boolean apply(IFieldInfoEx input) {
                        return hasQueryDefaultValue(input);
                    }
                });
        
        DataTable table = row.getTable();
        DataColumnCollection columns = table.getColumns();
        
        for (IFieldInfoEx field : defaultFields) {
            
            // The start default goes to the nick-name column and the end default to nick name plus
            // "END"; for CreateDate these are CreateDate and CreateDateEND.
            executeQueryDefaultValue(row, columns, field, field.getNickName(),
                    field.getListDetail().getQueryDefaultValue());
            executeQueryDefaultValue(row, columns, field, field.getNickName() + "END",
                    field.getListDetail().getQueryEndDefaultValue());
        }
    }
    
    private void executeQueryDefaultValue(DataRow row, DataColumnCollection columns,
            IFieldInfoEx field, String nickName, IExpression defaultValue) {
        // A missing expression is a no-op; otherwise the target column is added with the field's
        // data type if absent, so the END column can exist on query rows.
        if (defaultValue == null) return;
        if (!columns.contains(nickName))
            columns.add(nickName, field.getDataType());
        try {
            row.setItem(
                    nickName,
                    JuelExpression.execute(defaultValue, new JuelContext("this", this),
                            new JuelContext("row", row)));
        } catch (Exception e) {
            return; // 表达式执行失败时忽略该默认值
        }
    }
    
    // ///////////////////////////////////////////////////////////////////////////////////////
    // 列表页查询相关解决方案
    // ///////////////////////////////////////////////////////////////////////////////////////
    
    protected void setListSearches() {
        // Registers at most one search strategy per field; fields whose data type is not listed
        // get none and fall back to the default search in getQueryCondition.
        for (IFieldInfoEx field : currentSchemeEx.getExFields()) {
            
            if (field == null) continue;
            // 如果是跨字段查询，则作特殊处理
            switch (field.getDataType()) {
            
            // 对于字符串字段，使用默认的模糊查询，而不是相等查询
            case String:
                
            // 其它字段使用相等查询进行处理
            case Int:
            // DateTime sits in the numeric group, so it gets equality or span search rather than
            // the date searches used for Date.
            case DateTime:
            case Double:
            case Money:
            case Byte:
            case Short:
            case Long:
            case Decimal:
                
                // 自定义优先原则
                if (getListSearches().contains(field.getNickName()))
                    continue;
                
                if ((field.getListDetail() != null) && (field.getListDetail().isSpan())) {
                    DefaultSpanSearch.add(getListSearches(), field);
                    continue;
                }
                
                // 如果是对于模糊查询的，则跳过
                if (field.getDataType() == DbDataType.String)
                    continue;
                
                getListSearches().add(field, new DefaultEqualSearch());
                break;
            case Date:
                
                if (getListSearches().contains(field.getNickName()))
                    continue;
                
                if ((field.getListDetail() != null) && (field.getListDetail().isSpan())) {
                    DefaultDateSpanSearch.add(getListSearches(), field);
                    continue;
                }
                
                // Date fields without span settings use DefaultDateSearch.
                getListSearches().add(field, new DefaultDateSearch());
                break;
            }
        }
    }
    
    /**
     * 根据查询数据生成查询条件
     * @return 查询条件集合，没有条件时返回null
     */
    public final IParamBuilder getQueryCondition(final QueryConditionObject conditionData) {
        DataNewDebug.assertArgumentNull(conditionData,"conditionData",this);
        
        // An empty condition map gives null immediately, as does a map in which no usable
        // condition remains.
        if (conditionData.getCondition().size() == 0) return null;
        
        ParamBuilderContainer result = new ParamBuilderContainer();
        
        // 每一次调用都重新生成列表查询的特殊处理条件
        getListSearches().clear();
        setListSearches();
        // 生成每一个数据的查询条件
        BaseListSearch defaultSearch = new DefaultListSearch();
        for (Map.Entry<String, String> item : conditionData.getCondition().entrySet()) {
            if (Strings.isNullOrEmpty(item.getValue()))
                continue;
            
            // 确定是否有效字段名，无效则跳过
            BaseListSearch colSearch = null;
            IFieldInfo field = null;
            // The key is first matched against the registered strategies, whose own field is
            // preferred; otherwise it is looked up as a field of the base resolver, and unknown
            // keys are ignored.
            colSearch = getListSearches().getItem(item.getKey());
            if (colSearch != null)
                field = colSearch.getFieldName();
            if (field == null)
                field = getItem(item.getKey());
            if (field == null)
                continue;
            
            // 值为"~"时，查询空值
            if ("~".equals(item.getValue())) {
                result.add(String.format("(%1$s IS NULL OR %1$s = '')",
                        field.getFieldName()));
                continue;
            }
            
            // 开始进行条件的自动转换
            if (colSearch == null)
                colSearch = defaultSearch;
            // The strategy receives the context, the whole condition map and the equality flag
            // before it builds its fragment.
            colSearch.setContext(getContext());
            colSearch.setConditionData(conditionData.getCondition());
            colSearch.setEqual(conditionData.isEqual());
            // Uses the strategy's own field when it has one, otherwise the field resolved above.
            IFieldInfo searchField = (colSearch.getFieldName() == null)?field:colSearch.getFieldName();
            result.add(colSearch.getCondition(searchField,item.getValue()));
        }
        
        // Returns null when every entry was skipped.
        if (result.isEmpty()) return null;
        else{
            
            return result;
        }
    }
    
    // 自动更新相关支持字段

    private static final boolean hasUpdatingItem(IFieldInfoEx field) {
        // True only when the whole chain of edit settings, updating settings and a non-null update
        // kind is present.
        if (field == null)
            return false;
        if (field.getEdit() != null)
            if (field.getEdit().getUpdating() != null)
                if (field.getEdit().getUpdating().getUpdateKind() != null)
                    return true;
        return false;
    }
    
    public static IFieldInfo getSortField(IFieldInfoEx field) {
        // Returns a FieldItem built from the configured sort field name when one is set; otherwise
        // returns the field itself, which is null for null input.
        if ((field != null) && (field.getListDetail() != null)
                && !Strings.isNullOrEmpty(field.getListDetail().getSortField()))
            return new FieldItem(field.getListDetail().getSortField());
        return field;
    }
    
    
}
