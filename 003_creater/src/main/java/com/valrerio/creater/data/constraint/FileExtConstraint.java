/*
 * Checks the extension of an uploaded file name against the configured extension list, which
 * FileExtConfig parses again on every check.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.FileExtConfig;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Strings;

/**
 * 上传文件的后缀名的约束
 * 
 */
public class FileExtConstraint extends BaseConstraint {
	private String fileExt;

	public FileExtConstraint(IFieldInfo fileField, String fileExt) {
		super(fileField);
		this.fileExt = fileExt;
	}

	@Override
	protected FieldErrorInfo checkError(IInputData inputData, String value, int position, Object... args) {
		if (Strings.isNullOrEmpty(value)) {
			return null;
		}
		String ext = null;
		// The index must be above 0, so a name with no dot, or only a leading dot such as .bashrc,
		// has no extension. a.b.jpg yields .jpg, dot included.
		if (value.lastIndexOf(".") > 0) {
			ext = value.substring(value.lastIndexOf("."));
		}
		FileExtConfig config = FileExtConfig.parse(this.fileExt);
		if (Strings.isNullOrEmpty(ext)) {
			return this.createErrorObject(this.getField().getDisplayName() + "上传的文件后缀不能为空");
		} else if (!config.match(ext)) {
			return this.createErrorObject(this.getField().getDisplayName() + "上传的文件后缀不能为" + ext);
		}
		return null;
	}
}
