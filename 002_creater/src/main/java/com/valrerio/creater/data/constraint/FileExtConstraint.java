/*
 * Checks uploaded file name extensions against the allowed-extension text given at construction,
 * which is parsed through FileExtConfig. A non-empty value is either a JSON upload-info object or
 * a plain file name; bracketed values are skipped. For a JSON object, each entry is checked in
 * turn and the first failure is returned.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.data.UploadInfo;
import com.valrerio.creater.data.UploadInfoList;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.FileExtConfig;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Strings;

/**
 * 上传文件后缀名称控制
 * 
 * <p>
 * 
 * @see com.valrerio.creater.data.constraint.BaseConstraint
 * 
 */
public class FileExtConstraint extends BaseConstraint {

	private String fileExt;

	public FileExtConstraint(IFieldInfo field, String fileExt) {
		super(field);
		this.fileExt = fileExt;
	}

	@Override
	protected FieldErrorInfo checkError(IInputData inputData, String columnValue, int rowIndex, Object... data) {
		// Both "[]" and any other bracketed value return null, so bracketed lists are never
		// checked here.
		if (Strings.isNullOrEmpty(columnValue) || StringKit.equals("[]", columnValue)
				|| (StringKit.startWith(columnValue, "[") && StringKit.endWith(columnValue, "]"))) {
			return null;
		}
        if (columnValue.startsWith("{") && columnValue.endsWith("}")) {// JSON格式的上传信息，逐个校验文件名
			// Malformed JSON is not caught here, so a parse failure propagates out of checkError
			// instead of producing an error object.
			UploadInfoList infoList = this.readUploadInfo(columnValue);
			for (UploadInfo info : infoList.getInfos()) {
				String fileName = info.getFileName();
				FieldErrorInfo errInfo = checkSingle(fileName);
				if (errInfo != null) {
					return errInfo;
				}
			}
			return null;
		} else {// 文件名
			return checkSingle(columnValue);
		}
	}

	FieldErrorInfo checkSingle(String fileName) {
		String ext = null;
		// The dot must come after the first character. "a.b.PDF" yields ".PDF" with the dot, while
		// ".env" or "readme" yield no extension and fail as empty.
		if (fileName.lastIndexOf(".") > 0) {
			ext = fileName.substring(fileName.lastIndexOf("."));
		}
		// The config is parsed again on every call.
		FileExtConfig config = FileExtConfig.parse(this.fileExt);
		if (Strings.isNullOrEmpty(ext)) {
			return createErrorObject(getField().getDisplayName() + "上传的文件后缀不能为空");
		}
		boolean matched = config.match(ext);
		if (!matched) {
			return createErrorObject(getField().getDisplayName() + "上传的文件后缀不能为" + ext);
		}
		return null;
	}

	private UploadInfoList readUploadInfo(String infos) {
		if (StringKit.isEmpty(infos)) {
			return UploadInfoList.newEmpty();
		}

		UploadInfoList list = new UploadInfoList();
		ObjectUtil.readJson(list, infos);
		return list;
	}
}
