/*
 * Holds an area chooser's settings as mapped by the SimpleAttribute, ObjectElement and TagElement
 * annotations: a choose type, a resource loader, and AdditionInfo elements gathered into an
 * ArrayList under an AdditionInfos tag, all elements in the DataNew namespace. Only getters are
 * exposed, and equals and hashCode use the same three getters.
 */
package com.valrerio.creater.data.map;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.location.AdditionInfoConfig;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AreaChooserConfig extends BaseCopyConfig<AreaChooserConfig> {
    @SimpleAttribute
    private ChooseType chooseType;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private ResourceLoaderConfig resourceLoader;
    @TagElement(localName = "AdditionInfos", namespaceType = NamespaceType.DataNew)
    @ObjectElement(isMultiple = true, collectionType = ArrayList.class,
            localName = "AdditionInfo", namespaceType = NamespaceType.DataNew,
            objectType = AdditionInfoConfig.class)
    private List<AdditionInfoConfig> additionInfos;

    public ChooseType getChooseType() {
        return chooseType;
    }

    public ResourceLoaderConfig getResourceLoader() {
        return resourceLoader;
    }

    public List<AdditionInfoConfig> getAdditionInfos() {
        return additionInfos;
    }

    @Override
    public AreaChooserConfig copy() {
        // After super.copy builds the result, its loader and list are reassigned from CopyUtils;
        // chooseType is an enum constant and needs no copying.
        AreaChooserConfig areaChooserConfig = super.copy();
        areaChooserConfig.resourceLoader = CopyUtils.copyObject(resourceLoader);
        areaChooserConfig.additionInfos = CopyUtils.copyCollection(additionInfos);
        return areaChooserConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof rather than a getClass check, so a subclass instance can compare equal to
        // this one.
        if (!(o instanceof AreaChooserConfig)) {
            return false;
        }
        AreaChooserConfig that = (AreaChooserConfig) o;
        // The enum compares by identity; the other two use Objects.equals, so null on both sides
        // counts as equal.
        return this.getChooseType() == that.getChooseType()
                && Objects.equals(this.getResourceLoader(), that.getResourceLoader())
                && Objects.equals(this.getAdditionInfos(), that.getAdditionInfos());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getChooseType(), getResourceLoader(), getAdditionInfos());
    }
}
