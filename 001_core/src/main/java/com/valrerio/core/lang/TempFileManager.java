/*
 * Saves streams as files in per-key subdirectories of a base directory, with a readme.xml
 * descriptor beside each file. That lets tryGet rebuild an entry from disk when it is not in the
 * in-memory cache. Cleanup runs at most once per two hours: it deletes key directories whose
 * last-modified time is older than two hours and evicts them from the cache. clearLock is shared
 * by the reads and the cleanup trigger, so a trigger that finds a read in progress skips rather
 * than waits. isInside canonicalizes paths so that neither keys nor file names can point outside
 * the base directory.
 */
package com.valrerio.core.lang;

import com.valrerio.core.io.PackagedIOException;
import com.valrerio.core.log.StaticLog;
import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.PathUtil;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.core.toolkit.FileKit;
import com.valrerio.core.toolkit.IOKit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TempFileManager {
	/**
	 * volatile makes the double-checked creation in getInstance publish a fully built instance.
	 */
	private static volatile TempFileManager INSTANCE;
	private String filePath;
	private Map<String, TempFile> cacheFiles;
	/**
	 * Starts at 0, so the first trigger always runs a cleanup.
	 */
	private long lastClearTime;
	private Lock clearLock;

	private TempFileManager() {
		// Default location is a "tempFile" folder under the application path.
		this(PathUtil.combine(BaseApplication.getBase().getAppSetting().getAppPath(), "tempFile" + File.separator));
	}

	public TempFileManager(String fileDirPath) {
		cacheFiles = new ConcurrentHashMap<>();
		clearLock = new ReentrantLock();
		filePath = fileDirPath;
		FileKit.mkdir(filePath);
	}

	public static TempFileManager getInstance() {
		if (INSTANCE == null) {
			synchronized (TempFileManager.class) {
				if (INSTANCE == null) {
					INSTANCE = new TempFileManager();
				}
			}
		}
		return INSTANCE;
	}

	public Optional<TempFile> tryGet(String key) {
		triggerClearIfPossible();
		TempFile tempFile = cacheFiles.get(key);
		if (tempFile == null) {
			// A missing cache entry is looked up on disk. It is cached only after the descriptor
			// has been read.
			String savePath = PathUtil.combine(filePath, key + "/");
			if (isInside(filePath, savePath) && FileKit.exist(savePath)) {
				String descPath = savePath + "readme.xml";
				if (FileKit.exist(descPath)) {
					tempFile = new TempFile();
					FileInputStream fis = null;
					try {
						fis = new FileInputStream(new File(descPath));
						ObjectUtil.readXml(tempFile, fis);
						cacheFiles.put(key, tempFile);
					} catch (FileNotFoundException e) {
					} finally {
						IOKit.close(fis);
					}
				}
			}
		}
		return Optional.ofNullable(tempFile);
	}

	public TempFile store(String key, String contentType, String fileName, InputStream inputStream) {
		String savePath = PathUtil.combine(this.filePath, key + "/");
		String filePath = savePath + fileName;
		// Two checks: the key directory must lie strictly inside the base, and the file must lie
		// strictly inside the key directory. A key or name containing ".." that resolves elsewhere
		// is rejected before anything is created.
		if (!isInside(this.filePath, savePath) || !isInside(savePath, filePath)) {
			throw new PackagedIOException(new IOException("Invalid temp file location: " + key + "/" + fileName));
		}
		FileKit.mkdir(savePath);
		String descPath = savePath + "readme.xml";
		File touch = FileKit.touch(filePath);
		FileOutputStream fos = null;
		long fileSize = 0;
		try {
			fos = new FileOutputStream(touch);
			// Returns the number of bytes copied, which is recorded as the file size.
			fileSize = IOKit.copy(inputStream, fos);
		} catch (PackagedIOException e) {
			throw e;
		} catch (Exception e) {
			throw new PackagedIOException(e);
		} finally {
			IOKit.close(fos);
		}
		TempFile tempFile = new TempFile();
		tempFile.fileName = fileName;
		tempFile.contentType = contentType;
		tempFile.filePath = filePath;
		tempFile.fileSize = fileSize;
		tempFile.addTime = System.currentTimeMillis();
		// Two hours in milliseconds (7,200,000). Cleanup uses its own fixed two-hour limit on
		// directory age, not this field.
		tempFile.liveTime = 2 * 60 * 60 * 1000;
		// The descriptor is written after the content, so a failed copy leaves no readme.xml for
		// tryGet to find.
		FileKit.writeString(ObjectUtil.writeXml(tempFile), descPath, "utf-8");
		cacheFiles.put(key, tempFile);
		// Cleanup is attempted after the new entry is cached. Its fresh directory is under two
		// hours old and survives.
		triggerClearIfPossible();
		return tempFile;
	}

	public void readParts(TempFile tempFile, OutputStream stream, long start, long contentLength) {
		RandomAccessFile accessFile = null;
		try {
			clearLock.lock();
			accessFile = new RandomAccessFile(tempFile.getFilePath(), "r");
			FileChannel channel = accessFile.getChannel();
			// Maps only the bytes from start to start plus contentLength. They are copied into a
			// heap array because a mapped buffer has no accessible backing array.
			MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, start, contentLength);
			byte[] tbyte = new byte[buffer.limit()];
			buffer.get(tbyte);
			stream.write(tbyte);
		} catch (Exception e) {
			throw new PackagedIOException(e);
		} finally {
			clearLock.unlock();
			IOKit.close(accessFile);
		}
	}

	public void output(TempFile tempFile, OutputStream stream) {
		RandomAccessFile accessFile = null;
		try {
			clearLock.lock();
			accessFile = new RandomAccessFile(tempFile.getFilePath(), "r");
			FileChannel channel = accessFile.getChannel();
			MappedByteBuffer buffer;
			// Maps the whole file from offset 0 to its current length.
			buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, accessFile.length());
			// 映射缓冲区没有可访问的底层数组，需要复制出来
			byte[] tbyte = new byte[buffer.limit()];
			buffer.load().get(tbyte);
			IOKit.write(stream, false, tbyte);
		} catch (Exception e) {
			throw new PackagedIOException(e);
		} finally {
			clearLock.unlock();
			IOKit.close(accessFile);
		}
	}

	public void triggerClearIfPossible() {
		long now = System.currentTimeMillis();
		// tryLock makes a concurrent trigger, or one that meets a read in progress, skip instead
		// of blocking. The time is recorded only after the cleanup finishes.
		if (now - lastClearTime > 2 * 60 * 60 * 1000 && clearLock.tryLock()) {
			try {
				clearNotActive();
				lastClearTime = now;
			} finally {
				clearLock.unlock();
			}
		}
	}

	public void clearNotActive() {
		File parent = new File(filePath);
		long now = System.currentTimeMillis();
		File[] subFiles = parent.listFiles(
				pathname -> pathname.isDirectory() && now - pathname.lastModified() > 2 * 60 * 60 * 1000);
		if (subFiles != null) {
			for (File file : subFiles) {
				FileKit.del(file);
				// Each directory name is the key it was stored under, so the same name evicts the
				// cache entry.
				cacheFiles.remove(file.getName());
			}
		}
	}

	public void remove(String key) {
		// Evicted from the cache before the disk delete. Delete errors are only logged, so callers
		// never see them.
		cacheFiles.remove(key);
		String savePath = PathUtil.combine(filePath, key + "/");
		try {
			if (!isInside(filePath, savePath)) {
				throw new IOException("Invalid temp file location: " + key);
			}
			List<File> files = FileKit.loopFiles(savePath);
			for (File file : files) {
				Files.delete(file.toPath());
			}
			Files.delete(new File(savePath).toPath());
		} catch (Exception e) {
			StaticLog.error(e);
		}

	}

	/**
	 * Canonical paths resolve ".." and symlinks before comparing. The target must be strictly
	 * below the base, and an equal path returns false. Any IOException also counts as outside.
	 */
	private static boolean isInside(String base, String path) {
		try {
			Path basePath = new File(base).getCanonicalFile().toPath();
			Path target = new File(path).getCanonicalFile().toPath();
			return target.startsWith(basePath) && !target.equals(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	public static class TempFile {
		@SimpleElement
		private String fileName;
		@SimpleElement
		private String contentType;
		@SimpleElement
		private String filePath;
		@SimpleElement
		private long fileSize;
		@SimpleElement
		private long addTime;
		@SimpleElement
		private long liveTime;

		public String getFileName() {
			return fileName;
		}

		public String getContentType() {
			return contentType;
		}

		public String getFilePath() {
			return filePath;
		}

		public long getAddTime() {
			return addTime;
		}

		public long getLiveTime() {
			return liveTime;
		}

		public long getFileSize() {
			return fileSize;
		}

	}
}
