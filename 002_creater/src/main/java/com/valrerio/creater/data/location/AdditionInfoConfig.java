/*
 * Holds one addition info entry as two string attributes, a data nick name and an addition type,
 * with no setters. LocationConfig keeps a list of these under its AdditionInfos tag.
 */
package com.valrerio.creater.data.location;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class AdditionInfoConfig extends BaseCopyConfig<AdditionInfoConfig> {

    @SimpleAttribute
    private String dataNickName;

    @SimpleAttribute
    private String additionType;

    public String getDataNickName() {
        return dataNickName;
    }

    public String getAdditionType() {
        return additionType;
    }


    /**
     * Equality uses both fields and matches hashCode; the getClass() test means a subclass
     * instance never equals this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AdditionInfoConfig that = (AdditionInfoConfig) o;
        return Objects.equals(dataNickName, that.dataNickName) &&
                Objects.equals(additionType, that.additionType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dataNickName, additionType);
    }
}
