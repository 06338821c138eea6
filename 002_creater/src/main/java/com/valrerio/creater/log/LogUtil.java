/*
 * Logs a run's input, source and output through any object that supports logging, and ignores
 * every other object.
 */
package com.valrerio.creater.log;

import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.ISource;
import com.valrerio.creater.sys.OutputData;

public class LogUtil {
    public static void log(Object logObj, IInputData input, ISource source, OutputData output) {
        // Objects that do not implement ISupportLog, null included, are skipped without error.
        if (logObj instanceof ISupportLog) {
            ISupportLog support = (ISupportLog) logObj;
            support.log(input, source, output);
        }
    }
}
