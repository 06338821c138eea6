/*
 * Console logging that is always enabled. Warnings and errors go to System.err; other levels go to
 * System.out.
 */
package com.valrerio.core.log.dialect.console;

import cn.hutool.core.date.DateUtil;
import com.valrerio.core.log.Level;
import com.valrerio.core.log.Log;
import com.valrerio.core.log.LogFactory;

import java.io.PrintStream;

/** 控制台日志工厂，输出所有级别：调试和信息到System.out，警告和错误到System.err */
public class ConsoleLogFactory extends LogFactory {

    @Override
    protected Log createLog(Class<?> clazz) {
        return new ConsoleLog(clazz.getName());
    }

    /** 控制台日志对象 */
    private static final class ConsoleLog implements Log {
        private final String name;

        private ConsoleLog(String name) {
            this.name = name;
        }

        @Override
        public boolean isEnabled(Level level) {
            // Always true, so every message is formatted, even at DEBUG.
            return true;
        }

        @Override
        public void log(Level level, Throwable t, String message) {
            // Relies on Level order: WARN and every level declared after it go to System.err.
            PrintStream out = level.compareTo(Level.WARN) >= 0 ? System.err : System.out;
            out.printf("[%s] [%s] %s: %s%n", DateUtil.now(), level, name, message);
            if (t != null) {
                // The stack trace goes to the same stream as the message.
                t.printStackTrace(out);
            }
        }
    }
}
