/*
 * Describes one uploaded file: client name, content type, server and web paths, size, display
 * path, id and preview flag, each mapped as a simple attribute. It can be built empty or copied
 * from another upload object, and equals and hashCode rest on the id alone.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;
import com.google.common.base.Strings;

public class UploadInfo implements IObjectUpload
{
    public UploadInfo(){}
    /**
     * Copies only the five properties of IObjectUpload; display path, id and preview flag keep
     * their defaults.
     */
    public UploadInfo(IObjectUpload uploadObj)
    {
        AssertKit.notNull(uploadObj);

        this.fileName = uploadObj.getFileName();
        this.contentType = uploadObj.getContentType();
        this.serverPath = uploadObj.getServerPath();
        this.fileSize = uploadObj.getFileSize();
        this.webPath = uploadObj.getWebPath();
    }

    /// <summary>
    /// 客户端文件名
    /// </summary>
    @SimpleAttribute
    private String fileName;


    @SimpleAttribute
    private String contentType;

    @SimpleAttribute
    private String serverPath;

    @SimpleAttribute
    private long fileSize;

    @SimpleAttribute
    private String webPath;

    @SimpleAttribute
    private String displayPath;
    @SimpleAttribute
    private String id;
    @SimpleAttribute
    private boolean supportPreview;
    @Override
    public String getFileName()
    {
        return this.fileName;
    }
    public final void setFileName(String value)
    {
        this.fileName = value;
    }

    @Override
    public String getContentType()
    {
        return this.contentType;
    }
    public final void setContentType(String value)
    {
        this.contentType = value;
    }

    @Override
    public String getServerPath()
    {
        return this.serverPath;
    }
    public final void setServerPath(String value)
    {
        this.serverPath = value;
    }

    @Override
    public long getFileSize()
    {
        return this.fileSize;
    }
    public final void setFileSize(long value)
    {
        this.fileSize = value;
    }

    @Override
    public String getWebPath()
    {
        return this.webPath;
    }
    public final void setWebPath(String value)
    {
        this.webPath = value;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getDisplayPath() {
        return displayPath;
    }

    public void setDisplayPath(String displayPath) {
        this.displayPath = displayPath;
    }

    public boolean isSupportPreview()
    {
        return supportPreview;
    }

    public void setSupportPreview(boolean supportPreview)
    {
        this.supportPreview = supportPreview;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UploadInfo that = (UploadInfo) o;

        // Two uploads are equal only when they share a non-empty id. With a null or empty id an
        // instance equals only itself, so two records for the same file without ids are not equal.
        return StringKit.isNotEmpty(id) && id.equals(that.id);
    }

    @Override
    public int hashCode()
    {
        // Hashes the id alone, which matches equals, since equal instances always share the same
        // id.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString()
    {
        // Falls back to the default object text when no file name is set; otherwise shows file
        // name and content type, e.g. '[[a.png, image/png]]'.
        return Strings.isNullOrEmpty(fileName) ? super.toString() : String.format("[[%s, %s]]", fileName, contentType);
    }
}
