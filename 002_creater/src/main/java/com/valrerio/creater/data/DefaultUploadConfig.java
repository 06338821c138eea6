/*
 * Upload settings for a field: the names of the fields that receive the server path, content, MIME
 * type, size and file name of an upload, the view flag, and the limits on file size, file
 * extension and number of files. A creator for the upload processor is also included. All of these
 * except fileNameField are read from annotated attributes or a dynamic element. fileNameField
 * carries no annotation and is set only through the copy constructor or setFileNameField.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.IFieldUpload;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class DefaultUploadConfig extends BaseCopyConfig<DefaultUploadConfig> implements IFieldUpload {

    @SimpleAttribute
    private String serverPathField;

    @SimpleAttribute
    private String contentField;

    @SimpleAttribute
    private String mimeTypeField;

    @SimpleAttribute
    private String sizeField;

    @SimpleAttribute
    private boolean isView;

    @SimpleAttribute
    private long maxSize;

    @SimpleAttribute
    private String fileExt;

    @SimpleAttribute
    private boolean supportMultipleUpload;

    /**
     * Read as 1 when the attribute is absent from configuration.
     */
    @SimpleAttribute(defaultValue = "1")
    private int maxUploadCount;

    @DynamicElement(factoryName = "__dn_xml_upload_processor_config_factory")
    private IConfigCreator<IUploadProcessor> processor;

    /**
     * Not annotated, so unlike the fields above it is set only in code.
     */
    private String fileNameField;

    public DefaultUploadConfig() {
    }

    /**
     * Takes only the file name field from another upload definition; all other settings stay at
     * their initial values. A null argument is rejected by AssertKit.
     */
    public DefaultUploadConfig(IFieldUpload fieldUpload) {
        AssertKit.notNull(fieldUpload);
        this.fileNameField = fieldUpload.getFileNameField();
    }

    public final boolean isView() {
        return this.isView;
    }

    @Override
    public final long getMaxSize() {
        return this.maxSize;
    }

    @Override
    public final String getFileExt() {
        return this.fileExt;
    }

    @Override
    public final IConfigCreator<IUploadProcessor> getProcessor() {
        return processor;
    }

    @Override
    public final boolean isSupportMultipleUpload() {
        return this.supportMultipleUpload;
    }

    @Override
    public final int getMaxUploadCount() {
        return this.maxUploadCount;
    }

    @Override
    public String getContentField() {
        return this.contentField;
    }

    @Override
    public String getFileNameField() {
        return this.fileNameField;
    }

    public final void setFileNameField(String fileNameField) {
        this.fileNameField = fileNameField;
    }

    @Override
    public String getMimeTypeField() {
        return this.mimeTypeField;
    }

    @Override
    public String getServerPathField() {
        return this.serverPathField;
    }

    @Override
    public String getSizeField() {
        return this.sizeField;
    }

    @Override
    public DefaultUploadConfig copy() {
        // After the base copy, the processor creator is copied separately through CopyUtils.
        DefaultUploadConfig defaultUploadConfig = super.copy();
        defaultUploadConfig.processor = CopyUtils.copyObject(processor);
        return defaultUploadConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so an instance of a subclass is never equal to a
        // DefaultUploadConfig.
        if (o == null || getClass() != o.getClass()) return false;
        DefaultUploadConfig that = (DefaultUploadConfig) o;
        return isView == that.isView &&
                maxSize == that.maxSize &&
                supportMultipleUpload == that.supportMultipleUpload &&
                maxUploadCount == that.maxUploadCount &&
                Objects.equals(serverPathField, that.serverPathField) &&
                Objects.equals(contentField, that.contentField) &&
                Objects.equals(mimeTypeField, that.mimeTypeField) &&
                Objects.equals(sizeField, that.sizeField) &&
                Objects.equals(fileExt, that.fileExt) &&
                Objects.equals(processor, that.processor) &&
                Objects.equals(fileNameField, that.fileNameField);
    }

    @Override
    public int hashCode() {
        return Objects.hash(serverPathField, contentField, mimeTypeField, sizeField, isView,
                maxSize, fileExt, supportMultipleUpload, maxUploadCount, processor, fileNameField);
    }
}
