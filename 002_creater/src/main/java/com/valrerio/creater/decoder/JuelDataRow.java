/*
 * Exposes one data row to JUEL expressions, under the context name "row" by default or under a
 * given field name. Expressions can read raw values, string values or decoded display names. The
 * decoding methods look up the field's metadata through the table resolver, load and parameterize
 * its decoder, and pass the row's value through getDecoderItem. That method also writes any decode
 * error back into the row, under the field name plus "_Error". Only instances built with a
 * resolver can decode.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.core.trace.SceneContext;
import com.valrerio.core.trace.TraceException;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.impl.DecodeLoader;
import com.valrerio.creater.decoder.impl.MultipleDecodeItem;
import com.valrerio.creater.metadata.ControlType;
import com.valrerio.creater.metadata.DecoderType;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoEx;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.sys.ScenePackageException;

import java.util.List;
import java.util.Objects;

/**
 * JUEL 字段的表达式里，用于获取字段的值的对象。
 */
public class JuelDataRow extends JuelContext {
    /**
     * The row read by every accessor; getDecoderItem also writes error entries into it.
     */
    private DataRow row;
    private TableResolver resolver;

    public JuelDataRow(DataRow row) {
        super("row", null);
        this.row = row;
    }

    public JuelDataRow(DataRow row, TableResolver resolver) {
        super("row", null);
        this.row = row;
        this.resolver = resolver;
    }
    /**
     * Uses the given field name as the context name instead of "row".
     */
    public JuelDataRow(String fieldName, DataRow row, TableResolver resolver) {
        super(fieldName, null);
        this.row = row;
        this.resolver = resolver;
    }

    /**
     * Returns the wrapper itself rather than the row, so the context instance offers these
     * accessor methods.
     */
    @Override
    public Object getInstance() {
        return this;
    }

    public final Object getItem(String fieldName) {
        return this.row.getItem(fieldName);
    }

    public final DataRow getRow() {
        return this.row;
    }

    /**
     * A null value becomes an empty string.
     */
    public final String getString(String fieldName) {
        return Objects.toString(this.getValue(fieldName), "");
    }

    /**
     * Any exception from the row lookup is swallowed and yields an empty string instead.
     */
    public final Object getValue(String fieldName) {
        try {
            return this.getItem(fieldName);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Asserts that a resolver was supplied, so every decoding method fails on an instance built
     * with the row-only constructor.
     */
    public final TableResolver getResolver() {
        AssertKit.notNull(this.resolver, "当前数据无法解码，请勿调用解码方法");
        return this.resolver;
    }

    /**
     * Decodes with the field's own decoder, using the control type the field declares for list
     * pages. Fields without extended metadata or without a decoder return their plain string. The
     * result is null when the row value is empty, because getDecoderItem then returns the null
     * item it was given.
     */
    public final String getDecoderValue(String fieldName) {
        if (this.getResolver() == null) {
            return this.getString(fieldName);
        } else {
            IFieldInfo fieldInfo = this.getResolver().getFieldInfo(fieldName);
            String displayName = fieldInfo.getDisplayName();
            if (!(fieldInfo instanceof IFieldInfoEx)) {
                return this.getString(fieldName);
            } else {
                IFieldInfoEx fieldInfoEx = (IFieldInfoEx)fieldInfo;
                if (fieldInfoEx.getDecoder() != null) {
                    ControlType controlType = fieldInfoEx.getControl().getControl(PageStyleClass.fromPageStyle(PageStyle.List));
                    IDecoder decoder = DecodeLoader.loadDecoder(fieldInfoEx.getDecoder(), controlType);
                    decoder = DecodeLoader.overrideParameters(fieldInfoEx.getDecoder(), decoder);
                    // The scene context carries the field's display name, so warnings and packaged
                    // errors can name the field.
                    SceneContext sceneContext = SceneContext.create().value("search", "true").value("fieldName", displayName);
                    IDecoderItem decoderItem = null;
                    decoderItem = this.getDecoderItem(fieldName, sceneContext, decoderItem, decoder);
                    return decoderItem != null ? decoderItem.getDisplayName() : null;
                } else {
                    return this.getString(fieldName);
                }
            }
        }
    }


    /**
     * Prefers the search strategy's decoder unless it is absent or of type None, and otherwise
     * falls back to the field's decoder. For example, a strategy decoder of type None alongside a
     * field decoder takes the second branch.
     */
    public final String getSearchDecoderValue(String fieldName) {
        if (this.getResolver() == null) {
            return this.getString(fieldName);
        } else {
            IFieldInfo fieldInfo = this.getResolver().getFieldInfo(fieldName);
            String displayName = fieldInfo.getDisplayName();
            if (!(fieldInfo instanceof IFieldInfoEx)) {
                return this.getString(fieldName);
            } else {
                IFieldInfoEx fieldInfoEx = (IFieldInfoEx)fieldInfo;
                if (fieldInfoEx.getSearchStrategy() != null && fieldInfoEx.getSearchStrategy().getDecoder() != null && fieldInfoEx.getSearchStrategy().getDecoder().getType() != DecoderType.None) {
                    // The search strategy's display name replaces the field's in the messages.
                    displayName = fieldInfoEx.getSearchStrategy().getDisplayName();
                    IDecoder decoder = DecodeLoader.loadDecoder(fieldInfoEx.getSearchStrategy().getDecoder(), fieldInfoEx.getSearchStrategy().getControl());
                    decoder = DecodeLoader.overrideParameters(fieldInfoEx.getSearchStrategy().getDecoder(), decoder);
                    SceneContext sceneContext = SceneContext.create().value("search", "true").value("fieldName", displayName);
                    IDecoderItem decoderItem = null;
                    decoderItem = this.getDecoderItem(fieldName, sceneContext, decoderItem, decoder);
                    return decoderItem != null ? decoderItem.getDisplayName() : null;
                } else if (fieldInfoEx.getDecoder() != null) {
                    // Without a search strategy the list-page control is used, as in
                    // getDecoderValue; otherwise the strategy's control is used.
                    ControlType controlType = fieldInfoEx.getSearchStrategy() == null ? fieldInfoEx.getControl().getControl(PageStyleClass.fromPageStyle(PageStyle.List)) : fieldInfoEx.getSearchStrategy().getControl();
                    IDecoder decoder = DecodeLoader.loadDecoder(fieldInfoEx.getDecoder(), controlType);
                    decoder = DecodeLoader.overrideParameters(fieldInfoEx.getDecoder(), decoder);
                    SceneContext sceneContext = SceneContext.create().value("search", "true").value("fieldName", displayName);
                    IDecoderItem decoderItem = null;
                    decoderItem = this.getDecoderItem(fieldName, sceneContext, decoderItem, decoder);
                    return decoderItem != null ? decoderItem.getDisplayName() : null;
                } else {
                    return this.getString(fieldName);
                }
            }
        }
    }

    /**
     * Returns the decoded item, or the passed-in item when the value is empty. When decoding
     * throws, it returns a fallback CodeItem whose value and name are both the field name.
     */
    private IDecoderItem getDecoderItem(String fieldName, SceneContext sceneContext, IDecoderItem decoderItem, IDecoder decoder) {
        String value = (String)ObjectUtil.value(this.getItem(fieldName), String.class);
        // An empty string value selects the SceneDecodeData scene; any other value selects
        // SceneDecode.
        String scene = !StringKit.isNotEmpty(value) ? "SceneDecodeData" : "SceneDecode";
        String sceneName = ScenePackageException.getSceneName(scene);
        // Error-message decoders first receive the scene. Their message, prefixed by the scene's
        // name, is then stored under fieldName_Error; for example, field dept writes dept_Error.
        // Decoding still proceeds afterwards.
        if (decoder instanceof ErrorMessageEasySearch) {
            ((ErrorMessageEasySearch)decoder).setScene(scene, sceneContext);
            this.row.setItem(fieldName + "_Error", sceneName + ":" + ((ErrorMessageEasySearch)decoder).getErrorMessage());
        } else if (decoder instanceof ErrorMessageCodeTable) {
            ((ErrorMessageCodeTable)decoder).setScene(scene, sceneContext);
            this.row.setItem(fieldName + "_Error", sceneName + ":" + ((ErrorMessageCodeTable)decoder).getErrorMessage());
        }

        if (decoder != null) {
            try {
                // Empty values skip decoding, so the caller gets back whatever item it passed in.
                if (StringKit.isEmpty(value)) {
                    return decoderItem;
                }

                // The decoder receives the resolver's context and the row as its extra arguments.
                decoderItem = decoder.decode(value, new Object[]{this.getResolver().getContext(), this.row});
                // Only while tracing are unmatched values reported. A single NoCodeItem warns with
                // the value; a multiple item warns with its unmatched parts joined by a separator.
                if (BaseApplication.getCurrentTrace().isTracing()) {
                    if (decoderItem instanceof NoCodeItem) {
                        BaseApplication.getCurrentTrace().warn("参数(%s)中的值“%s”不在数据范围内！", new Object[]{sceneContext.get("fieldName"), value});
                    } else if (decoderItem instanceof MultipleDecodeItem) {
                        List<IDecoderItem> noCode = ((MultipleDecodeItem)decoderItem).find((item) -> {
                            return item instanceof NoCodeItem;
                        });
                        if (CollectionKit.isNotEmpty(noCode)) {
                            BaseApplication.getCurrentTrace().warn("参数(%s)中的值“%s”不在数据范围内！", new Object[]{sceneContext.get("fieldName"), StringKit.toString(noCode, "、")});
                        }
                    }
                }
            } catch (TraceException e) {
                // Trace failures are wrapped with the SceneDecode scene, their message is stored
                // on the row and logged, and a fallback item becomes the result.
                ScenePackageException scenePackageException = new ScenePackageException("SceneDecode", sceneContext, e);
                this.row.setItem(fieldName + "_Error", scenePackageException.getMessage());
                scenePackageException.logToTrace();
                decoderItem = new CodeItem(fieldName, fieldName);
            } catch (Exception e) {
                // Other failures store the raw exception message on the row and log a warning that
                // names the field.
                this.row.setItem(fieldName + "_Error", e.getMessage());
                decoderItem = new CodeItem(fieldName, fieldName);
                BaseApplication.getCurrentTrace().warn("参数(%s)解码出错,%s", new Object[]{sceneContext.get("fieldName"), e.getMessage()});
            }
        }
        return decoderItem;
    }

}
