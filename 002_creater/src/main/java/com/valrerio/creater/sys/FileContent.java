/*
 * Holds a file's bytes with its content type and file name. The bytes are either buffered at
 * construction from an array or a stream, or produced later by a callback that writes into an
 * output stream. getData runs the callback on first access and caches the bytes it wrote. A
 * segment-support hook taking a start and a length can be attached separately.
 */
package com.valrerio.creater.sys;

import com.valrerio.core.io.PackagedIOException;
import com.valrerio.core.toolkit.AssertKit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

public final class FileContent implements Serializable {
    private InputStream data = null;
    private FileContentCallback callback = null;
    /**
     * This is true for every constructor that takes a file name; only the (contentType, byte[])
     * constructor leaves it false.
     */
    private boolean isWriteFileName = false;
    private String contentType = null;
    private String fileName = null;
    /**
     * For buffered input this is the byte count. For the callback constructor it is the caller's
     * value and is not checked against what the callback writes. The (contentType, fileName)
     * constructor leaves it at 0.
     */
    private long length;
    private FileContentSegmentSupport segmentSupport;

    /**
     * data stays null here; the first getData call fills it from the callback.
     */
    public FileContent(String contentType, String fileName, FileContentCallback callback, long length) {
        AssertKit.notEmpty(fileName);
        AssertKit.notEmpty(contentType);
        AssertKit.notNull(callback);
        this.contentType = contentType;
        this.fileName = fileName;
        this.isWriteFileName = true;
        this.callback = callback;
        this.length = length;
    }

    public FileContent(String contentType, String fileName, byte[] data) {
        // This delegates first, so contentType and data are checked before fileName.
        this(contentType, data);
        AssertKit.notEmpty(fileName);
        this.fileName = fileName;
        this.isWriteFileName = true;
    }

    public FileContent(String contentType, String fileName, InputStream inputStream) {
        AssertKit.notEmpty(contentType);
        AssertKit.notEmpty(fileName);
        AssertKit.notNull(inputStream);
        this.contentType = contentType;
        this.data = inputStream;

        // try-with-resources closes the caller's stream once all its bytes are copied into memory.
        // An IOException is rethrown wrapped in PackagedIOException.
        try (inputStream) {
            byte[] bytes = inputStream.readAllBytes();
            this.data = new ByteArrayInputStream(bytes);
            this.length = bytes.length;
        } catch (IOException e) {
            throw new PackagedIOException(e);
        }

        this.fileName = fileName;
        this.isWriteFileName = true;
    }

    public FileContent(String contentType, byte[] data) {
        AssertKit.notEmpty(contentType);
        AssertKit.notNull(data);
        this.contentType = contentType;
        this.data = new ByteArrayInputStream(data);
        this.length = data.length;
        this.isWriteFileName = false;
    }

    /**
     * With neither data nor a callback, getData returns null for this object.
     */
    public FileContent(String contentType, String fileName) {
        AssertKit.notEmpty(contentType);
        this.contentType = contentType;
        this.data = null;
        this.fileName = fileName;
        this.isWriteFileName = true;
    }

    public final boolean isWriteFileName() {
        return this.isWriteFileName;
    }

    public final String getContentType() {
        return this.contentType;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final InputStream getData() {
        // Lazily materialize the content from the callback on first access
        if (this.data == null && this.callback != null) {
            // The callback's whole output is buffered in memory. It runs at most once, because
            // data is non-null afterwards. Every call returns the same stream object, so bytes
            // read by one caller are not seen by the next.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            this.callback.callback(byteArrayOutputStream);
            this.data = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
        }

        return this.data;
    }

    public FileContentCallback getCallback() {
        return this.callback;
    }

    public FileContentSegmentSupport getSegmentSupport() {
        return this.segmentSupport;
    }

    public void setSegmentSupport(FileContentSegmentSupport segmentSupport) {
        this.segmentSupport = segmentSupport;
    }

    public long getLength() {
        return this.length;
    }

    public interface FileContentSegmentSupport {
        void callback(OutputStream outputStream, long start, long length);
    }

    public interface FileContentCallback {
        void callback(OutputStream outputStream);
    }
}
