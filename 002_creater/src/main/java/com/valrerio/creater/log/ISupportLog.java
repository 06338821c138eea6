/*
 * A contract for objects that write a log entry from one run's input, source and output.
 */
package com.valrerio.creater.log;

import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.ISource;
import com.valrerio.creater.sys.OutputData;

public interface ISupportLog {

    /**
     * 写Log信息
     */
    void log(IInputData input, ISource source, OutputData output);
}
