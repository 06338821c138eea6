/*
 * Static helpers for uploads: checking that a field has a DefaultUploadConfig, creating the
 * configured IUploadProcessor, and turning an UploadLimit into a string and back. A limit is
 * written as JSON, encoded to UTF-8 bytes and then to Base64, and decodeUploadLimit reverses those
 * steps.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.metadata.IFieldInfoEx;
import com.google.common.base.Strings;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

/** 处理上传数据的工具类
*/
public class UploadUtil
{
	/** 判断一个字段能不能进行上传
	 * @param field 字段信息
	 * @return 上传配置 */
	public static DefaultUploadConfig assertUpload(IFieldInfoEx field)
	{
		DataNewDebug.assertArgumentNull(field, "field", null);
		// An upload config of any other type counts as missing and fails the assertion below.
		DefaultUploadConfig upload = (field.getUpload() instanceof DefaultUploadConfig) ? (DefaultUploadConfig) field.getUpload() : null;
		DataNewDebug.assertNotNull(upload, "非法调用，Field没有配置Upload单元", field);
		return upload;
	}


	/** 创建一个处理上传数据的对象
	 * @param config 上传配置
	 * @return 处理上传数据的对象 */
	public static IUploadProcessor createUploadProcessor(DefaultUploadConfig config)
	{
		DataNewDebug.assertArgumentNull(config, "config", null);
		// With no processor configured the result is null, so callers must handle that case;
		// otherwise the created object is cast to IUploadProcessor.
		if (config.getProcessor() != null)
		{
			return (IUploadProcessor)config.getProcessor().createObject();
		}
		return null;
	}



	/** 上传限制定义 */
	public static class UploadLimit
	{
		/**
		 * 最大大小
		 */
		@SimpleAttribute
		private int maxSize;
		/** 最大大小 */
		public final int getMaxSize()
		{
			return maxSize;
		}
		/**
		 * 文件扩展名
		 */
		@SimpleAttribute
		private String fileExt;
		/** 文件扩展名 */
		public final String getFileExt()
		{
			return fileExt;
		}

		/**
		 * 构造函数
		 */
		public UploadLimit()
		{
		}

		/** 设置最大大小
		 * @value 值 */
		public final void setMaxSize(int value)
		{
			maxSize = value;
		}
		/** 设置文件扩展名
		 * @value 值 */
		public final void setFileExt(String value)
		{
			fileExt = value;
		}
	}

	/** 上传限制的编码
	 * @param limit 上传限制定义
	 * @return 编码 */
	public static String encodeUploadLimit(UploadLimit limit) {
				// Example: a limit with maxSize 1024 becomes JSON, its UTF-8 bytes are Base64
				// encoded, and decodeUploadLimit turns that string back into an UploadLimit with
				// the same values.
				return Convert.toBase64(ObjectUtil.writeJson(limit).getBytes(StandardCharsets.UTF_8));
	}

	/** 解码
	 * @param limit 上传限制编码
	 * @return 上传限制定义 */
	public static UploadLimit decodeUploadLimit(String limit)
	{
		UploadLimit limitObj = new UploadLimit();
		// Null or empty input returns a fresh UploadLimit with maxSize 0 and fileExt null.
		if (!Strings.isNullOrEmpty(limit))
		{
			try
			{
				String limitStr = new String(Convert.fromBase64(limit), "utf-8");
				ObjectUtil.readJson(limitObj, limitStr);
			}
			catch(UnsupportedEncodingException e)
			{
			}
		}
		return limitObj;
	}
}
