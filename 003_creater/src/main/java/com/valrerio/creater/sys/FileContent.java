/*
 * Holder with no setters for a content type and byte data, plus an optional file name;
 * isWriteFileName is true only when the three-argument constructor supplied a name.
 */
package com.valrerio.creater.sys;

import com.valrerio.core.sys.DataNewDebug;

public final class FileContent {
	public FileContent(String contentType, String fileName, byte[] data){
		// This constructor delegates first, so the content type and data are checked before the
		// file name, and the flag is then switched to true.
		this(contentType,data);
		DataNewDebug.assertArgumentNullOrEmpty(fileName, "fileName", this);
		this.fileName = fileName;
		isWriteFileName = true;
	}
	
	public FileContent(String contentType, byte[] data){
		DataNewDebug.assertArgumentNullOrEmpty(contentType, "contentType", this);
		DataNewDebug.assertArgumentNull(data, "data", this);
		this.contentType = contentType;
		this.data = data;
		isWriteFileName = false;
	}
	
	private final byte[] data;
	public final byte[] getfData(){
		return data;
	}
	
	private boolean isWriteFileName;
	public final boolean isWriteFileName(){
		return isWriteFileName;
	}
	
	private String contentType;
	public final String getContentType(){
		return contentType;
	}
	
	private String fileName;
	public final String getFileName(){
		return fileName;
	}
	
	public final byte[] getData(){
		return data;
	}
	
	
}
