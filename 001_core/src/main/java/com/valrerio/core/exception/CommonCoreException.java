/*
 * Unchecked core exception whose message is formatted only when arguments are given.
 */
package com.valrerio.core.exception;

/** 框架核心的通用异常，消息是String.format的%s模板，只有给出参数时才进行格式化 */
public class CommonCoreException extends RuntimeException {

    public CommonCoreException(Throwable cause) {
        super(cause);
    }

    public CommonCoreException(Throwable cause, String format, Object... args) {
        super(format(format, args), cause);
    }

    public CommonCoreException(String format, Object... args) {
        super(format(format, args));
    }

    /** 有参数时格式化消息 */
    private static String format(String format, Object... args) {
        // Without arguments the text stays as it is, so a literal % does not throw. ("bad %s",
        // "x") gives "bad x".
        return format == null || args == null || args.length == 0 ? format : String.format(format, args);
    }
}
