package com.valrerio.creater.data;

/**
 * 附件的存储类型
 */
public enum AttachmentStorageTypeEnum {
    /**
     * 服务器硬盘
     */
    HardDisk,
    /**
     * 数据库
     */
    Database,
    /**
     * 对象存储服务
     */
    ObjectStorage
}
