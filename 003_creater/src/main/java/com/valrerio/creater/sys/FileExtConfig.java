/*
 * Parses a string of dot-prefixed extensions into either an allow set or, when the string starts
 * with "[", a reject set, with every entry lowercased, then checks extensions against that set.
 */
package com.valrerio.creater.sys;

import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表示文件的后缀名的标准，如排除什么什么，包括什么什么等等。有需要的话直接询问匹配
 */
public class FileExtConfig {
	private static Pattern fExpr = Pattern.compile("(\\.\\w+)");
	
	private FileExtConfig(){}
	
	private HashSet<String> allow,reject;
	private void parseExt(String input){
		allow = new HashSet<String>();
		reject = new HashSet<String>();
		if(fExpr == null) fExpr = Pattern.compile("(\\.\\w+)");
		Matcher match = fExpr.matcher(input);
		// Example: "[.exe.bat.com]" fills reject with .exe, .bat and .com, while ".jpg.gif.jpeg"
		// fills allow.
		if( input.startsWith("[") ){
			while(match.find()){
				for(int i = 1; i <= match.groupCount(); i++){
					if(match.group(i) != null){
						if(!reject.contains(match.group(i).toLowerCase()))
							reject.add(match.group(i).toLowerCase());
					}
				}
			}
			return;
		}else{
			while(match.find()){
				for(int i = 1; i <= match.groupCount(); i++){
					if(match.group(i) != null){
						if(!allow.contains(match.group(i).toLowerCase()))
							allow.add(match.group(i).toLowerCase());
					}
				}
			}
		}
	}
	
	public static final FileExtConfig Image = FileExtConfig.parse(".jpg.gif.jpeg");
	public static final FileExtConfig NoExecute = FileExtConfig.parse("[.exe.bat.com]");
	
	/**
	 * The argument must keep its leading dot, as the stored entries do. Allow takes priority over
	 * reject, and an empty config accepts everything; for example NoExecute accepts ".TXT" and
	 * Image rejects ".png".
	 */
	public boolean match(String ext){
		if(allow.size()>0)return allow.contains(ext.toLowerCase());
		else if(reject.size()>0)return !reject.contains(ext.toLowerCase());
		else return true;
	}
	
	public static FileExtConfig parse(String input){
		FileExtConfig result = new FileExtConfig();
		result.parseExt(input);
		return result;
	}
	
	

	public final HashSet<String> getAllow() {
		return allow;
	}
	
	public final HashSet<String> getReject(){
		return reject;
	}
}
