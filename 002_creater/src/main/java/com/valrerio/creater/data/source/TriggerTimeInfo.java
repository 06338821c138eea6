/*
 * Holds a trigger interval as a count plus a unit, along with flags for firing on first load and
 * for being enabled. equals and hashCode cover all four fields and require an exact class match.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class TriggerTimeInfo extends BaseCopyConfig<TriggerTimeInfo> {
    @SimpleAttribute(defaultValue = "10")
    private int time;
    @SimpleAttribute(defaultValue = "Second")
    private TriggerTimeUnit timeUnit;
    @SimpleAttribute
    private boolean triggerFirstLoad;
    @SimpleAttribute
    private boolean enable;

    /**
     * Sets 10 so that a directly built instance matches the attribute default. timeUnit stays null
     * and both flags stay false until they are read.
     */
    public TriggerTimeInfo() {
        time = 10;
    }

    public int getTime() {
        return time;
    }

    public TriggerTimeUnit getTimeUnit() {
        return timeUnit;
    }

    public boolean isTriggerFirstLoad() {
        return triggerFirstLoad;
    }

    public boolean isEnable() {
        return enable;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TriggerTimeInfo that = (TriggerTimeInfo)o;
        return time == that.time
            && triggerFirstLoad == that.triggerFirstLoad
            && enable == that.enable
            && timeUnit == that.timeUnit;
    }

    @Override
    public int hashCode() {
        return Objects.hash(time, timeUnit, triggerFirstLoad, enable);
    }
}
