package com.valrerio.creater.data.virtual;

/**
 * Banner类型
 */
public enum BannerResourceType {
    /**
     * 本地图片
     */
    Local,
    /**
     * 附件管理中选择的图片
     */
    Volume,
    /**
     * 系统默认图片
     */
    System
}
