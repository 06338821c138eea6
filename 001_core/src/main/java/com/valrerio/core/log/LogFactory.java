package com.valrerio.core.log;

/**
 * 日志工厂<br>
 * 默认使用JDK的java.util.logging输出，可通过{@link #setCurrentLogFactory(LogFactory)}切换
 */
public abstract class LogFactory {
    /** 默认的日志工厂 */
    private static final LogFactory DEFAULT = new JdkLogFactory();
    private static volatile LogFactory current = DEFAULT;

    /**
     * 创建指定类的日志对象
     *
     * @param clazz 使用日志的类
     * @return 日志对象
     */
    protected abstract Log createLog(Class<?> clazz);

    /**
     * 用当前的日志工厂获取指定类的日志对象
     *
     * @param clazz 使用日志的类
     * @return 日志对象
     */
    public static Log get(Class<?> clazz) {
        return current.createLog(clazz);
    }

    /**
     * 获取当前的日志工厂
     *
     * @return 当前的日志工厂
     */
    public static LogFactory getCurrentLogFactory() {
        return current;
    }

    /**
     * 设置当前的日志工厂，为null时恢复为默认的日志工厂
     *
     * @param factory 日志工厂
     */
    public static void setCurrentLogFactory(LogFactory factory) {
        current = factory == null ? DEFAULT : factory;
    }
}
