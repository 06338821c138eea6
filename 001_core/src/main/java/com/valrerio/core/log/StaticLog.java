package com.valrerio.core.log;

/** 静态日志，以调用者的类获取日志对象 */
public final class StaticLog {
    private static final StackWalker WALKER = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);

    private StaticLog() {
    }

    /**
     * 输出错误异常
     *
     * @param t 异常
     */
    public static void error(Throwable t) {
        LogFactory.get(WALKER.getCallerClass()).error(t);
    }

    /**
     * 输出带异常的错误消息
     *
     * @param t         异常
     * @param format    消息模板(%s)
     * @param arguments 参数
     */
    public static void error(Throwable t, String format, Object... arguments) {
        LogFactory.get(WALKER.getCallerClass()).error(t, format, arguments);
    }

    /**
     * 输出警告消息
     *
     * @param message 消息
     */
    public static void warn(String message) {
        LogFactory.get(WALKER.getCallerClass()).warn(message);
    }
}
