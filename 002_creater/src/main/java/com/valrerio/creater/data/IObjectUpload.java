package com.valrerio.creater.data;

/**
 * The server path stays on the backend; only the web path is sent to the front end.
 */
public interface IObjectUpload {

  /**
   * 文件的名称
   *
   * @return java.lang.String
   */
  String getFileName();

  /**
   * 文件类型
   *
   * @return java.lang.String
   */
  String getContentType();

  /**
   * 文件在后台的存储路径
   *
   * @return java.lang.String
   */
  String getServerPath();

  /**
   * 文件大小
   *
   * @return long
   */
  long getFileSize();

  /**
   * 发送到前端的路径
   *
   * @return java.lang.String
   */
  String getWebPath();
}
