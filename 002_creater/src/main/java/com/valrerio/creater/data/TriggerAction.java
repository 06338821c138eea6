/*
 * Configuration for one case: the value that names the case and the controls it appends, read from
 * the DataNew namespace with the controls nested under an Action tag. Copies replace the control
 * list through CopyUtils, and equality and hashing both use the target value and the control list.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 表示某个case节点的设置
 *
 */
@SuppressWarnings("unused")
public class TriggerAction extends BaseCopyConfig<TriggerAction>
{

    /**
     * Marked required, so reading expects every case to name its value.
     */
    @SimpleElement(namespaceType = NamespaceType.DataNew, required = true)
    private String targetValue; // 某种情况的值

    /**
     * Each AppendTargetControl element is built through its constructor and collected into an
     * ArrayList; the getter returns that list itself.
     */
    @TagElement(namespaceType = NamespaceType.DataNew, localName = "Action")
    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true, isMultiple = true, collectionType = ArrayList.class,
            objectType = AppendTargetControl.class, localName = "AppendTargetControl")
    private ArrayList<AppendTargetControl> appendTargetControls; // 新增加控件操作


    public final String getTargetValue()
    {
        return this.targetValue;
    }

    public final ArrayList<AppendTargetControl> getAppendTargetControls()
    {
        return this.appendTargetControls;
    }


    @Override
    public TriggerAction copy() {
        TriggerAction triggerAction = super.copy();
        triggerAction.appendTargetControls = CopyUtils.copyCollection(appendTargetControls);
        return triggerAction;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TriggerAction that = (TriggerAction) o;
        return Objects.equals(targetValue, that.targetValue) && Objects.equals(appendTargetControls, that.appendTargetControls);
    }

    @Override
    public int hashCode() {
        return Objects.hash(targetValue, appendTargetControls);
    }
}
