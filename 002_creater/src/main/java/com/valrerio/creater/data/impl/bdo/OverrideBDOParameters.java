/*
 * Wraps the list of override decode parameters bound from repeated BDOParameter elements. Its copy
 * sets the list again through CopyUtils, and equality and hashing rest on that list alone.
 */
package com.valrerio.creater.data.impl.bdo;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 可重写的解码参数
  */
public class OverrideBDOParameters extends BaseCopyConfig<OverrideBDOParameters> {

    /**
     * Can be null, since nothing here sets it by default. Callers such as
     * BDOEasySearchConfigItem.getRefFields check for null before iterating.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, collectionType = ArrayList.class,
            objectType = OverrideBDOParameter.class, localName = "BDOParameter", isMultiple = true)
    private List<OverrideBDOParameter> parameters;                             //解码参数

    public List<OverrideBDOParameter> getParameters() {
        return parameters;
    }

    public void setParameters(List<OverrideBDOParameter> parameters) {
        this.parameters = parameters;
    }

    @Override
    public OverrideBDOParameters copy() {
        // super.copy produces the new instance; the list field is then set from
        // CopyUtils.copyCollection instead of being left as super.copy set it.
        OverrideBDOParameters res = super.copy();
        res.parameters = CopyUtils.copyCollection(this.parameters);
        return res;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OverrideBDOParameters that = (OverrideBDOParameters) o;
        return Objects.equals(parameters, that.parameters);
    }

    @Override
    public int hashCode() {

        return Objects.hash(parameters);
    }
}
