package com.valrerio.core.toolkit;

import com.valrerio.core.io.PackagedIOException;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流工具，IO失败时抛出 {@link PackagedIOException}
 */
public final class IOKit {

    /**
     * 默认的缓冲区大小
     */
    private static final int DEFAULT_BUFFER_SIZE = 8192;

    private IOKit() {
    }

    /**
     * 关闭对象，忽略null和关闭时的异常
     *
     * @param closeable 要关闭的对象
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignore) {
                // 忽略关闭时的异常
            }
        }
    }

    /**
     * 将输入流复制到输出流，不关闭流
     *
     * @param in  输入流
     * @param out 输出流
     * @return 复制的字节数
     */
    public static long copy(InputStream in, OutputStream out) {
        return copy(in, out, DEFAULT_BUFFER_SIZE);
    }

    /**
     * 将输入流复制到输出流，不关闭流
     *
     * @param in         输入流
     * @param out        输出流
     * @param bufferSize 缓冲区大小
     * @return 复制的字节数
     */
    public static long copy(InputStream in, OutputStream out, int bufferSize) {
        byte[] buffer = new byte[bufferSize];
        long size = 0;
        try {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                size += len;
            }
            out.flush();
        } catch (IOException e) {
            throw new PackagedIOException(e);
        }
        return size;
    }

    /**
     * 将字节数组写入输出流
     *
     * @param out        输出流
     * @param isCloseOut 写入后是否关闭输出流
     * @param content    内容
     */
    public static void write(OutputStream out, boolean isCloseOut, byte[] content) {
        try {
            out.write(content);
        } catch (IOException e) {
            throw new PackagedIOException(e);
        } finally {
            if (isCloseOut) {
                close(out);
            }
        }
    }
}
