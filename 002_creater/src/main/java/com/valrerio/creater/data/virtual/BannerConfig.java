/*
 * Holds the settings for a banner picture: a BannerResourceType attribute plus three picture
 * fields, a local picture string, a VolumePictureConfig object and a system picture string, which
 * the annotations bind to an attribute, CDATA elements and an object element in the DataNew
 * namespace. The fields are read through getters only. copy builds on the base copy and also
 * copies the nested volume picture, and equals and hashCode both use all four fields so that equal
 * configs hash alike.
 */
package com.valrerio.creater.data.virtual;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 配置定义——Banner图
 */
public class BannerConfig extends BaseCopyConfig<BannerConfig> {
    /**
     * Banner类型
     */
    @SimpleAttribute
    private BannerResourceType type;
    /**
     * Banner图
     */
    @SimpleElement(namespaceType = NamespaceType.DataNew, useCData = true)
    private String localPic;
    /**
     * Banner图
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private VolumePictureConfig volumePic;
    /**
     * Banner图
     */
    @SimpleElement(namespaceType = NamespaceType.DataNew, useCData = true)
    private String sysPic;

    public BannerResourceType getType() {
        return type;
    }

    public String getLocalPic() {
        return localPic;
    }

    public VolumePictureConfig getVolumePic() {
        return volumePic;
    }

    public String getSysPic() {
        return sysPic;
    }

    @Override
    public BannerConfig copy() {
        // The base copy is made first, and the volumePic of the result is then set from
        // CopyUtils.copyObject of this instance's volumePic, which goes through
        // ObjectKit.cloneByCloneable.
        BannerConfig res = (BannerConfig) super.copy();
        res.volumePic = CopyUtils.copyObject(volumePic);
        return res;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance is never equal
        // to a BannerConfig.
        if (o == null || getClass() != o.getClass()) return false;
        BannerConfig that = (BannerConfig) o;
        return type == that.type &&
                Objects.equals(localPic, that.localPic) &&
                Objects.equals(volumePic, that.volumePic) &&
                Objects.equals(sysPic, that.sysPic);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, localPic, volumePic, sysPic);
    }
}
