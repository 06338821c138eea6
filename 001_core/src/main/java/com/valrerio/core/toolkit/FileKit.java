package com.valrerio.core.toolkit;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.io.IORuntimeException;
import com.valrerio.core.io.PackagedIOException;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

/**
 * 文件工具，IO失败时抛出 {@link PackagedIOException}；相对路径同 {@link File} 一样相对于工作目录
 */
public final class FileKit {

    private FileKit() {
    }

    /**
     * 创建文件对象
     *
     * @param path 文件路径
     * @return 文件对象
     */
    public static File file(String path) {
        return new File(path);
    }

    /**
     * 文件或目录是否存在
     *
     * @param path 路径
     * @return 是否存在
     */
    public static boolean exist(String path) {
        return file(path).exists();
    }

    /**
     * 创建目录，包括不存在的父目录
     *
     * @param dirPath 目录路径
     */
    public static void mkdir(String dirPath) {
        FileUtil.mkdir(file(dirPath));
    }

    /**
     * 创建文件，包括不存在的父目录；文件已存在时不做处理
     *
     * @param path 文件路径
     * @return 文件
     */
    public static File touch(String path) {
        try {
            return FileUtil.touch(file(path));
        } catch (IORuntimeException e) {
            throw wrap(e);
        }
    }

    /**
     * 删除文件，或递归删除目录
     *
     * @param file 文件或目录
     */
    public static void del(File file) {
        try {
            FileUtil.del(file);
        } catch (IORuntimeException e) {
            throw wrap(e);
        }
    }

    /**
     * 移动文件或目录
     *
     * @param src        源文件
     * @param target     目标文件
     * @param isOverride 目标存在时是否覆盖
     */
    public static void move(File src, File target, boolean isOverride) {
        try {
            FileUtil.move(src, target, isOverride);
        } catch (IORuntimeException e) {
            throw wrap(e);
        }
    }

    /**
     * 递归列出目录下的所有文件
     *
     * @param path 目录路径
     * @return 文件列表
     */
    public static List<File> loopFiles(String path) {
        return FileUtil.loopFiles(file(path));
    }

    /**
     * 递归列出目录下满足过滤器的文件
     *
     * @param path       目录路径
     * @param fileFilter 文件过滤器
     * @return 文件列表
     */
    public static List<File> loopFiles(String path, FileFilter fileFilter) {
        return FileUtil.loopFiles(file(path), fileFilter);
    }

    /**
     * 读取文件内容
     *
     * @param path    文件路径
     * @param charset 字符集
     * @return 文件内容
     */
    public static String readString(String path, Charset charset) {
        try {
            return FileUtil.readString(file(path), charset);
        } catch (IORuntimeException e) {
            throw wrap(e);
        }
    }

    /**
     * 将字符串写入文件，覆盖原内容，不存在的父目录会被创建
     *
     * @param content 内容
     * @param path    文件路径
     * @param charset 字符集
     */
    public static void writeString(String content, String path, Charset charset) {
        try {
            FileUtil.writeString(content, file(path), charset);
        } catch (IORuntimeException e) {
            throw wrap(e);
        }
    }

    /**
     * 将字符串写入文件，覆盖原内容，不存在的父目录会被创建
     *
     * @param content 内容
     * @param path    文件路径
     * @param charset 字符集名称
     */
    public static void writeString(String content, String path, String charset) {
        writeString(content, path, CharsetKit.charset(charset));
    }

    /**
     * 将Hutool的IO异常包装为 {@link PackagedIOException}
     *
     * @param e Hutool的IO异常
     * @return 包装后的异常
     */
    private static PackagedIOException wrap(IORuntimeException e) {
        return e.getCause() instanceof IOException
                ? new PackagedIOException((IOException) e.getCause())
                : new PackagedIOException(e);
    }
}
