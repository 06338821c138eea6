/*
 * Joins a query string onto a base URI, choosing "?" or "&" as the separator.
 */
package com.valrerio.creater.sys;

import com.valrerio.core.sys.DataNewDebug;
import com.google.common.base.Strings;

public class DataSourceUtil {
	
	/**
	 * 添加查询URL
	 * @param baseUri 基础URI
	 * @param queryString 查询URl
	 * @return
	 */
	public static String appendQueryString(String baseUri, String queryString){
		DataNewDebug.assertArgumentNullOrEmpty(baseUri, "baseUri", null);
		
		// Example: "a?y=1" plus "x=2" gives "a?y=1&x=2", while "a" gives "a?x=2"; an empty query
		// returns the base unchanged.
		if(Strings.isNullOrEmpty(queryString) ) return baseUri;
		else{
			if(baseUri.contains("?")){
				if(!baseUri.endsWith("&"))baseUri += "&";
			}else baseUri+="?";
			
			baseUri +=queryString;
		}
		return baseUri;
	}

}
