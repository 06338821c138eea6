/*
 * Rejects an upload whose recorded size exceeds maxSize. The size is not taken from the checked
 * value; checkError only uses that value to skip empty input. getPostRow then fetches the same row
 * from the posted DataSet by table name and row index, and the size field's value in that row is
 * converted to int and compared. The size field is either a separate field or, with the
 * two-argument constructor, the checked field itself.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.BaseUploadProcessor;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Strings;

/**
 * 文件大小限制约束
 * 
 * <pre>
 * 文件大小取sizeField字段在提交数据中的内容
 * </pre>
 * 
 * <p>
 * 
 * @see com.valrerio.creater.data.constraint.BaseConstraint
 * 
 */
public class FileSizeConstraint extends BaseConstraint {

	private long maxSize;
	private IFieldInfo sizeField;

	/**
	 * @param field
	 *            类型字段
	 * @param sizeField
	 *            大小字段
	 * @param maxSize
	 *            最大文件大小
	 */
	public FileSizeConstraint(IFieldInfo field, IFieldInfo sizeField, long maxSize) {
		super(field);
		this.maxSize = maxSize;
		// A null size field fails construction, with a message that names the checked field's nick
		// name.
		AssertKit.notNull(sizeField, "字段标识为[" + field.getNickName() + "]的字段配置了上传控件，但是其长度相关(size)字段未配置");
		this.sizeField = sizeField;
	}

	public FileSizeConstraint(IFieldInfo field, long maxSize) {
		super(field);
		this.maxSize = maxSize;
		this.sizeField = field;
	}

	@Override
	protected FieldErrorInfo checkError(IInputData inputData, String columnValue, int rowIndex, Object... data) {
		if (Strings.isNullOrEmpty(columnValue)) {
			return null;
		}

		DataRow row = this.getPostRow(inputData, rowIndex);

		int sizevalue = (Integer) ObjectUtil.value(row.getItem(sizeField.getNickName()), int.class);
		// For example, a maxSize of 1048576 and a stored size of 2000000 give an error whose limit
		// text comes from BaseUploadProcessor.formatSize.
		if (sizevalue > maxSize) {
			return createErrorObject(getField().getDisplayName() + "的文件大小不得超过" + BaseUploadProcessor.formatSize(maxSize));
		}
		return null;
	}

	public final long getMaxSize() {
		return maxSize;
	}

	public final IFieldInfo getSizeField() {
		return sizeField;
	}

	/**
	 * 获取前台提交的行数据，提交的表中没有大小字段时断言失败
	 * @param inputData 输入
	 * @param rowIndex 本行索引
	 * @return 行
	 */
	protected final DataRow getPostRow(IInputData inputData, int rowIndex) {
		DataSet ds = (DataSet) inputData.getPostObject();
		DataTable dt = ds.getTables().getItem(this.getTableName());
		// Fails when the posted table lacks the size column, before any row lookup.
		AssertKit.isTrue(dt.getColumns().contains(this.getSizeField().getNickName()), String.format("表{%s}中没有包含字段{%s}，请检查提交的数据", this.getTableName(),
				this.getSizeField().getNickName()));
		DataRow row = dt.getRows().getItem(rowIndex);
		return row;
	}
}
