package com.valrerio.core.sys;

/**
 * 参数错误的异常，记录出错的参数名
 */
public class ArgumentException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private final String argument;

    /**
     * @param argument 参数名
     * @param message  错误信息
     */
    public ArgumentException(String argument, String message) {
        super(message);
        this.argument = argument;
    }

    /**
     * 获取出错的参数名
     *
     * @return 参数名
     */
    public String getArgument() {
        return this.argument;
    }
}
