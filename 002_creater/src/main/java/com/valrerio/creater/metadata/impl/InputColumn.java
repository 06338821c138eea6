/*
 * Grid input column config with a single attribute, refNickName; two columns are equal exactly
 * when their refNickName values match, nulls included.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class InputColumn extends BaseCopyConfig<InputColumn> {

    @SimpleAttribute
    private String refNickName;

    public final String getRefNickName() {
        return this.refNickName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison means a subclass instance never equals a plain InputColumn.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        InputColumn column = (InputColumn) o;
        return Objects.equals(refNickName, column.refNickName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(refNickName);
    }
}
