/*
 * Default factory that backs each framework Log with a java.util.logging Logger named after the
 * class. Level checks and output both go through one level mapping.
 */
package com.valrerio.core.log;

import java.util.logging.Logger;

/** 默认的日志工厂，通过JDK的java.util.logging输出 */
final class JdkLogFactory extends LogFactory {

    @Override
    protected Log createLog(Class<?> clazz) {
        return new JdkLog(Logger.getLogger(clazz.getName()));
    }

    /** java.util.logging的日志对象 */
    private static final class JdkLog implements Log {
        private final Logger logger;

        private JdkLog(Logger logger) {
            this.logger = logger;
        }

        @Override
        public boolean isEnabled(Level level) {
            // Uses the same mapping as log, so a level that is enabled here is also written.
            return logger.isLoggable(toJdkLevel(level));
        }

        @Override
        public void log(Level level, Throwable t, String message) {
            // Passing the logger name as the source class stops the JDK from inferring the caller.
            // A null t logs no stack trace.
            logger.logp(toJdkLevel(level), logger.getName(), null, message, t);
        }

        /** 转换为JDK的日志级别 */
        private static java.util.logging.Level toJdkLevel(Level level) {
            switch (level) {
                case TRACE:
                    return java.util.logging.Level.FINEST;
                case DEBUG:
                    return java.util.logging.Level.FINE;
                case INFO:
                    return java.util.logging.Level.INFO;
                case WARN:
                    return java.util.logging.Level.WARNING;
                // Any level not listed, such as ERROR, maps to SEVERE.
                default:
                    return java.util.logging.Level.SEVERE;
            }
        }
    }
}
