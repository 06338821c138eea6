/*
 * Maps each divide unit to its Chinese unit suffix, its divisor and a fixed number pattern. None,
 * null and any unmatched mode all fall through to no suffix, a divisor of 1 and the caller's own
 * format.
 */
package com.valrerio.creater.data.display;

public enum DivideMode {
	/**
	 * 不设置
	 */
	None,

	/**
	 * 万
	 */
	TenThousand,

	/**
	 * 百万
	 */
	Million,

	/**
	 * 千万
	 */
	TenMillion,

	/**
	 * 亿
	 */
	Billion;

	/**
	 * Returns the suffix that follows a divided value, for example "万" for TenThousand.
	 */
	public static String getNumberUnit(DivideMode divideMode) {
		if (None.equals(divideMode)) {
			return "";
		} else if (TenThousand.equals(divideMode)) {
			return "万";
		} else if (Million.equals(divideMode)) {
			return "百万";
		} else if (TenMillion.equals(divideMode)) {
			return "千万";
		} else if (Billion.equals(divideMode)) {
			return "亿";
		}
		return "";
	}

	public static int getNumber(DivideMode divideMode) {
		if (None.equals(divideMode)) {
			return 1;
		} else if (TenThousand.equals(divideMode)) {
			return 10000;
		} else if (Million.equals(divideMode)) {
			// Divisors are built from 10000, so Million is 1,000,000 and Billion is 100,000,000,
			// which still fits in an int.
			return 100*10000;
		} else if (TenMillion.equals(divideMode)) {
			return 1000*10000;
		} else if (Billion.equals(divideMode)) {
			return 10000*10000;
		}
		return 1;
	}

	/**
	 * The format argument comes back only for None or an unmatched mode; every other mode replaces
	 * it with its own pattern.
	 */
	public static String getNumberFormula(DivideMode divideMode, String format) {
		if (None.equals(divideMode)) {
			return format;
		} else if (TenThousand.equals(divideMode)) {
			return  "0\".\"0,\"万\"";
		} else if (Million.equals(divideMode)) {
			return "0.00,,\"百万\"";
		} else if (TenMillion.equals(divideMode)) {
			return "0\".\"0,,\"千万\"";
		} else if (Billion.equals(divideMode)) {
			return "0\".\"00,,\"亿\"";
		}
		return format;
	}
}
