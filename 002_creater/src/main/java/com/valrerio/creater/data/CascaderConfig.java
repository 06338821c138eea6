/*
 * Configuration for a cascader control with one flag that says whether the full path is shown. The
 * flag alone decides equality and hash code.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 级联控件配置
 */
public final class CascaderConfig extends BaseCopyConfig<CascaderConfig> {
    /**
     * 是否显示字段的完整路径
     */
    @SimpleAttribute
    private boolean showFullPath;

    /**
     * Leaves showFullPath at its default of false unless it is read from the attribute.
     */
    public CascaderConfig(){

    }

    /**
     * 自定义构造函数
     * @param showFullPath
     */
    public CascaderConfig(boolean showFullPath){
        this.showFullPath=showFullPath;
    }

    /**
     * 是否显示字段的完整路径
     */
    public boolean isShowFullPath(){
        return showFullPath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CascaderConfig that = (CascaderConfig) o;
        return showFullPath == that.showFullPath;
    }

    @Override
    public int hashCode() {
        return Objects.hash(showFullPath);
    }
}
