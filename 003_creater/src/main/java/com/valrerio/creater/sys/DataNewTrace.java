package com.valrerio.creater.sys;

/**
 * Trace output only reaches the console, and no file is written.
 */
public class DataNewTrace {
	
	/**
	 * 将内容输出到控制台
	 * @param filename 文件名（未使用）
	 * @param content 输出内容 
	 */
	public static void wirteFile(String filename, String content){
		System.out.println(content);
	}

}
