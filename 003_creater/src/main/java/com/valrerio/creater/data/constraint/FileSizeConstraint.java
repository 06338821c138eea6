/*
 * Rejects an upload whose recorded size exceeds maxSize. The size does not come from the checked
 * value, which only needs to be non-empty. It is read from sizeField in the same row of the posted
 * DataSet that inputData returns, and that table is asserted to contain the size column. The
 * two-argument constructor uses the file field itself as the size field.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.creater.data.BaseUploadProcessor;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Strings;

/**
 * 校验上传文件的大小
 * 
 */
public class FileSizeConstraint extends BaseConstraint {
	private int maxSize;
	private IFieldInfo sizeField;

	public FileSizeConstraint(IFieldInfo fileField, IFieldInfo sizeField, int maxSize) {
		super(fileField);
		this.maxSize = maxSize;
		this.sizeField = sizeField;
	}

	public FileSizeConstraint(IFieldInfo fileField, int maxSize) {
		super(fileField);
		this.maxSize = maxSize;
		this.sizeField = fileField;
	}

	@Override
	protected FieldErrorInfo checkError(IInputData inputData, String value, int position, Object... args) {
		if (Strings.isNullOrEmpty(value)) {
			return null;
		}
		DataRow row = this.getPostRow(inputData, position);
		// Converted to int; a size equal to maxSize passes, so with maxSize 1024, 1024 passes and
		// 1025 fails.
		int size = (Integer) ObjectUtil.value(row.getItem(this.sizeField.getNickName()), Integer.TYPE);
		if (size > this.maxSize) {
			return this.createErrorObject(
					this.getField().getDisplayName() + "的文件大小不得超过" + BaseUploadProcessor.formatSize(this.maxSize));
		}
		return null;
	}

	public final int getMaxSize() {
		return this.maxSize;
	}

	public final IFieldInfo getSizeField() {
		return this.sizeField;
	}

	protected final DataRow getPostRow(IInputData inputData, int position) {
		// Reads the posted data set from inputData, not the host data set assigned by the
		// collection.
		DataSet dataSet = (DataSet) inputData.getPostObject();
		DataTable postTable = dataSet.getTables().getItem(this.getTableName());
		DataNewDebug.assertCondition(postTable.getColumns().contains(this.getSizeField().getNickName()),
				String.format("提交上的表{%s}中没有包含字段{%s}，请检查提交的数据",
						this.getTableName(), this.getSizeField().getNickName()),
						this);

		DataRow row = postTable.getRows().getItem(position);
		return row;
	}
}
