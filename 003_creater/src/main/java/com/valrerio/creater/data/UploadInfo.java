/*
 * Carries one uploaded file's name, content type, server path, size and web path as annotated
 * attributes. They are filled by setters or copied from any IObjectUpload, and the object renders
 * itself as JSON through ObjectUtil.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.google.common.base.Strings;

/** 文件上传项
*/
public class UploadInfo implements IObjectUpload
{
	@SimpleAttribute
	public String fileName;
	@SimpleAttribute
	public String contentType;
	/** 文件在服务器上的路径
	 */
	@SimpleAttribute
	public String serverPath;
	@SimpleAttribute
	public int fileSize;
	@SimpleAttribute
	public String webPath;

	/**
	 * 构造函数
	 */
	public UploadInfo() {
	}
	/** 构造函数
	 * @param uploadObj 上传对象
	 */
	public UploadInfo(IObjectUpload uploadObj) {
		// Takes the five values from uploadObj once, at construction.
		DataNewDebug.assertArgumentNull(uploadObj,"uploadObj",null);
		this.fileName = uploadObj.getFileName();
		this.contentType = uploadObj.getContentType();
		this.serverPath = uploadObj.getServerPath();
		this.fileSize = uploadObj.getFileSize();
		this.webPath = uploadObj.getWebPath();
	}

	public final void setFileName(String value) { fileName = value; }
	public final void setContentType(String value) { contentType = value; }
	public final void setServerPath(String value) { serverPath = value; }
	public final void setFileSize(int value) { fileSize = value; }
	public final void setWebPath(String value) { webPath = value; }


	public String getFileName(){
		return fileName;
	}
	public String getContentType(){
		return contentType;
	}
	public String getServerPath(){
		return serverPath;
	}
	public int getFileSize(){
		return fileSize;
	}
	public String getWebPath(){
		return webPath;
	}

	/** 转成Json串
	 * @return Json串
	 */
	public String toJson() {
		return ObjectUtil.writeJson(this);
	}

	@Override
	public String toString() {
		// Example: fileName a.png with contentType image/png gives [[a.png, image/png]]; with a
		// null or empty file name the default Object text is used.
		return Strings.isNullOrEmpty(fileName) ?  super.toString():String.format("[[%s, %s]]", fileName, contentType);
	}
}
