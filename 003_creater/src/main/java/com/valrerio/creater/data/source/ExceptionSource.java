/*
 * Wraps a Throwable in ExceptionData at construction and returns that data as the output of every
 * doAction call, ignoring the input.
 */
package com.valrerio.creater.data.source;

import com.valrerio.creater.data.ExceptionData;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.ISource;
import com.valrerio.creater.sys.OutputData;

/**
 * 异常处理源
 *
 * @ClassName: ExceptionSource
 */
public class ExceptionSource implements ISource 
{

    private ExceptionData exceptionData;

    public ExceptionData getExceptionData() {
        return exceptionData;
    }

    protected void setExceptionData(ExceptionData exceptionData) {
        this.exceptionData = exceptionData;
    }

    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Leaves exceptionData null until setExceptionData is called.
     */
    protected ExceptionSource() {

    }


    /**
     * 异常处理源初始化
     *
     * @param source
     * @param errorPage
     * @param url
     * @param ex
     */
    public ExceptionSource(String source, String errorPage, String url, Throwable ex) {

        // Only ex is used; source, errorPage and url are not stored, and fileName stays unset
        // until setFileName is called.
        exceptionData = new ExceptionData(ex);
    }

    @Override
    public OutputData doAction(IInputData iinputdata) {
        
		return OutputData.createDataNewObject(exceptionData);
    }

    

}
