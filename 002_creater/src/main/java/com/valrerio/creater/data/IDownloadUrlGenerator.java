/*
 * Turns attachment parameters into URL strings for a given storage type. generateDownloadPath
 * produces a download URL, and generateOpenPath produces a URL for opening the attachment.
 */
package com.valrerio.creater.data;

import java.util.Map;

/**
 * 文件下载URL生成器
 *
 */
public interface IDownloadUrlGenerator {

  /**
   * 生成下载URL
   *
   * @param storageType
   * @param params
   * @return
   */
  String generateDownloadPath(AttachmentStorageTypeEnum storageType, Map<String, Object> params);

  String generateOpenPath(AttachmentStorageTypeEnum storageType, Map<String, Object> attachmentInfo);
}
