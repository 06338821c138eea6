package com.valrerio.core.log;

/**
 * 日志对象<br>
 * 消息是String.format的模板(%s、%d)，只有给出参数时才进行格式化
 */
public interface Log {

    /**
     * 指定的级别是否输出
     *
     * @param level 日志级别
     * @return 是否输出
     */
    boolean isEnabled(Level level);

    /**
     * 输出已格式化好的消息
     *
     * @param level   日志级别
     * @param t       异常，可以为null
     * @param message 消息
     */
    void log(Level level, Throwable t, String message);

    /**
     * 调试级别是否输出
     *
     * @return 是否输出
     */
    default boolean isDebugEnabled() {
        return isEnabled(Level.DEBUG);
    }

    /**
     * 输出调试消息
     *
     * @param format    消息模板
     * @param arguments 参数
     */
    default void debug(String format, Object... arguments) {
        logFormat(Level.DEBUG, null, format, arguments);
    }

    /**
     * 输出警告消息
     *
     * @param format    消息模板
     * @param arguments 参数
     */
    default void warn(String format, Object... arguments) {
        logFormat(Level.WARN, null, format, arguments);
    }

    /**
     * 输出警告异常
     *
     * @param t 异常
     */
    default void warn(Throwable t) {
        logFormat(Level.WARN, t, t.getMessage());
    }

    /**
     * 输出带异常的警告消息
     *
     * @param t         异常
     * @param format    消息模板
     * @param arguments 参数
     */
    default void warn(Throwable t, String format, Object... arguments) {
        logFormat(Level.WARN, t, format, arguments);
    }

    /**
     * 输出错误异常
     *
     * @param t 异常
     */
    default void error(Throwable t) {
        logFormat(Level.ERROR, t, t.getMessage());
    }

    /**
     * 输出错误消息
     *
     * @param format    消息模板
     * @param arguments 参数
     */
    default void error(String format, Object... arguments) {
        logFormat(Level.ERROR, null, format, arguments);
    }

    /**
     * 输出带异常的错误消息
     *
     * @param t         异常
     * @param format    消息模板
     * @param arguments 参数
     */
    default void error(Throwable t, String format, Object... arguments) {
        logFormat(Level.ERROR, t, format, arguments);
    }

    /** 级别输出时格式化消息并输出 */
    private void logFormat(Level level, Throwable t, String format, Object... arguments) {
        if (isEnabled(level)) {
            boolean plain = format == null || arguments == null || arguments.length == 0;
            log(level, t, plain ? format : String.format(format, arguments));
        }
    }
}
