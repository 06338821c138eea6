/*
 * One shared marker for a database null, printed as an empty string.
 */
package com.valrerio.core.data;

/** 数据库空值(DBNull)，全局唯一的实例为{@link #value} */
public final class DbNull {
    /** 数据库空值的唯一实例 */
    public static final DbNull value = new DbNull();

    /**
     * A private constructor keeps value the only instance.
     */
    private DbNull() {
    }

    /**
     * 数据库空值的字符串为空字符串
     *
     * @return 空字符串
     */
    @Override
    public String toString() {
        return "";
    }
}
