/*
 * Describes how an uploaded file maps onto a record. It names the columns for file name, server
 * path, content, MIME type and size. It also holds whether the file can be viewed, a maximum size,
 * file-extension text, and an upload processor creator from the factory
 * "__dn_xml_upload_processor_config_factory". Server path, MIME type and size fields are marked
 * required for XML loading.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.metadata.IFieldUpload;

public class DefaultUploadConfig implements IFieldUpload {
	/**
	 * 构造函数
	 */
	public DefaultUploadConfig() {

	}

	/**
	 * fieldUpload must not be null. Only the five column names are copied; isView, maxSize,
	 * fileExt and processor keep their Java defaults of false, 0, null and null.
	 */
	public DefaultUploadConfig(IFieldUpload fieldUpload) {
		DataNewDebug.assertArgumentNull(fieldUpload, "fieldUpload", null);
		this.fileNameField = fieldUpload.getFileNameField();
		this.serverPathField = fieldUpload.getServerPathField();
		this.contentField = fieldUpload.getContentField();
		this.mimeTypeField = fieldUpload.getMimeTypeField();
		this.sizeField = fieldUpload.getSizeField();
	}

	@SimpleAttribute(required = true)
	private String serverPathField;

	@SimpleAttribute
	private String contentField;

	@SimpleAttribute(required = true)
	private String mimeTypeField;

	@SimpleAttribute(required = true)
	private String sizeField;

	@SimpleAttribute()
	private boolean isView;

	@SimpleAttribute()
	private int maxSize;

	@SimpleAttribute()
	private String fileExt;

	public final boolean isView() {
		return isView;
	}

	public final int getMaxSize() {
		return maxSize;
	}

	public final String getFileExt() {
		return fileExt;
	}

	@DynamicElement(factoryName = "__dn_xml_upload_processor_config_factory")
	private IConfigCreator<IUploadProcessor> processor;

	public final IConfigCreator<IUploadProcessor> getProcessor() {
		return processor;
	}

	@Override
	public String getContentField() {
		return contentField;
	}

	private String fileNameField;

	@Override
	public String getFileNameField() {
		return fileNameField;
	}

	@Override
	public String getMimeTypeField() {
		return mimeTypeField;
	}

	@Override
	public String getServerPathField() {
		return serverPathField;
	}

	@Override
	public String getSizeField() {
		return sizeField;
	}

	public final void setView(boolean isView) {
		this.isView = isView;
	}

	public final void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public final void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}

	public final void setProcessor(IConfigCreator<IUploadProcessor> processor) {
		this.processor = processor;
	}

	public final void setFileNameField(String fileNameField) {
		this.fileNameField = fileNameField;
	}
}
