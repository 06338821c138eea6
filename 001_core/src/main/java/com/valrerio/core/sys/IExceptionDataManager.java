package com.valrerio.core.sys;

/**
 * Creates keys for exception records and saves and loads ExceptionData by those keys.
 */
public interface IExceptionDataManager {
    /**
     * 生成启动日志键
     *
     * @return 键
     */
    public String generateStartLogKey(String msg, Throwable throwable);

    /**
     * 生成日志键
     *
     * @param throwable 异常
     * @return 键
     */
    public String generateKey(Throwable throwable);

    /**
     * 保存数据
     *
     * @param key  键
     * @param data 异常数据
     */
    public void save(String key, ExceptionData data);

    /**
     * 获取异常数据
     *
     * @param key 键
     * @return 数据
     */
    public ExceptionData get(String key);
}
