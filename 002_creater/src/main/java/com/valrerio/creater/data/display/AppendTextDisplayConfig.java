/*
 * Displays a field's value and, depending on what that value is, appends another field's value
 * from the same row in parentheses. The mapping comes from the field's extension trigger actions:
 * each action's target value maps to the nick name of its first append target control.
 * displayValue rebuilds that map on every call through getAppendMap, and getAppendString then
 * looks up the current value in it. Equality depends only on the exact class.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.core.toolkit.ObjectKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.AppendTargetControl;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.TriggerAction;
import com.valrerio.creater.data.annotation.CoreDisplayConfig;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 根据字段的内容追加不同字段的内容
 */
@CoreDisplayConfig(createDate = "2020-06-11", namespaceType = NamespaceType.DataNew, author = "devB",
        description = "根据内容不同，追加不同字段的内容")
public class AppendTextDisplayConfig extends BaseCopyConfig<AppendTextDisplayConfig>
        implements IDisplay, IConfigCreator<IDisplay>, IFormatDisplayAttributeBuilderAccept {

    /**
     * Returns value unchanged when there is no map, no entry for the value, or a null value in the
     * other field. For example, the map {"1" -> "remark"} with a row remark of "late" turns "1"
     * into "1 (late)".
     */
    static String getAppendString(String value, IFieldValueProvider rowValue,
            Map<String, String> appendFieldMap) {
        if (appendFieldMap == null) {
            return value;
        }

        String nickName = appendFieldMap.get(value);
        Object appendValue = null;
        // An empty nick name skips the row lookup, leaving appendValue null.
        if (StringKit.isNotEmpty(nickName)) {
            appendValue = rowValue.getValue(nickName);
        }
        return ObjectKit.isNull(appendValue) ? value : String.format("%s (%s)", value, StringKit.toString(appendValue));
    }

    static Map<String, String> getAppendMap(MetaDataField field) {
        // Returns null when there is no extension or no trigger actions, and getAppendString
        // treats that as nothing to append.
        if (field.getExtension() != null && field.getExtension().getTriggerActions() != null) {
            return changeToMap(field.getExtension().getTriggerActions());
        }
        return null;
    }

    static Map<String, String> changeToMap(List<TriggerAction> triggerActions) {
        AssertKit.notNull(triggerActions);
        Map<String, String> res = new HashMap<>();
        for (TriggerAction triggerAction : triggerActions) {
            // A repeated target value overwrites the earlier entry, so the last action with
            // controls wins. Actions without controls add nothing.
            String key = triggerAction.getTargetValue();
            if (CollectionKit.isNotEmpty(triggerAction.getAppendTargetControls())) {
                // Only the first control is used, and it must be an AppendTargetControl or the
                // cast throws ClassCastException.
                res.put(key, ((AppendTargetControl) triggerAction.getAppendTargetControls().get(0)).getNickName());
            }
        }
        return res;
    }

    @Override
    public IDisplay createObject(Object... args) {
        return this;
    }

    @Override
    public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue) {
        // A null value shows as an empty string before any map is built.
        if (ObjectKit.isNull(value)) {
            return "";
        }

        return getAppendString(value.toString(), rowValue, getAppendMap(field));
    }

    @Override
    public void accept(IDisplayAttributeBuilder builder) {
        builder.displayValue(
                this.displayValue(builder.getValue(), builder.getMetaDataField(), builder.getValueProvider()));
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Compares the exact class only, since the config holds no fields.
        return this.getClass().equals(obj.getClass());
    }

    /**
     * Deliberately empty, so formatted output gets no appended text.
     */
    @Override
    public void accept(IFormatDisplayAttributeBuilder builder) {

    }
}
