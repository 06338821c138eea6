/*
 * Static helpers for upload handling. They pull the upload or signature configuration out of a
 * field, building the matching IUploadProcessor from either kind of configuration. They also turn
 * an UploadLimit into URL-safe Base64 of its JSON form and back again. decodeUploadPlugin reads a
 * processor configuration from Base64 JSON through a named factory.
 */
package com.valrerio.creater.data;

import cn.hutool.core.codec.Base64;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.ObjectKit;
import com.valrerio.creater.data.impl.FieldConfigItem;
import com.valrerio.creater.data.impl.SignatureConfig;
import com.valrerio.creater.metadata.IFieldInfoEx;
import com.valrerio.creater.metadata.IFieldUpload;
import com.valrerio.creater.metadata.MetaDataField;
import com.google.common.base.Strings;

import java.io.UnsupportedEncodingException;

public class UploadUtil {

    /**
     * @Methodname assertUpload
     * @Description 上传控件配置
     */
    public static DefaultUploadConfig assertUpload(final IFieldInfoEx field) {
        AssertKit.notNull(field);
        // Only a DefaultUploadConfig is accepted. Any other IFieldUpload, or none, leaves res
        // null, and the assertion then fails.
        DefaultUploadConfig res = field.getUpload() instanceof DefaultUploadConfig
                ? (DefaultUploadConfig) field.getUpload() : null;
        AssertKit.notNull(res, "\u914d\u7f6e\u9519\u8bef\uff0c\u672a\u63d0\u4f9b\u4e0a\u4f20\u63a7\u4ef6\u914d\u7f6e\u5355\u5143");
        return res;
    }

    /**
     * @Methodname assertSignature
     * @Description 签名配置
     */
    public static SignatureConfig assertSignature(final IFieldInfoEx field) {
        AssertKit.notNull(field);
        SignatureConfig res = null;
        if (field instanceof FieldConfigItem) {
            res = ((FieldConfigItem) field).getSignatureConfig();
        }
        // This check is not an else branch. If a field were both a FieldConfigItem and a
        // MetaDataField, this second lookup would overwrite the first.
        if (field instanceof MetaDataField) {
            res = ((MetaDataField) field).getSignatureConfig();
        }
        AssertKit.notNull(res, "\u914d\u7f6e\u9519\u8bef\uff0c\u672a\u63d0\u4f9b\u7b7e\u540d\u63a7\u4ef6\u914d\u7f6e\u5355\u5143");
        return res;
    }

    /**
     * @Methodname createUploadProcessor
     * @Description 创建Processor对象
     */
    public static IUploadProcessor createUploadProcessor(final DefaultUploadConfig config) {
        AssertKit.notNull(config);
        AssertKit.notNull(config.getProcessor());
        // The cast assumes the configured creator builds an IUploadProcessor. Anything else fails
        // here with a ClassCastException.
        return (IUploadProcessor) config.getProcessor()
                .createObject();
    }

    /**
     * @Methodname createUploadProcessor
     * @Description 创建Processor对象
     */
    public static IUploadProcessor createUploadProcessor(final SignatureConfig signatureConfig) {
        AssertKit.notNull(signatureConfig);
        AssertKit.notNull(signatureConfig.getUploadProcessor());
        return (IUploadProcessor) signatureConfig.getUploadProcessor()
                .createObject();
    }

    /**
     * @Methodname createUploadProcessor
     * @Description 统一出口
     */
    public static IUploadProcessor createUploadProcessor(IFieldUpload upload) {
        // Dispatches on the runtime type to the matching overload. Any type other than
        // DefaultUploadConfig or SignatureConfig reaches the UnsupportedOperationException below.
        AssertKit.notNull(upload);
        if (upload instanceof DefaultUploadConfig) {
            return createUploadProcessor((DefaultUploadConfig) upload);
        }
        if (upload instanceof SignatureConfig) {
            return createUploadProcessor((SignatureConfig) upload);
        }
        throw new UnsupportedOperationException("\u4f20\u5165\u53c2\u6570\u5f02\u5e38\uff0c\u4e0d\u652f\u6301upload\u64cd\u4f5c");
    }

    /**
     * @Methodname encodeUploadLimit
     * @Description 将上传限制编码为url安全的Base64字符串
     */
    public static String encodeUploadLimit(final UploadLimit limit) {
        // Java guarantees UTF-8 support, so the catch branch, which falls back to the platform
        // default charset, is not expected to run.
        try {
            return Base64.encodeUrlSafe(ObjectUtil.writeJson(limit)
                    .getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            return Base64.encodeUrlSafe(ObjectUtil.writeJson(limit)
                    .getBytes());
        }
    }

    /**
     * @Methodname decodeUploadLimit
     * @Description url解码
     */
    public static UploadLimit decodeUploadLimit(final String limit) {
        // A fresh object is filled from the JSON, so attributes missing from it stay at 0 and
        // null.
        UploadLimit limitObj = new UploadLimit();
        // A null or empty string is rejected with IllegalArgumentException. A non-empty one is
        // decoded and read into limitObj.
        if (!Strings.isNullOrEmpty(limit)) {
            try {
                String limitStr = new String(Base64.decode(limit), "utf-8");
                ObjectUtil.readJson(limitObj, limitStr);
            } catch (UnsupportedEncodingException ignore) {
            }
        } else {
            throw new IllegalArgumentException("url\u9519\u8bef\uff0c\u4e0a\u4f20\u5931\u8d25");
        }
        return limitObj;
    }

    /**
     * @Methodname decodeUploadPlugin
     * @Description 解码上传处理器配置
     */
    public static IConfigCreator<IUploadProcessor> decodeUploadPlugin(final String content) {
        try {
            String limitStr = new String(Base64.decode(content), "utf-8");
            Object res = ObjectUtil.readJsonFromFactory(limitStr, "__dn_xml_upload_processor_config_factory");
            // This cast is unchecked. The generic type is taken on trust from whatever the named
            // factory produced.
            return (IConfigCreator<IUploadProcessor>) ObjectKit.cast(res, IConfigCreator.class);
        } catch (UnsupportedEncodingException ignore) {
        }
        // Reached only when decoding the bytes as UTF-8 throws UnsupportedEncodingException. The
        // successful path returns inside the try.
        throw new IllegalArgumentException("\u53c2\u6570\u7f16\u7801\u9519\u8bef\uff0c\u4e0a\u4f20\u5931\u8d25");
    }

    /******************************************************************************************************
     * 以下为内部类信息
     *******************************************************************************************************/
    public static class UploadLimit {

        /**
         * maxSize and fileExt are the only two values carried through encodeUploadLimit and
         * decodeUploadLimit.
         */
        @SimpleAttribute
        private long maxSize;
        @SimpleAttribute
        private String fileExt;

        public final long getMaxSize() {
            return maxSize;
        }

        public final void setMaxSize(long maxSize) {
            this.maxSize = maxSize;
        }

        public final String getFileExt() {
            return fileExt;
        }

        public final void setFileExt(String fileExt) {
            this.fileExt = fileExt;
        }
    }

}
