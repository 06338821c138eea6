/*
 * Stores uploads on local disk and uses each path unchanged. saveTo writes or moves the file, then
 * records the path in an in-memory list. delete removes the path from that list and from disk, and
 * clearUnUsed deletes recorded files last modified more than three hours ago. The list is guarded
 * by a ReentrantLock taken only with tryLock. When another thread holds it, recording or removal
 * is skipped instead of waiting.
 */
package com.valrerio.creater.data;

import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateTime;
import com.valrerio.core.io.PackagedIOException;
import com.valrerio.core.log.Log;
import com.valrerio.core.log.LogFactory;
import com.valrerio.core.sys.DataNewException;
import com.valrerio.core.toolkit.FileKit;
import com.valrerio.core.toolkit.IOKit;
import com.valrerio.core.toolkit.ReflectKit;
import com.valrerio.core.toolkit.StringKit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 文件上传路径转换器
 *
 */
public class HardDiskUploadPathParser implements IUploadPathParser {

  private static final Log log = LogFactory.get(HardDiskUploadPathParser.class);

  /**
   * Guards currentPath. It is reentrant, so delete can take it again while clearUnUsed holds it.
   */
  private Lock lock = new ReentrantLock();

  /**
   * Paths saved through this instance that clearUnUsed may later sweep.
   */
  private List<String> currentPath = new ArrayList<>();

  @Override
  public String getRegName() {
    return "DISK";
  }

  @Override
  public boolean couldParse(String path) {

    // Returns true only when something already exists at the path.
    return new File(path).exists();
  }

  @Override
  public String generatePath(String originPath) {
    return originPath;
  }

  @Override
  public UploadInfo processUploadInfo(UploadInfo uploadInfo) {
    // The display path is simply the web path.
    uploadInfo.setDisplayPath(uploadInfo.getWebPath());
    return uploadInfo;
  }

  @Override
  public void saveTo(String path, InputStream data, String fileName) {
    // A FileInputStream exposing a non-empty "path" field, read through ReflectKit, is handled as
    // a file move instead of a byte copy.
    if (data instanceof FileInputStream
        && StringKit.isNotEmpty(ReflectKit.getFieldValue(data, "path").toString())) {
      String dataPath = ReflectKit.getFieldValue(data, "path").toString();
      // If the source is already at the target path, the file is left where it is.
      if (!StringKit.equals(dataPath, path)) {
        FileKit.move(new File(dataPath), new File(path), true);
      }
    } else {
      // Any other stream is copied into a new file at path. A missing parent directory surfaces as
      // DataNewException, and other IO failures as PackagedIOException.
      try (OutputStream out = new FileOutputStream(new File(path))) {
        IOKit.copy(data, out, 2 * 1024);
      } catch (FileNotFoundException e) {
        throw new DataNewException("未找到对应文件", e);
      } catch (IOException e) {
        throw new PackagedIOException(e);
      } finally {
        // The input stream is closed here whether the copy succeeds or fails.
        IOKit.close(data);
      }
    }

    // If the lock is busy, the path is not recorded, so clearUnUsed will never sweep it.
    if (lock.tryLock()) {
      try {
        currentPath.add(path);
        log.debug("增加临时文件:{}", path);
      } finally {
        lock.unlock();
      }
    }
  }

  @Override
  public InputStream read(String path) {
    try {
      // The caller owns the returned stream and must close it. A missing file raises
      // FileNotFoundException, which becomes DataNewException here.
      return new FileInputStream(new File(path));
    } catch (IOException e) {
      throw new DataNewException("文件读取失败,IO错误", e);
    }
  }

  @Override
  public boolean delete(String path) {
    File file = new File(path);
    // The list entry is dropped whenever the lock is obtained, even if the file is gone.
    if (lock.tryLock()) {
      try {
        currentPath.remove(path);
        log.debug("移除临时文件:{}", path);
      } finally {
        lock.unlock();
      }
    }
    // Returns true only when the file existed and was deleted.
    return file.exists() && file.delete();
  }

  @Override
  public List<String> clearUnUsed() {
    List<String> res = new ArrayList<>();
    if (lock.tryLock()) {
      try {
        // The cutoff is three hours before now. For example, at 12:00 files last modified before
        // 09:00 qualify.
        DateTime offset = DateTime.now().offset(DateField.HOUR, -3);
        log.debug("移除[{}]前的所有临时数据", offset);
        // delete() removes entries from currentPath, so iterate over a snapshot
        for (String path : new ArrayList<>(currentPath)) {
          // generatePath returns its input, so the key is the recorded path.
          String key = generatePath(path);
          try {
            File file = FileKit.file(key);
            if (file.exists()) {
              if (new DateTime(file.lastModified()).isBefore(offset)) {
                // delete reenters the lock on this thread and removes the entry from currentPath.
                if (delete(path)) {
                  log.error("触发清除内存缓存：" + generatePath(path));
                  res.add(path);
                }
              }
            }
          } catch (Exception e) {
            // A failure on one path skips it and the sweep carries on.
            continue;
          }
        }
      } finally {
        lock.unlock();
      }
    }
    // Holds the deleted paths, and stays empty when the lock was busy.
    return res;
  }

  @Override
  public int getPriority() {
    return 0;
  }
}
