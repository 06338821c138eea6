/*
 * Stores ExceptionData as XML files in the application's error directory. Each file is addressed
 * by a key that is the URL-safe Base64 encoding of its path. A key is built from the exception's
 * simple class name plus either a start name or a timestamp with six random characters. save and
 * get decode the key, require the path to lie inside the error directory, and then write or read
 * using the configured charsets. Each save also deletes files in the error directory older than
 * two hours.
 */
package com.valrerio.core.sys;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.date.DateTime;
import com.valrerio.core.log.LogFactory;
import com.valrerio.core.toolkit.FileKit;
import com.valrerio.core.toolkit.RandomKit;

import java.io.File;
import java.io.FileFilter;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/**
 * 生成文件的异常下载处理
 *
 */
public class FileExceptionDataManager implements IExceptionDataManager {
  private static final String CREATE_PREFIX = "creater_";

  /**
   * 保存文件
   * 
   * @param fileName
   *          保存文件的文件名称
   * @param content
   *          保存文件的内容
   * @param charset
   *          保存文件的字符集
   */
  public static void saveFile(String fileName, String content,
      Charset charset) {
    // Makes sure the error directory exists before writing; fileName is expected to lie inside it.
    FileKit.mkdir(BaseApplication.getBase().getAppSetting().getErrorPath());
    FileKit.writeString(content, fileName, charset);
  }

  /**
   * 读取文件信息
   * 
   * @param fileName
   *          从哪个文件读取数据
   * @param charset
   *          采用哪种字符集读取数据
   */
  public static String readFile(String fileName, Charset charset) {
    return FileKit.readString(fileName, charset);
  }

  // 生成启动日志的key
  @Override
  public String generateStartLogKey(String startName, Throwable ex) {
    // For example, startName "init" with an IOException gives the encoded
    // "<errorPath>/creater_init_IOException.xml". The same start name and exception type always
    // map to the same file.
    return Base64.encodeUrlSafe(PathUtil.combine(BaseApplication.getBase()
        .getAppSetting().getErrorPath(), CREATE_PREFIX + startName + "_"
        + ex.getClass().getSimpleName() + ".xml"));
  }

  @Override
  public String generateKey(Throwable ex) {
    // The timestamp to the second plus six random characters makes collisions between keys for the
    // same exception type unlikely.
    return Base64.encodeUrlSafe(PathUtil
        .combine(
            BaseApplication.getBase().getAppSetting().getErrorPath(),
            CREATE_PREFIX + ex.getClass().getSimpleName() + "_"
                + new DateTime().toString("yyyyMMddHHmmss")
                + RandomKit.randomString(6) + ".xml"));
  }

  // 将key解析为错误目录下的文件路径
  private static String resolveKeyPath(String key) {
    // The decoded path is made absolute and normalised and must lie strictly below the error
    // directory. The directory itself, or a path that resolves outside it through "..", is
    // rejected with IllegalArgumentException.
    String filePath = Base64.decodeStr(key);
    String errorPath = BaseApplication.getBase().getAppSetting().getErrorPath();
    Path base = Paths.get(errorPath == null ? "" : errorPath).toAbsolutePath().normalize();
    Path target = Paths.get(filePath).toAbsolutePath().normalize();
    if (target.equals(base) || !target.startsWith(base)) {
      throw new IllegalArgumentException("异常数据的key无效");
    }
    // Returns the decoded string as given, not the normalised path.
    return filePath;
  }

  @Override
  public void save(String key, ExceptionData exceptionData) {
    String filePath = resolveKeyPath(key);
    saveFile(filePath, ObjectUtil.writeXml(exceptionData), BaseApplication
        .getBase().getAppSetting().getWriteSettings().getCharSet());
    // Cleanup runs after the new file is written; the new file is recent, so it is kept.
    this.checkAndDeleteFiles();
  }

  // 检查并且删除过期的file
  private void checkAndDeleteFiles() {
    try {
      final long current = System.currentTimeMillis();
      List<File> files = FileKit.loopFiles(BaseApplication.getBase()
          .getAppSetting().getErrorPath(),
          new FileFilter() {
            @Override
            public boolean accept(File pathname) {
              // 1000 * 60 * 60 * 2 = 7,200,000 ms, which is two hours, measured from each file's
              // last modification time.
              return current - pathname.lastModified() > 1000 * 60 * 60 * 2;
            }
          });
      if (files != null) {
        for (File file : files) {
          FileKit.del(file);
        }
      }
    } catch (Exception e) {
      // Cleanup failures are logged and swallowed, so the save itself still succeeds.
      LogFactory.get(FileExceptionDataManager.class).error(e);
    }
  }

  @Override
  public ExceptionData get(String key) {
    String filePath = resolveKeyPath(key);
    String content = readFile(filePath, BaseApplication.getBase()
        .getAppSetting().getReadSettings().getCharSet());
    ExceptionData data = new ExceptionData();
    // Reads the XML into a fresh instance built by the no-arg constructor.
    ObjectUtil.readXml(data, content);
    return data;
  }
}
