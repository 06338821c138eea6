package com.valrerio.creater.data;

/** 
 输入类上传对象接口
 
*/
public interface IObjectUpload
{
	/**
	 文件名
	*/
	String getFileName();
    /**
     内容类型
    */
	String getContentType();
    /** 
     服务器路径
    */
	String getServerPath();
    /** 
     文件尺寸
    */
	int getFileSize();
    /** 
     网站路径
    */
	String getWebPath() ;
}
