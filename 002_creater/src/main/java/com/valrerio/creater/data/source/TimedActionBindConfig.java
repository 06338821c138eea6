/*
 * Extends an action binding with the time at which it triggers, read as the DataNew element with
 * order 20. copy builds on the base copy and replaces the trigger time through CopyUtils.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.util.CopyUtils;

import java.util.Objects;

public class TimedActionBindConfig extends ActionBindConfig {

    @ObjectElement(namespaceType = NamespaceType.DataNew, order = 20)
    private TriggerTimeInfo triggerTime;

    public TriggerTimeInfo getTriggerTime() {
        return triggerTime;
    }

    @Override
    public TimedActionBindConfig copy() {
        // The cast holds only while the base copy returns an instance of the same runtime class.
        TimedActionBindConfig res = (TimedActionBindConfig)super.copy();
        res.triggerTime = CopyUtils.copyObject(triggerTime);
        return res;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TimedActionBindConfig that = (TimedActionBindConfig)o;
        return Objects.equals(triggerTime, that.triggerTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(triggerTime);
    }
}
