package com.valrerio.core.internal;

import com.valrerio.core.exception.IMessageLoader;
import com.valrerio.core.sys.DataNewException;

/**
 * 命名的异常构造器的基类<br>
 * 由消息加载器按键取得消息模板(String.format的%s模板)，用参数格式化后构造异常
 */
public abstract class AbstractNamedExceptionBuilder {
    private final String name;
    private final IMessageLoader loader;

    /**
     * 初始化类
     *
     * @param name   构造器的名称
     * @param loader 消息加载器
     */
    protected AbstractNamedExceptionBuilder(String name, IMessageLoader loader) {
        this.name = name;
        this.loader = loader;
    }

    /**
     * 获取键对应的消息，并用参数格式化
     *
     * @param key  消息的键
     * @param args 参数
     * @return 消息
     * @throws com.valrerio.core.exception.NoMessageException 没有找到消息时
     */
    public String getMessage(String key, Object... args) {
        String format = loader.loadMessage(key);
        return args == null || args.length == 0 ? format : String.format(format, args);
    }

    /**
     * 抛出没有原因的DataNewException
     *
     * @param errObj 出错的对象
     * @param key    消息的键
     * @param args   消息的参数
     */
    public void packageToDataNewExceptionWithoutCause(Object errObj, String key, Object... args) {
        throw new DataNewException(getMessage(key, args), errObj);
    }

    /**
     * 抛出以cause为原因的DataNewException，cause为null时不带原因
     *
     * @param cause  原因
     * @param errObj 出错的对象
     * @param key    消息的键
     * @param args   消息的参数
     */
    public void packageToDataNewException(Throwable cause, Object errObj, String key, Object... args) {
        if (cause == null) {
            packageToDataNewExceptionWithoutCause(errObj, key, args);
        }
        throw new DataNewException(getMessage(key, args), cause, errObj);
    }

    @Override
    public String toString() {
        return name;
    }
}
