package com.valrerio.creater.data.source;

import com.valrerio.core.sys.ExceptionData;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.ISource;
import com.valrerio.creater.sys.OutputData;

/**
 * 异常数据源
 */
public class ExceptionSource implements ISource {
    /**
     * Left null by the protected constructor until a subclass calls setExceptionData.
     */
    private ExceptionData exceptionData;
    /**
     * 单例key，仅在创建单例的时候有用
     */
    private String key;

    /**
     * The Constructor.
     */
    protected ExceptionSource() {
        super();
    }

    /**
     * The Constructor.
     *
     * @param source    the source
     * @param errorPage the error page
     * @param url       the url
     * @param retUrl    the return url
     * @param ex        the ex
     */
    public ExceptionSource(String source, String errorPage, String url, String retUrl, Throwable ex) {
        super();
        exceptionData = new ExceptionData(source, errorPage, url, retUrl, ex);
    }

    /**
     * 获取异常数据信息
     */
    public ExceptionData getExceptionData() {
        return exceptionData;
    }

    /**
     * Sets exception data.
     *
     * @param exceptionData the exception data
     */
    protected void setExceptionData(ExceptionData exceptionData) {
        this.exceptionData = exceptionData;
    }

    /**
     * 获取单例key，仅在创建单例的时候有用
     */
    public String getKey() {
        return key;
    }

    /**
     * 设置单例key，仅在创建单例的时候有用
     */
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public OutputData doAction(IInputData input) {
        // The input is ignored; the output always wraps the stored exception data.
        return OutputData.createDataNewObject(exceptionData);
    }
}
