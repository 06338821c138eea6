/*
 * Extends a metadata-driven table resolver with list-page handling. When the page style is List,
 * fillCodeTable fills the code tables and direct code data behind search controls and
 * list-editable fields; any other style goes to the base class. The add overrides first let the
 * base class register entries, then append decoders found in each field's search strategy and
 * list-edit settings, keeping whichever entry already holds a registration name. Fill work runs
 * inside "SceneDecodeData" trace scenes, with a nested scene for each titled container. A commit
 * strategy, when Dirty, adds a "_dirty" bit column to update tables and drops rows marked not
 * dirty, and upload processors get the context's registration name before use.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.BasePlugInFactory;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.IterKit;
import com.valrerio.core.toolkit.ObjectKit;
import com.valrerio.core.trace.ITrace;
import com.valrerio.creater.data.impl.DecodeLoader;
import com.valrerio.creater.data.impl.InternalCodeDataContainer;
import com.valrerio.creater.data.impl.InternalCodeTableContainer;
import com.valrerio.creater.data.internal.FillCodeDataException;
import com.valrerio.creater.data.source.ICommitStrategySupport;
import com.valrerio.creater.data.source.config.CommitStrategy;
import com.valrerio.creater.decoder.CodeTable;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.DecoderType;
import com.valrerio.creater.metadata.FieldSearchMethod;
import com.valrerio.creater.metadata.IFieldDecoder;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoEx;
import com.valrerio.creater.metadata.IFieldListDetail;
import com.valrerio.creater.metadata.IFieldUpload;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.ISearchStrategy;
import com.valrerio.creater.metadata.ITableSchemeEx;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.metadata.MetaDataUtil;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.PageStyleClass;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

public class CreaterTableResolver extends MetaDataTableResolver implements ICommitStrategySupport {
    /**
     * Delegates to the CreaterDataXml constructor, which already applies the fake-delete and
     * partition info.
     */
    public CreaterTableResolver(String fileName, IDbDataSource source) {
        this(CreaterDataXml.create(fileName), source);
    }

    public CreaterTableResolver(String fileName, String tableName, IDbDataSource source) {
        this(CreaterDataXml.create(fileName, tableName), source);
        // Applies fake-delete and partition info again, this time read from the current scheme and
        // only when that scheme is a CreaterDataXml.
        setActiveCondition();
    }

    public CreaterTableResolver(CreaterDataXml dataXml, IDbDataSource source) {
        super(dataXml, source);
        setFakeDelete(dataXml.getFakeDeleteInfo());
        setPartition(dataXml.getPartitionInfo());
    }

    /**
     * Unlike the CreaterDataXml path, this constructor sets no fake-delete or partition info.
     */
    public CreaterTableResolver(ITableSchemeEx schemeEx, IDbDataSource source) {
        super(schemeEx, source);
    }

    /**
     * True only when the field is searchable (search method not False), its own decoder is a
     * CodeTable and its search control needs filling per MetaDataUtil.isNeedFillControl; a missing
     * strategy or decoder gives false instead of throwing.
     */
    private static boolean isQueryCodeTable(IFieldInfoEx tk5Field) {
        return tk5Field != null &&
                tk5Field.getSearchStrategy() != null &&
                tk5Field.getSearchStrategy().getSearch() != FieldSearchMethod.False &&
                tk5Field.getDecoder() != null &&
                tk5Field.getDecoder().getType() == DecoderType.CodeTable &&
                MetaDataUtil.isNeedFillControl(tk5Field.getSearchStrategy().getControl());
    }

    /**
     * Same test as isQueryCodeTable but for DirectCodeData decoders, and without the control
     * check, so any searchable field with such a decoder qualifies.
     */
    private static boolean isQueryCodeData(IFieldInfoEx tk5Field) {
        return tk5Field != null &&
                tk5Field.getSearchStrategy() != null &&
                tk5Field.getSearchStrategy().getSearch() != FieldSearchMethod.False &&
                tk5Field.getDecoder() != null &&
                tk5Field.getDecoder().getType() == DecoderType.DirectCodeData;
    }

    /**
     * Makes the rich-text part of initializeUploadProcess run once per resolver instance.
     */
    private boolean initRichTextProcessors = false;

    private void setActiveCondition() {
        // When the scheme is not a CreaterDataXml, the cast yields null and the null check below
        // skips both setters.
        CreaterDataXml dataXml = (CreaterDataXml) ObjectKit.cast(getCurrentSchemeEx(), CreaterDataXml.class);
        if (dataXml != null) {
            setFakeDelete(dataXml.getFakeDeleteInfo());
            setPartition(dataXml.getPartitionInfo());
        }
    }

    /**
     * 数据库中真实的表名，子类(如SqlTableResolver)可重写
     *
     * @return 表名
     */
    public String getRealTableName() {
        return getTableName();
    }

    @Override
    public void fillCodeTable(IPageStyle style) {
        // A null style fails here, before any branch is chosen.
        AssertKit.notNull(style);
        // For List pages the order is: search-panel code tables, then search-panel direct code
        // data, then code tables for list-editable columns.
        if (style.getStyle() == PageStyle.List) {
            //查询面板数据
            fillQueryCodeTable(style);
            fillQueryCodeData(style);
            //初始化数据
            fillEditCodeTable(style);
        } else {
            super.fillCodeTable(style);
        }
    }

    /**
     * Runs the base class's list filling directly, bypassing the List branch of the override
     * above.
     */
    public void fillListCodeTable() {
        super.fillCodeTable(PageStyleClass.fromPageStyle(PageStyle.List));
    }

    private void fillQueryCodeData(IPageStyle style) {
        // Names are gathered from two sources: DirectCodeData decoders on a field's search
        // strategy (added inside the filter) and the field's own decoder when isQueryCodeData
        // holds. The set removes duplicates, so a name used by two fields is filled once; the fill
        // order follows the HashSet, not field order.
        Set<String> appendCodeData = new HashSet<>();
        Iterable<String> codeDatas = StreamSupport.stream(getCurrentSchemeEx().getExFields().spliterator(), false)
                .filter(input -> {
                    // The add here is a side effect of filtering, so it happens for every field
                    // whatever the filter returns.
                    ISearchStrategy searchStrategy = input.getSearchStrategy();
                    if (searchStrategy != null && searchStrategy.getDecoder() != null &&
                            searchStrategy.getDecoder().getType() == DecoderType.DirectCodeData) {
                        appendCodeData.add(searchStrategy.getDecoder().getRegName());
                    }
                    return isQueryCodeData(input);
                })
                .collect(Collectors.toList())
                .stream()
                .map(input -> input.getDecoder().getRegName())
                .collect(Collectors.toList());

        Iterables.addAll(appendCodeData, codeDatas);
        String[] queryCodeDatas = Iterables.toArray(appendCodeData, String.class);
        // With no names, the method returns before any code table initialization.
        if (queryCodeDatas.length == 0) {
            return;
        }
        //列表情况下，填充查询控件
        initializeCodeTable(style);
        // Initialization has already run by this point, just before these lookups; names with no
        // filled entry are skipped. Unlike fillQueryCodeTable, an exception from fill is not
        // caught here and stops the loop.
        for (String regName : queryCodeDatas) {
            CodeTable code = getCodeDatas().getFilledCodeTable(regName);
            if (code != null) {
                code.fill(getHostDataSet(), getContext());
            }
        }
    }

    private void fillEditCodeTable(IPageStyle style) {
        // The outer scene starts before the try, so the finally below closes it on every path,
        // including the early return when no field qualifies.
        ITrace currentTrace = BaseApplication.getCurrentTrace();
        currentTrace.startScene("SceneDecodeData");
        try {
            // Unlike the query paths, initialization here runs even when no list-editable field is
            // found.
            initializeCodeTable(style);
            //填充界面编辑的Code数据
            Iterable<String> codeTable = StreamSupport.stream(getCurrentSchemeEx().getExFields().spliterator(), false)
                    .filter(input -> {
                        // Only fields that allow list editing and have their own CodeTable decoder
                        // are filled.
                        IFieldListDetail listDetail = input.getListDetail();
                        return listDetail != null && listDetail.isSupportListEdit() &&
                                input.getDecoder() != null &&
                                input.getDecoder().getType() == DecoderType.CodeTable;
                    })
                    .collect(Collectors.toList())
                    .stream()
                    .map(input -> input.getDecoder().getRegName())
                    .collect(Collectors.toList());
            if (IterKit.isEmpty(codeTable)) {
                return;
            }
            for (String regName : codeTable) {
                CodeTable code = getCodeTables().getFilledCodeTable(regName);
                if (code != null) {
                    // The container's title, when set, labels a nested trace scene for this one
                    // table.
                    InternalCodeTableContainer realCode = getCodeTables().getContainer(code.getRegName());
                    String title = realCode.getTitle();
                    if (title != null) {
                        currentTrace.startScene("SceneDecodeData", title);
                    }
                    // The inner finally closes the nested scene even if fill throws, so scene
                    // starts and stops stay paired.
                    try {
                        code.fill(getHostDataSet(), getContext());
                    } finally {
                        if (title != null) {
                            currentTrace.stopScene("SceneDecodeData");
                        }
                    }
                }
            }
        } finally {
            currentTrace.stopScene("SceneDecodeData");
        }

    }

    /**
     * Base entries go in first. Appended DirectCodeData decoders are added only for names not yet
     * present, so the first field with a given name supplies the loader and title.
     */
    @Override
    protected void addCodeData(IPageStyle style, CodeDataList codeDatas) {
        super.addCodeData(style, codeDatas);
        List<AppendDecoder> appendDecoder = getAppendDecoder(style, DecoderType.DirectCodeData);
        if (appendDecoder != null) {
            for (AppendDecoder decoder : appendDecoder) {
                if (!codeDatas.containsKey(decoder.fieldDecoder.getRegName())) {
                    InternalCodeDataContainer add = codeDatas.add(decoder.fieldDecoder.getRegName(), DecodeLoader.loadCodeData(decoder.fieldDecoder));
                    // The title joins a fixed prefix with the field's display name; addEasySearch
                    // sets no such title.
                    add.setTitle("控件数据加载:" + decoder.fieldInfo.getDisplayName());
                }
            }
        }
    }

    /**
     * Returns null, not an empty list, when the style is not List, the scheme is missing or
     * nothing matches, so callers must check for null. One field can add two entries: e.g. a
     * list-editable field with a CodeTable search decoder and a CodeTable column decoder yields
     * both for type CodeTable.
     */
    private List<AppendDecoder> getAppendDecoder(IPageStyle style, DecoderType type) {
        List<AppendDecoder> res = null;
        if (style != null && style.getStyle() == PageStyle.List) {
            ITableSchemeEx schemeEx = getCurrentSchemeEx();
            if (schemeEx == null) {
                return res;
            }
            for (IFieldInfoEx fieldInfoEx : schemeEx.getExFields()) {
                ISearchStrategy searchStrategy = fieldInfoEx.getSearchStrategy();
                if (searchStrategy != null && searchStrategy.getDecoder() != null
                        && searchStrategy.getDecoder().getType() == type) {
                    if (res == null) {
                        res = new ArrayList<>();
                    }
                    res.add(new AppendDecoder(searchStrategy.getDecoder(), fieldInfoEx));
                }
                IFieldListDetail listDetail = fieldInfoEx.getListDetail();
                if (listDetail != null && listDetail.isSupportListEdit() && fieldInfoEx.getDecoder() != null
                        && fieldInfoEx.getDecoder().getType() == type) {
                    if (res == null) {
                        res = new ArrayList<>();
                    }
                    res.add(new AppendDecoder(fieldInfoEx.getDecoder(), fieldInfoEx));
                }
            }
        }
        return res;
    }

    /**
     * Pairs a decoder with the field it came from, so callers can use the field's display name in
     * the container title.
     */
    private class AppendDecoder {
        private final IFieldDecoder fieldDecoder;
        private final IFieldInfo fieldInfo;

        public AppendDecoder(IFieldDecoder fieldDecoder, IFieldInfo fieldInfo) {
            this.fieldDecoder = fieldDecoder;
            this.fieldInfo = fieldInfo;
        }
    }

    @Override
    protected void addCodeTable(IPageStyle style, CodeTableList codeTables) {
        super.addCodeTable(style, codeTables);
        List<AppendDecoder> appendDecoder = getAppendDecoder(style, DecoderType.CodeTable);
        if (appendDecoder != null) {
            // The factory is looked up once before the loop and passed to every
            // DecodeLoader.loadCodeTable call.
            BasePlugInFactory factory = BaseApplication.getBase().getBaseVariable().getFactoryManager().getCodeFactory("__code_table_factory");
            for (AppendDecoder decoder : appendDecoder) {
                // Existing registration names win, whether they came from the base class or from
                // an earlier field in this loop.
                if (!codeTables.containsKey(decoder.fieldDecoder.getRegName())) {
                    InternalCodeTableContainer add = codeTables.add(decoder.fieldDecoder.getRegName(), DecodeLoader.loadCodeTable(decoder.fieldDecoder, factory));
                    add.setTitle("控件数据加载:" + decoder.fieldInfo.getDisplayName());
                }
            }
        }
    }

    /**
     * Defaults to All; only Dirty turns on the "_dirty" column handling below.
     */
    private CommitStrategy commitStrategy = CommitStrategy.All;

    @Override
    public CommitStrategy getCommitStrategy() {
        return commitStrategy;
    }

    @Override
    public void setCommitStrategy(CommitStrategy commitStrategy) {
        // Null is rejected, so the strategy field is never null.
        AssertKit.notNull(commitStrategy);
        this.commitStrategy = commitStrategy;
    }

    @Override
    protected DataTable prepareUpdateTable(DataTable dstTable) {
        DataTable table = super.prepareUpdateTable(dstTable);
        // The column is added only under Dirty and only when it is absent, so repeated preparation
        // does not add it twice.
        if (commitStrategy == CommitStrategy.Dirty &&
                !table.getColumns().contains("_dirty")
        ) {
            table.getColumns().add("_dirty", DbDataType.Bit);
        }
        return table;
    }

    @Override
    protected UpdateRows createUpdateRows(DataTable hostTable) {
        UpdateRows updateRows = super.createUpdateRows(hostTable);
        if (commitStrategy == CommitStrategy.Dirty) {
            // Filtering needs both a non-null update list and a "_dirty" column on the host table;
            // otherwise every update row is kept.
            if (updateRows.updateRows != null && hostTable.getColumns().contains("_dirty")) {
                ArrayList<DataRow> rows = updateRows.updateRows;
                // Rows are removed in place only when "_dirty" is set and converts to false. For
                // example, true stays, false is dropped, and a null value stays, so rows never
                // flagged are still committed.
                rows.removeIf(row -> !ObjectKit.isNull(row.getItem("_dirty")) &&
                        !(Boolean) ObjectUtil.value(row.getItem("_dirty"), boolean.class));
            }
        }
        return updateRows;
    }

    /**
     * Follows the addCodeTable pattern with EasySearch decoders and a separate plug-in factory,
     * but sets no title on the added entries.
     */
    @Override
    protected void addEasySearch(IPageStyle style, EasySearchList easySearches) {
        super.addEasySearch(style, easySearches);
        List<AppendDecoder> appendDecoder = getAppendDecoder(style, DecoderType.EasySearch);
        if (appendDecoder != null) {
            BasePlugInFactory factory = BaseApplication.getBase().getBaseVariable().getFactoryManager().getCodeFactory("__dn_plugin_easysearch_plugin_factory");
            for (AppendDecoder decoder : appendDecoder) {
                if (!easySearches.containsKey(decoder.fieldDecoder.getRegName())) {
                    easySearches.add(decoder.fieldDecoder.getRegName(), DecodeLoader.loadEasySearch(decoder.fieldDecoder, factory));
                }
            }
        }
    }

    /**
     * Collects names like fillQueryCodeData but for CodeTable decoders, and fills each inside
     * trace scenes.
     */
    private void fillQueryCodeTable(IPageStyle style) {
        ITrace currentTrace = BaseApplication.getCurrentTrace();
        currentTrace.startScene("SceneDecodeData");
        try {
            Set<String> appendCodeTable = new HashSet<>();
            Iterable<String> codeTables = StreamSupport.stream(getCurrentSchemeEx().getExFields().spliterator(), false)
                    .filter(input -> {
                        ISearchStrategy searchStrategy = input.getSearchStrategy();
                        if (searchStrategy != null && searchStrategy.getDecoder() != null &&
                                searchStrategy.getDecoder().getType() == DecoderType.CodeTable) {
                            appendCodeTable.add(searchStrategy.getDecoder().getRegName());
                        }
                        return isQueryCodeTable(input);
                    })
                    .collect(Collectors.toList())
                    .stream()
                    .map(input -> input.getDecoder().getRegName())
                    .collect(Collectors.toList());
            Iterables.addAll(appendCodeTable, codeTables);
            // Deduplicated names go into an array, so an empty set returns before
            // initializeCodeTable runs.
            String[] queryCodeTables = Iterables.toArray(appendCodeTable, String.class);
            if (queryCodeTables.length == 0) {
                return;
            }
            //列表情况下，填充查询控件
            initializeCodeTable(style);
            for (String regName : queryCodeTables) {
                CodeTable code = getCodeTables().getFilledCodeTable(regName);
                if (code != null) {
                    InternalCodeTableContainer realCode = getCodeTables().getContainer(code.getRegName());
                    String title = realCode.getTitle();
                    if (title != null) {
                        currentTrace.startScene("SceneDecodeData", title);
                    }
                    // A failing table does not stop the others: a FillCodeDataException is
                    // recorded as thrown, and any other exception is wrapped with the CodeTable
                    // type, registration name, cause and table before markError stores it.
                    try {
                        code.fill(getHostDataSet(), getContext());
                    } catch (FillCodeDataException e) {
                        getCodeTables().markError(code.getRegName(), e);
                    } catch (Exception e) {
                        getCodeTables().markError(code.getRegName(), new FillCodeDataException(DecoderType.CodeTable, code.getRegName(), e, code));
                    } finally {
                        if (title != null) {
                            currentTrace.stopScene("SceneDecodeData");
                        }
                    }
                }
            }
        } finally {
            currentTrace.stopScene("SceneDecodeData");
        }
    }

    @Override
    protected void initializeUploadProcess(UpdateKind updateKind) {
        // The base step runs on every call; only the rich-text pass below is limited to one run.
        super.initializeUploadProcess(updateKind);
        if (initRichTextProcessors) {
            return;
        }
        // Only MetaDataField instances with a rich-text config are picked; other IFieldInfoEx
        // implementations are skipped.
        List<IFieldInfoEx> richTextUpload = Lists.newArrayList(StreamSupport.stream(getCurrentSchemeEx().getExFields().spliterator(), false)
                .filter(input -> input instanceof MetaDataField && ((MetaDataField) input).getRichTextConfig() != null)
                .collect(Collectors.toList()));
        for (IFieldInfoEx input : richTextUpload) {
            DefaultUploadConfig richTextConfig = ((MetaDataField) input).getRichTextConfig();
            // Only processors implementing IDbContextSetter receive the context's registration
            // name.
            if (richTextConfig.getProcessor() instanceof IDbContextSetter) {
                ((IDbContextSetter) richTextConfig.getProcessor()).setContext(getContext().getContextConfig().getRegName());
            }
        }
        // The flag is set after the loop, so if a processor throws, the next call runs the pass
        // again.
        initRichTextProcessors = true;
    }

    @Override
    protected IUploadProcessor createUploadProcessor(IFieldInfoEx info, UpdateKind status) {
        // The upload config is dereferenced with no null check, so a field without one fails here.
        IFieldUpload upload = info.getUpload();
        // The context name is pushed on every call, before the processor is built from the same
        // upload config.
        if (upload.getProcessor() instanceof IDbContextSetter) {
            ((IDbContextSetter) upload.getProcessor()).setContext(getContext().getContextConfig().getRegName());
        }
        return UploadUtil.createUploadProcessor(upload);
    }
}
