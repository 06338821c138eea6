/*
 * Names where a relative file lives and resolves a file name against the matching configured
 * directory.
 */
package com.valrerio.core.sys;

import com.valrerio.core.toolkit.AssertKit;

/**
 * 文件路径的位置
 *
 */
public enum FilePathPosition {
  /**
   * 位于程序的当前目录下
   */
  Application,

  /**
   * 位于Xml的配置目录下
   */
  Xml,

  /**
   * 位于输出异常目录下
   */
  Error,

  /**
   * 绝对路径，直接传进来就行
   */
  AbsolutePath;

  /**
   * 获取真实的文件路径
   * 
   * @param fileName
   *          文件的名称
   * @param position
   *          文件在什么类别中
   * @return 获取真实的文件路径
   */
  public static String getRealFileName(String fileName, FilePathPosition position) {
    // The application must be started, because every directory here comes from its settings.
    AssertKit.checkAppStatus();
    switch (position) {
    case Application:
      fileName = PathUtil.combine(BaseApplication.getBase().getAppSetting().getAppPath(), fileName);
      break;
    case Xml:
      fileName = PathUtil.combine(BaseApplication.getBase().getAppSetting().getXmlPath(), fileName);
      break;
    case Error:
      fileName = PathUtil.combine(BaseApplication.getBase().getAppSetting().getErrorPath(), fileName);
      break;
    // AbsolutePath returns fileName unchanged, while Xml with "a.xml" gives the XML path combined
    // with "a.xml". A null position throws NullPointerException at the switch.
    default:
      break;
    }
    return fileName;
  }
}
