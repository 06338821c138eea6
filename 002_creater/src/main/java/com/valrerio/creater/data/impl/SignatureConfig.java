/*
 * Configures an upload field for a signature image and answers the IFieldUpload queries for it.
 * The processor creator comes from the upload-processor config factory, and getProcessor returns
 * it unchanged; display holds the display settings. getFileNameField returns the nickName set
 * through setNickName, and the other field-name getters return null. The limits are fixed: one
 * image of at most 40 MiB with one of five image extensions, and no multiple upload. copy, equals
 * and hashCode cover processor and display.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.IUploadProcessor;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.IFieldUpload;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 手机签章部件配置类
 */
public class SignatureConfig extends BaseCopyConfig<SignatureConfig> implements IFieldUpload {

    /**
     * 处理配置
     */
    @DynamicElement(factoryName = "__dn_xml_upload_processor_config_factory")
    private IConfigCreator<IUploadProcessor> processor;

    /**
     * Display settings for the signature, read as a DataNew object element.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private SignatureDisplayItem display;

    /**
     * Carries no annotation, so in this class it is set only through setNickName; getFileNameField
     * returns it.
     */
    private String nickName;

    /**
     * @return 显示配置
     */
    public SignatureDisplayItem getDisplay() {
        return display;
    }

    /**
     * 获取上传处理
     *
     * @return the uploadProcessor
     */
    public IConfigCreator<IUploadProcessor> getUploadProcessor() {
        return processor;
    }


    /**
     * {@inheritDoc}
     *
     * @see BaseCopyConfig#copy()
     */
    @Override
    public SignatureConfig copy() {
        SignatureConfig res = super.copy();
        // Both configured objects are reassigned from CopyUtils; nickName is left as super.copy()
        // set it.
        res.processor = CopyUtils.copyObject(this.processor);
        res.display = CopyUtils.copyObject(this.display);
        return res;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        SignatureConfig other = (SignatureConfig) obj;
        // processor and display decide equality, matching hashCode below.
        return Objects.equals(processor, other.processor) && Objects.equals(display, other.display);
    }

    @Override
    public int hashCode() {
        return Objects.hash(processor, display);
    }

    /**
     * 获取内容字段
     *
     * @return 内容字段
     */
    @Override
    public String getContentField() {
        // Returns null: this config names no content field.
        return null;
    }

    public void setNickName(String _aNickName) {
        nickName = _aNickName;
    }

    /**
     * 获取文件名字段
     *
     * @return 文件名字段
     */
    @Override
    public String getFileNameField() {
        // Returns whatever setNickName last stored, or null if it was never called.
        return nickName;
    }

    /**
     * 获取文件上传的MimeType字段
     */
    @Override
    public String getMimeTypeField() {
        return null;
    }

    /**
     * 获取服务器路径字段
     *
     * @return 服务器路径字段
     */
    @Override
    public String getServerPathField() {
        return null;
    }

    /**
     * 获取文件大小字段
     *
     * @return 文件大小字段
     */
    @Override
    public String getSizeField() {
        return null;
    }

    /**
     * 最大文件值 40M
     *
     * @return 最大文件值
     */
    @Override
    public long getMaxSize() {
        // 40 * 1024 * 1024 = 41,943,040 bytes. The int product fits well below Integer.MAX_VALUE
        // before it is widened to long.
        return 40 * 1024 * 1024;
    }

    @Override
    public String getFileExt() {
        // A comma-separated list of five extensions, each with a leading dot.
        return ".jpg,.jpeg,.png,.bmp,.gif";
    }

    @Override
    public Object getProcessor() {
        // Returns the IConfigCreator itself, not an IUploadProcessor built from it.
        return getUploadProcessor();
    }

    /**
     * 是否支持多文件上传
     */
    @Override
    public boolean isSupportMultipleUpload() {
        return false;
    }

    @Override
    public int getMaxUploadCount() {
        // Consistent with isSupportMultipleUpload returning false: one file per upload.
        return 1;
    }
}
