/*
 * Decodes one field's raw values across every row of a data table, writing the decoded name,
 * sub-name and any error text into companion columns and copying extra decoder values into other
 * row columns. A caller first sets the current field, its columns and decoders through
 * changeField, then calls decodeRows; that state is mutable, so one instance can serve field after
 * field. Across those calls it gathers the names of filled columns whose value changed and the
 * fields shown with an easy-search control. Each decodeRows run is wrapped in a trace scene that
 * keeps warnings, errors and statistics.
 */
package com.valrerio.creater.data;

import com.valrerio.core.log.Level;
import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.core.toolkit.DateKit;
import com.valrerio.core.toolkit.ObjectKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.core.trace.ITrace;
import com.valrerio.core.trace.LogMark;
import com.valrerio.core.trace.LogTraceInfo;
import com.valrerio.core.trace.SceneContext;
import com.valrerio.core.trace.SceneInfo;
import com.valrerio.core.trace.TraceException;
import com.valrerio.creater.data.impl.FieldConfigItem;
import com.valrerio.creater.decoder.CodeItem;
import com.valrerio.creater.decoder.ErrorMessageCodeTable;
import com.valrerio.creater.decoder.ErrorMessageEasySearch;
import com.valrerio.creater.decoder.IDecoder;
import com.valrerio.creater.decoder.IDecoderItem;
import com.valrerio.creater.decoder.NoCodeItem;
import com.valrerio.creater.decoder.impl.MultipleDecodeItem;
import com.valrerio.creater.metadata.ControlType;
import com.valrerio.creater.metadata.DecoderAdditionInfo;
import com.valrerio.creater.metadata.IFieldDecoder;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoEx;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.ITableSchemeEx;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.sys.ScenePackageException;
import com.google.common.base.Strings;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class RowDataDecoder {

    private final IPageStyle style;
    private final ITableSchemeEx currentScheme;
    private final DataTable table;
    private final DbContext context;
    /**
     * Names of columns filled from decoder additions whose earlier string value differed; it grows
     * across every field decoded by this instance and is never cleared here.
     */
    private final Set<String> additionChanged;
    /**
     * Fields whose control type is EasySearch or MultipleEasySearch, each kept once.
     */
    private final Set<IFieldInfoEx> easySearchFields;
    private final ITrace trace;

    /**
     * Per-field state replaced by changeField; decodeRows asserts that field and decodeColumns are
     * set before it runs.
     */
    private IFieldInfoEx field;
    private DecodeColumns decodeColumns;
    private SceneContext sceneContext;
    private IFieldDecoder fieldDecoder;
    private IDecoder decoder;

    RowDataDecoder(IPageStyle style, ITableSchemeEx currentScheme, DataTable table, DbContext context) {
        this.style = style;
        this.currentScheme = currentScheme;
        this.table = table;
        this.context = context;
        this.additionChanged = new HashSet<>();
        this.easySearchFields = new HashSet<>();
        // Captured once, so every scene and warning of this instance goes to the trace that was
        // current at construction.
        this.trace = BaseApplication.getBase().getBaseVariable().getCurrentTrace();
    }

    public void changeField(IFieldInfoEx field,
                            ControlType ctrlType,
                            IFieldDecoder fieldDecoder,
                            IDecoder decoder) {
        this.field = field;
        this.fieldDecoder = fieldDecoder;
        this.decoder = decoder;
        // The companion column names come from the default column-name format applied to the
        // field's nick name, with the table passed in.
        this.decodeColumns = IDecodeColumnNameFormat.DEFAULT.addFormatColumns(table, field.getNickName());

        // Table description and field display name label the ScenePackageException built when a
        // decode throws TraceException.
        this.sceneContext = SceneContext.create()
                .value("tableName", currentScheme.getTableDesc())
                .value("fieldName", field.getDisplayName());

        if (ctrlType == ControlType.EasySearch || ctrlType == ControlType.MultipleEasySearch) {
            easySearchFields.add(field);
        }
    }

    /**
     * Same as the other overload, but takes ready-made column names instead of deriving them from
     * the nick name.
     */
    public void changeField(IFieldInfoEx field,
                            DecodeColumns decodeColumns,
                            ControlType ctrlType,
                            IFieldDecoder fieldDecoder,
                            IDecoder decoder) {
        this.field = field;
        this.fieldDecoder = fieldDecoder;
        this.decoder = decoder;
        this.decodeColumns = decodeColumns;

        this.sceneContext = SceneContext.create()
                .value("tableName", currentScheme.getTableDesc())
                .value("fieldName", field.getDisplayName());

        if (ctrlType == ControlType.EasySearch || ctrlType == ControlType.MultipleEasySearch) {
            easySearchFields.add(field);
        }
    }

    protected void checkField() {
        AssertKit.notNull(field);
        AssertKit.notNull(decodeColumns);
    }

    /**
     * The cascader config may come from either a MetaDataField or a FieldConfigItem; full-path
     * filling is switched on only when it asks for the full path and the decoder supports tree
     * paths, and afterDecode switches it off again.
     */
    private void beforeDecode() {
        CascaderConfig cascaderConfig = null;
        MetaDataField metaDataField = ObjectKit.cast(field, MetaDataField.class);
        if (metaDataField != null) {
            cascaderConfig = metaDataField.getCascaderConfig();
        } else {
            FieldConfigItem fieldConfigItem = ObjectKit.cast(field, FieldConfigItem.class);
            if (fieldConfigItem != null) {
                cascaderConfig = fieldConfigItem.getCascaderConfig();
            }
        }
        if (cascaderConfig != null && cascaderConfig.isShowFullPath() && decoder instanceof ITreeNavigatePathSupport) {
            ((ITreeNavigatePathSupport) decoder).setFillNavigatePathWhenDecode(true);
        }
    }

    public void decodeRows() {
        checkField();

        final String sceneTitle = "数据解码:" + field.getDisplayName();
        // The filter keeps only WARN, ERROR and STAT-marked entries in this scene.
        SceneInfo sceneInfo = trace.startScene("SceneDecode", sceneTitle, (LogTraceInfo traceInfo) -> traceInfo.getLevel() == Level.WARN || traceInfo.getLevel() == Level.ERROR || traceInfo.getMark() == LogMark.STAT);
        sceneInfo.setMerge(true);
        final Date start = new Date();
        final AtomicInteger count = new AtomicInteger(0);

        boolean error = false;
        String errorMessage = null;
        // These decoders stand for a data source that failed to load: every row gets the error
        // text in its error column, yet decoding still runs.
        if (decoder instanceof ErrorMessageEasySearch) {
            error = true;
            errorMessage = ((ErrorMessageEasySearch) decoder).getErrorMessage();
        } else if (decoder instanceof ErrorMessageCodeTable) {
            error = true;
            errorMessage = ((ErrorMessageCodeTable) decoder).getErrorMessage();
        }
        // 预处理
        beforeDecode();
        for (DataRow row : table.getRows()) {
            String value = row.getItem(decodeColumns.getValueName()).toString();
            // Empty values are labelled with a separate scene name in the error text.
            String scene = StringKit.isNotEmpty(value) ? "SceneDecode" : "SceneDecodeData";
            if (error) {
                row.setItem(decodeColumns.getErrorMsgColumn(), ScenePackageException.getSceneName(scene) + ":" + errorMessage);
            }
            // Empty values are neither decoded nor counted, and their name columns are left
            // untouched.
            if (StringKit.isNotEmpty(value)) {
                count.incrementAndGet();
                IDecoderItem result;
                try {
                    result = decoder.decode(value, context, row);
                    // Out-of-range checks run only while tracing; for a multiple result the
                    // unmatched items are listed joined by "、".
                    if (trace.isTracing()) {
                        if (result instanceof NoCodeItem) {
                            trace.warn("“%s”中的字段(%s)中的值“%s”不在数据范围内！", currentScheme.getTableDesc(), field.getDisplayName(), value);
                        } else if (result instanceof MultipleDecodeItem) {
                            List<IDecoderItem> noCode = ((MultipleDecodeItem) result).find(item -> item instanceof NoCodeItem);
                            if (CollectionKit.isNotEmpty(noCode)) {
                                trace.warn("“%s”中的字段(%s)中的值“%s”不在数据范围内！", currentScheme.getTableDesc(), field.getDisplayName(), StringKit.toString(noCode, "、"));
                            }
                        }
                    }
                } catch (TraceException e) {
                    // The wrapped exception's message goes into the error column and is logged;
                    // the result falls back to a CodeItem of the raw value, so the name column
                    // shows the value itself.
                    ScenePackageException scenePackageException = new ScenePackageException("SceneDecode", sceneContext, e);
                    row.setItem(decodeColumns.getErrorMsgColumn(), scenePackageException.getMessage());
                    scenePackageException.logToTrace();
                    result = new CodeItem(value, value);
                } catch (Exception e) {
                    row.setItem(decodeColumns.getErrorMsgColumn(), e.getMessage());
                    result = new CodeItem(value, value);
                    trace.warn("“%s”中的字段(%s)解码出错,%s", currentScheme.getTableDesc(), field.getDisplayName(), e.getMessage());
                }
                if (result != null) {
                    // Writes to name, sub-name and filled columns sit between beginEdit and
                    // endEdit.
                    row.beginEdit();
                    row.setItem(decodeColumns.getNameColumn(), result.getName());
                    row.setItem(decodeColumns.getSubNameColumn(), result.getSubName());

                    Iterable<DecoderAdditionInfo> additions = fieldDecoder.getAdditions();
                    boolean additionWhenUpdate = fieldDecoder.additionWhenUpdate();
                    // Additions apply on Insert pages always, and on Update pages only when the
                    // field decoder asks for it.
                    if (additions != null && (style.getStyle() == PageStyle.Insert || (style.getStyle() == PageStyle.Update && additionWhenUpdate))) {
                        for (DecoderAdditionInfo addition : additions) {
                            String otherValue = result.getItem(addition.getDecoderNickName());
                            // Null means the decoder item has no such source key, so it is warned
                            // and skipped; an empty string is skipped silently and the target
                            // keeps its value.
                            if (otherValue == null) {
                                trace.warn("“%s”中的字段(%s)配置的填充值来源字段(%s)不存在！", currentScheme.getTableDesc(), field.getDisplayName(), addition.getDecoderNickName());
                                continue;
                            }
                            if (!Strings.isNullOrEmpty(otherValue)) {
                                try {
                                    // Change is judged on string form before overwriting: a target
                                    // holding "A" that receives "B" adds its name to
                                    // additionChanged.
                                    if (!StringKit.equals(row.getItem(addition.getDataNickName()).toString(), otherValue)) {
                                        additionChanged.add(addition.getDataNickName());
                                    }
                                    row.setItem(addition.getDataNickName(), otherValue);
                                } catch (Exception e) {
                                    // Any failure reading or setting the target is reported as a
                                    // missing field when the scheme lacks it, otherwise as a type
                                    // mismatch.
                                    IFieldInfo fieldInfo = currentScheme.getItem(addition.getDataNickName());
                                    if (fieldInfo == null) {
                                        trace.warn("“%s”中的字段(%s)配置的被填充字段(%s)不存在！",
                                                currentScheme.getTableDesc(),
                                                field.getDisplayName(),
                                                addition.getDataNickName());
                                        continue;
                                    }

                                    trace.warn("“%s”中的字段(%s)配置的被填充字段(%s)与填充值来源字段(%s)数据类型不匹配！",
                                            currentScheme.getTableDesc(),
                                            field.getDisplayName(),
                                            fieldInfo.getDisplayName(),
                                            addition.getDecoderNickName());
                                }
                            }
                        }
                    }
                    row.endEdit();
                }
            }
        }
        // 后处理
        afterDecode();

        // On a failed source only one warning is written; the source name has "___" shown as "/".
        if (error) {
            trace.warn("解码数据源：" + fieldDecoder.getRegName().replaceAll("___", "/") + "异常," + errorMessage);
        } else {
            Date end = new Date();
            DefaultLogTraceInfo stat = DefaultLogTraceInfo.info("SceneDecode");
            stat.setMark(LogMark.STAT);
            // The builder defers the text; the count covers only non-empty values, and the time
            // taken is end minus start in milliseconds.
            stat.setDetailInfoBuilder(() -> "解码数据源：" + fieldDecoder.getRegName().replaceAll("___", "/") + ",共解码数据:" + count.get() + "条,起始时间:" + DateKit.format(start, "HH:mm:ss SSS") + ",结束时间:" + DateKit.format(end, "HH:mm:ss SSS") + ",耗时:" + (end.getTime() - start.getTime()) + "ms");
            trace.trace(stat);
        }

        trace.stopScene("SceneDecode");
    }

    private void afterDecode() {
        if (decoder instanceof ITreeNavigatePathSupport) {
            ((ITreeNavigatePathSupport) decoder).setFillNavigatePathWhenDecode(false);
        }
    }

    /**
     * Returns the live set, so callers see later additions too.
     */
    public Set<String> getAdditionChanged() {
        return additionChanged;
    }

    public Set<IFieldInfoEx> getEasySearchFields() {
        return easySearchFields;
    }

    public ITrace getTrace() {
        return trace;
    }
}
