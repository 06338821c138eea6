/*
 * Limits how many files a non-empty upload field may hold, for two value shapes: a bracketed
 * comma-separated list and a JSON upload-info object. Values of any other shape, and JSON that
 * fails to parse, pass without error.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.data.UploadInfoList;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Strings;

/**
 * 上传文件的数量约束
 * 
 * <p>
 * 
 * @see com.valrerio.creater.data.constraint.BaseConstraint
 * 
 */
public class FileCountConstraint extends BaseConstraint {

	/**
	 * The limit is inclusive: exactly maxCount files pass.
	 */
	private int maxCount;

	public FileCountConstraint(IFieldInfo field, int maxCount) {
		super(field);
		this.maxCount = maxCount;
	}

	@Override
	protected FieldErrorInfo checkError(IInputData inputData, String columnValue, int rowIndex, Object... data) {
		if (Strings.isNullOrEmpty(columnValue)) {
			return null;
		}

		// 逗号分隔的文件列表
		if (columnValue.length() > 2 && columnValue.startsWith("[") && columnValue.endsWith("]")) {
			// For example, "[a,b,c]" becomes "a,b,c]" and splits into 3 parts, which is an error
			// with maxCount 2. "[]" is skipped by the length test.
			String val = columnValue.substring(1, columnValue.length());
			String[] splited = val.split(",");
			if (splited.length > maxCount) {
				return createErrorObject(String.format("%s的文件个数不得超过%d", getField().getDisplayName(), maxCount));
			}
		}

		// JSON格式的上传信息，校验上传的文件数
		if (columnValue.length() > 2 && columnValue.startsWith("{") && columnValue.endsWith("}")) {
			UploadInfoList infoList = new UploadInfoList();
			try {
				ObjectUtil.readJson(infoList, columnValue);
				// An empty upload list never exceeds the limit.
				if (infoList.isEmpty() ){
					return null;
				}
				if (infoList.getInfos().size() > maxCount) {
					return createErrorObject(String.format("%s的文件个数不得超过%d", getField().getDisplayName(), maxCount));
				}
			} catch (Exception e) {
				// 解析失败时不做校验
				return null;
			}

		}

		return null;
	}

	public int getMaxCount() {
		return maxCount;
	}

}
