/*
 * Wraps a single TdtMapSourceConfig element in the DataNew namespace, serving as
 * AreaChooserConfig's resource loader. Since tdt is its only field, copy reassigns it from
 * CopyUtils after super.copy, and equality and hash depend on it alone, so two loaders both
 * without a tdt are equal.
 */
package com.valrerio.creater.data.map;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class ResourceLoaderConfig extends BaseCopyConfig<ResourceLoaderConfig> {
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private TdtMapSourceConfig tdt;

    public TdtMapSourceConfig getTdt() {
        return tdt;
    }

    public void setTdt(TdtMapSourceConfig tdt) {
        this.tdt = tdt;
    }

    @Override
    public ResourceLoaderConfig copy() {
        ResourceLoaderConfig resourceLoader = super.copy();
        resourceLoader.tdt = CopyUtils.copyObject(tdt);
        return resourceLoader;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof here lets a subclass compare equal, unlike the exact-class checks in the
        // source configs.
        if (!(o instanceof ResourceLoaderConfig)) {
            return false;
        }
        ResourceLoaderConfig that = (ResourceLoaderConfig) o;
        return Objects.equals(getTdt(), that.getTdt());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getTdt());
    }
}
