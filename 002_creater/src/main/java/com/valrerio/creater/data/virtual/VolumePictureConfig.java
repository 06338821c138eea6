/*
 * Stateless picture config: every instance of exactly this class equals every other and all share
 * one hash code.
 */
package com.valrerio.creater.data.virtual;

import com.valrerio.creater.sys.BaseCopyConfig;

/**
 * 配置定义——附件管理中选择的图片
 */
public class VolumePictureConfig extends BaseCopyConfig<VolumePictureConfig> {

    @Override
    public boolean equals(Object o) {
        return o != null && getClass() == o.getClass();
    }

    @Override
    public int hashCode() {
        return VolumePictureConfig.class.hashCode();
    }
}
