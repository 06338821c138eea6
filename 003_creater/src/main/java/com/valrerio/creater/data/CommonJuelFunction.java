package com.valrerio.creater.data;

import com.valrerio.creater.data.annotation.JuelContainer;
import com.valrerio.creater.data.annotation.JuelMethod;
import com.google.common.base.Strings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

import org.apache.commons.lang.time.DateFormatUtils;

/**
 * juel运行时的通用函数.
 */
@JuelContainer
public class CommonJuelFunction {
	/**
	 * 对日期进行格式化.
	 * 
	 * @param formateStr
	 *            格式.
	 * @param datetime
	 *            日期时间.
	 * @return 一个表示日期时间的字符串.
	 */
	@JuelMethod
	public static String format(String formateStr, Date datetime) {
		// Formats in the JVM default time zone.
		return DateFormatUtils.format(datetime, formateStr);
	}

	/**
	 * 获取当前日期时间.
	 * 
	 * @return 当前日期时间.
	 */
	@JuelMethod
	public static Date nowDateTime() {
		return new Date();
	}

	/**
	 * 获取当前的日期.
	 * 
	 * @return 字符串表示的日期yyyy-MM-dd.
	 */
	@JuelMethod
	public static String today() {
		// Each of these helpers reads the clock separately. Combining year() and month() can
		// therefore straddle a boundary.
		return format("yyyy-MM-dd", new Date());
	}

	/**
	 * 获取当前的时间.
	 * 
	 * @return 字符串表示的日期yyyy-MM-dd HH:mm:ss.
	 */
	@JuelMethod
	public static String now() {
		return format("yyyy-MM-dd HH:mm:ss", new Date());
	}

	/**
	 * 获取当前月份.
	 * 
	 * @return 月份
	 */
	@JuelMethod
	public static String month() {
		return format("MM", new Date());
	}

	/**
	 * 获取当前的年.
	 * 
	 * @return 年份
	 */
	@JuelMethod
	public static String year() {
		return format("yyyy", new Date());
	}

	/**
	 * URL编码.
	 * 
	 * @param content
	 *            内容.
	 * @return URL编码.
	 */
	@JuelMethod
	public static String urlencode(String content) {
		// Null and empty input both give an empty string.
		if (Strings.isNullOrEmpty(content)) {
			return "";
		}

		try {
			// Encodes form style, so a space becomes "+", for example "a b" gives "a+b". UTF-8 is
			// always supported by the Java platform, so the catch branch does not run in practice.
			return URLEncoder.encode(content, "utf-8");
		} catch (UnsupportedEncodingException ex) {
			return "";
		}
	}
}
