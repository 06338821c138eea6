/*
 * Escapes strings by swapping selected characters for fixed replacements, and turns
 * underscore-separated field names into capitalised nicknames. Each escape method pairs a private
 * replacement table with a function that maps a character to its index in that table or -1, and
 * escapeString does the single scan. Table order and switch indexes must stay in step.
 */
package com.valrerio.creater.sys;

import com.valrerio.core.toolkit.AssertKit;
import com.google.common.base.Function;
import com.google.common.base.Splitter;
import com.google.common.base.Strings;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtil {

	private StringUtil() {
	}

	// String Replacements
	private final static String[] XML_ESCAPE = { "&amp;", "&lt;", "&gt;",
			"&apos;" };

	private final static String[] HTML_ATTRS = { "&amp;", "&lt;", "&quot;" };

	private final static String[] HTML_ALL_ATTRS = { "&amp;", "&lt;", "&gt;",
			"&quot;", "&cent;", "&pound;", "&yen;", "&euro;", "&sect;",
			"&copy;", "&reg;", "&trade;", "&times;", "&divide;", "&nbsp;" };

	private final static String[] HTML = { "&amp;", "&lt;" };

	private final static String[] SqlReplacements = { "\\\\", "\\%", "\\_" };

	private final static String[] AposReplacement = { "''" };

	/**
	 * Copies the untouched run since start, then the table entry, for each character with a
	 * non-negative index. An index past the table end fails the assertion. Example with the XML
	 * table: "a<b" copies "a" and "&lt;" at i=1, sets start=2, and appends the tail "b", giving
	 * "a&lt;b".
	 */
	public static String escapeString(String source, String[] replaceString,
			Function<Character, Integer> escapeFunc) {
		if (Strings.isNullOrEmpty(source))
			return "";

		AssertKit.notNull(escapeFunc);

		// The builder is created only at the first match, so input without matches allocates
		// nothing.
		StringBuilder cachedStringBuilder = null;
		int start = 0;
		int pos = 0;
		int count = source.length();

		for (int i = 0; i < count; i++) {
			pos = escapeFunc.apply(source.charAt(i));
			if (pos >= 0) {
				if (cachedStringBuilder == null) {
					cachedStringBuilder = new StringBuilder();
				}
				cachedStringBuilder.append(source.substring(start, i));

				AssertKit.isTrue(
						pos < replaceString.length,
						String.format(
								"参数escapeFunc返回的值有误，replaceString的长度为%s，但是返回值却是%s，越界了",
								replaceString.length, pos));
				cachedStringBuilder.append(replaceString[pos]);
				start = i + 1;
			}
		}

		// start stays 0 only when nothing matched, since any match sets it to at least 1, so the
		// original string comes back unchanged.
		if (start == 0) {
			return source;
		} else if (start < count) {
			cachedStringBuilder.append(source.substring(start, count));
		}

		String s = cachedStringBuilder.toString();
		return s;
	}

	public static String escapeXmlString(String source) {
		return escapeString(source, XML_ESCAPE,
				new Function<Character, Integer>() {
					@Override
					public Integer apply(Character c) {
						// Replaces &, <, > and the apostrophe, with indexes into XML_ESCAPE.
						switch (c) {
						case '&':
							return 0;

						case '<':
							return 1;
						case '>':
							return 2;
						case '\'':
							return 3;
						default:
							return -1;
						}
					}
				});
	}

	public static String escapeHtmlAttribute(String attr) {
		return escapeString(attr, HTML_ATTRS, new Function<Character, Integer>() {
			@Override
			public Integer apply(Character c) {
				// Only &, < and the double quote are replaced, with indexes into HTML_ATTRS.
				switch (c) {
				case '&':
					return 0;
				case '<':
					return 1;
				case '"':
					return 2;
				default:
					return -1;
				}
			}
		});
	}

	public static String escapeAllHtmlAttribute(String attr) {
		return escapeString(attr,
				HTML_ALL_ATTRS, new Function<Character, Integer>() {
					@Override
					public Integer apply(Character c) {
						// Indexes 0 to 14 line up one to one with the fifteen entries of
						// HTML_ALL_ATTRS.
						switch (c) {
						case '&':
							return 0;
						case '<':
							return 1;
						case '>':
							return 2;
						case '"':
							return 3;
						case '\uffe0':
							return 4;
						case '£':
							return 5;
						case '¥':
							return 6;
						case '€':
							return 7;
						case '§':
							return 8;
						case '©':
							return 9;
						case '®':
							return 10;
						case '™':
							return 11;
						case '×':
							return 12;
						case '÷':
							return 13;
						case ' ':
							return 14;
						default:
							return -1;
						}
					}
				});
	}

	public static String escapeHtml(String data) {
		return escapeString(data, HTML, new Function<Character, Integer>() {
			@Override
			public Integer apply(Character c) {
				switch (c) {
				case '&':
					return 0;
				case '<':
					return 1;
				default:
					return -1;
				}
			}
		});
	}

	public static String escapeSqlString(String source) {
		return escapeString(source, SqlReplacements,
				new Function<Character, Integer>() {
					@Override
					public Integer apply(Character c) {
						// Each backslash, % and _ gets a backslash in front, so "5%_x" becomes
						// "5\%\_x".
						switch (c) {
						case '\\':
							return 0;
						case '%':
							return 1;
						case '_':
							return 2;
						default:
							return -1;
						}
					}
				});
	}

	public static String escapeAposString(String source) {
		return escapeString(source, AposReplacement,
				new Function<Character, Integer>() {
					@Override
					public Integer apply(Character c) {
						// Doubles every apostrophe: "it's" becomes "it''s".
						switch (c) {
						case '\'':
							return 0;
						default:
							return -1;
						}
					}
				});
	}

	/**
	 * 去除字符串中的所有空格、回车、换行符、制表符
	 */
	public static String replaceAllBlank(String str) {
		// Null input yields an empty string rather than null.
		String s = "";
		if (str != null) {
			// \s also covers tab, carriage return and newline, so every whitespace character is
			// dropped: "a b\tc" becomes "abc".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			s = m.replaceAll("");
		}
		return s;
	}

	/** 首字母转大写，其它字母转小写 */
	private static String getPartName(String name) {
		if (Strings.isNullOrEmpty(name))
			return "";
		// Example: "nAME" becomes "Name".
		return name.substring(0, 1).toUpperCase()
				+ name.substring(1).toLowerCase();
	}

	public static String getNickName(String fieldName) {
		if (Strings.isNullOrEmpty(fieldName))
			return fieldName;

		// Empty pieces are dropped, so "__id" yields ["id"] and a name made only of underscores
		// yields no pieces and returns "".
		List<String> fields = Splitter.on('_').omitEmptyStrings()
				.splitToList(fieldName);
		if (fields.size() == 1) {
			return getPartName(String.valueOf(fields.get(0)));
		}

		StringBuilder builder = new StringBuilder();
		// The loop starts at index 1, so with two or more pieces the first is left out:
		// "t_user_name" gives "UserName".
		for (int i = 1; i < fields.size(); i++) {
			builder.append(getPartName(String.valueOf(fields.get(i))));
		}
		return builder.toString();
	}

}
