package com.valrerio.creater.data;

/**
 * 多文件上传的控件
 *
 */
public interface IMultipleUploadSupport {

  /**
   * Marks a control that accepts several files in one upload.
   */
  boolean isSupportMultipleFile();

  /**
   * 文件夹上传的文件数量 没有为多文件上传控件
   *
   * @return
   */
  int maxUploadCount();
}
