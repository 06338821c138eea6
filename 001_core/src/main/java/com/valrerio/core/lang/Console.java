package com.valrerio.core.lang;

/** 控制台输出工具，输出到System.out */
public final class Console {

    private Console() {
    }

    /**
     * 原样输出一行
     *
     * @param message 消息
     */
    public static void log(String message) {
        System.out.println(message);
    }

    /**
     * 以String.format格式化后输出一行
     *
     * @param format 消息模板(%s)
     * @param args   参数
     */
    public static void log(String format, Object... args) {
        System.out.println(String.format(format, args));
    }
}
