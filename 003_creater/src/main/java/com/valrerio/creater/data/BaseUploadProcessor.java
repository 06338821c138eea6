package com.valrerio.creater.data;

import com.valrerio.core.data.DbNull;
import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoIndexer;
import com.valrerio.creater.metadata.IFieldUpload;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传内容的具体处理过程.
 */
public abstract class BaseUploadProcessor implements IUploadProcessor {
	/**
	 * 初始化上传内容的具体处理过程基类实例.
	 */
	protected BaseUploadProcessor() {
	}

	/**
	 * 处理上传内容在数据库中的变化.
	 * 
	 * @param host
	 *            主数据源.
	 * @param field
	 *            上传字段配置.
	 * @param row
	 *            行.
	 * @param method
	 *            更新的类型.
	 */
	public Object process(IDbDataSource host, IFieldUpload field,
			DataRow row, UpdateKind method) {
		// Returns whatever the attachment hook returns, or null when the row needs no attachment
		// work.
		switch (method) {
		case Insert:
			// On insert an attachment is written only when a server path is present.
			String insertPath = row.getItem(field.getServerPathField())
					.toString();
			if (!Strings.isNullOrEmpty(insertPath)) {
				return insertAttachment(host, field, row, insertPath);
			}
			break;
		case Update:
			// On update the Original and current server paths decide the action. Old empty means
			// insert, new empty means delete and clear the file name to DbNull, and both set means
			// update. Equal paths do nothing.
			String oldPath = row.getItem(field.getServerPathField(),
					DataRowVersion.Original).toString();
			String newPath = row.getItem(field.getServerPathField()).toString();

			if (!oldPath.equals(newPath)) {
				if (Strings.isNullOrEmpty(oldPath)) {
					return insertAttachment(host, field, row, newPath);
				}
				if (Strings.isNullOrEmpty(newPath)) {
					Object retVal = deleteAttachment(host, field, row, oldPath);
					row.setItem(field.getFileNameField(), DbNull.value);
					return retVal;
				}
				return updateAttachment(host, field, row, oldPath, newPath);
			}

			break;
		case Delete:
			// On delete the attachment is removed only when the content field is not DbNull.
			if (row.getItem(field.getContentField()) != DbNull.value) {
				String path = row.getItem(field.getServerPathField()).toString();
				return deleteAttachment(host, field, row, path);
			}
			break;
		default:
			break;
		}

		return null;
	}

	/**
	 * 显示时的文字.
	 * 
	 * @param field
	 *            上传字段配置.
	 * @param row
	 *            行.
	 * @return 显示时的文字
	 */
	public abstract String display(IFieldUpload field, DataRow row);

	/**
	 * 创建值.
	 * 
	 * @param field
	 *            字段配置.
	 * @param row
	 *            行.
	 * @return 值
	 */
	public abstract UploadInfo createValue(IFieldUpload field, DataRow row);

	/**
	 * 在列表查询时的字段配置.
	 * 
	 * @param upload
	 *            上传字段配置
	 * @param fields
	 *            字段配置索引.
	 * @return 在列表查询时的字段配置
	 */
	public abstract Iterable<String> getListSelectFields(IFieldUpload upload,
			IFieldInfoIndexer fields);

	/**
	 * Produces "fieldName nickName" for a select list, for example "F_SIZE FileSize". Returns null
	 * when the nick name is not configured, so callers skip that column.
	 */
	private static String getUploadItemField(IFieldInfoIndexer fields,
			String nickName) {
		IFieldInfo fi = fields.getItem(nickName);
		if (fi == null) {
			return null;
		}

		return String.format("%s %s", fi.getFieldName(), fi.getNickName());
	}

	/**
	 * 插入附件内容.
	 * 
	 * @param host
	 *            主数据源.
	 * @param fi
	 *            字段配置.
	 * @param row
	 *            行.
	 * @param path
	 *            路径.
	 */
	protected abstract Object insertAttachment(IDbDataSource host,
			IFieldUpload fi, DataRow row, String path);

	/**
	 * 修改附件内容.
	 * 
	 * @param host
	 *            主数据源.
	 * @param fi
	 *            字段配置.
	 * @param row
	 *            行.
	 * @param oldPath
	 *            旧文件的地址.
	 * @param newPath
	 *            新文件的地址.
	 */
	protected abstract Object updateAttachment(IDbDataSource host,
			IFieldUpload fi, DataRow row, String oldPath, String newPath);

	/**
	 * 删除附件.
	 * 
	 * @param host
	 *            主数据源.
	 * @param fi
	 *            字段配置.
	 * @param row
	 *            行.
	 * @param path
	 *            全路径.
	 */
	protected abstract Object deleteAttachment(IDbDataSource host,
			IFieldUpload fi, DataRow row, String path);

	private static final int MSIZE = 1024 * 1024;

	private static final int KSIZE = 1024;

	/**
	 * 获取显示的尺寸
	 * 
	 * @param length
	 *            长度.
	 * @return 显示的尺寸
	 */
	public static String formatSize(int length) {
		// Zero and negative lengths give an empty string. Examples: 512 gives "(0.50 k)", 1536
		// gives "(1.5 k)" and 2097152 gives "(2.0 M)". String.format uses the default locale, so
		// the decimal separator can differ.
		if (length <= 0) {
			return "";
		}

		if (length < KSIZE) {
			return String.format("(%.2f k)", (double) length / KSIZE);
		}

		if (length < MSIZE) {
			return String.format("(%.1f k)", (double) length / KSIZE);
		}

		return String.format("(%.1f M)", (double) length / MSIZE);
	}

	/**
	 * 列表中查询将要select出来的东西.
	 * 
	 * @param upload
	 *            配置.
	 * @param fields
	 *            字段列表.
	 * @param showSize
	 *            是否显示大小.
	 * @param showContent
	 *            是否显示内容.
	 * @param showMimeType
	 *            是否显示内容类型.
	 * @param showServerPath
	 *            是否显示服务器路径.
	 * @return 列表中查询将要select出来的内容
	 */
	protected Iterable<String> getListSelectFields(IFieldUpload upload,
			IFieldInfoIndexer fields, boolean showSize, boolean showContent,
			boolean showMimeType, boolean showServerPath) {
		DataNewDebug.assertArgumentNull(upload, "upload", this);
		DataNewDebug.assertArgumentNull(fields, "indexer", this);

		// Columns are added in a fixed order: size, content, MIME type, then server path. Each is
		// added only when requested and configured.
		List<String> res = new ArrayList<String>();
		if (showSize) {
			String str = getUploadItemField(fields, upload.getSizeField());
			if (str != null) {
				res.add(str);
			}
		}

		if (showContent) {
			String str = getUploadItemField(fields, upload.getContentField());
			if (str != null) {
				res.add(str);
			}
		}

		if (showMimeType) {
			String str = getUploadItemField(fields, upload.getMimeTypeField());
			if (str != null) {
				res.add(str);
			}
		}

		if (showServerPath) {
			String str = getUploadItemField(fields, upload.getServerPathField());
			if (str != null) {
				res.add(str);
			}
		}

		return res;
	}
}
