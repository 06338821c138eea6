package com.valrerio.core.toolkit;

import com.valrerio.core.sys.BaseApplication;

import java.util.Collection;

/**
 * 断言工具，断言失败时抛出异常。消息模板采用 {@link String#format(String, Object...)} 的格式（%s、%d）
 */
public final class AssertKit {

    private AssertKit() {
    }

    /**
     * 断言对象不为null
     *
     * @param object 对象
     */
    public static void notNull(Object object) {
        notNull(object, "参数不能为null");
    }

    /**
     * 断言对象不为null
     *
     * @param object   对象
     * @param template 错误消息模板
     * @param args     模板参数
     */
    public static void notNull(Object object, String template, Object... args) {
        if (object == null) {
            throw new IllegalArgumentException(format(template, args));
        }
    }

    /**
     * 断言字符串不为空（null或空串）
     *
     * @param text 字符串
     */
    public static void notEmpty(String text) {
        notEmpty(text, "字符串不能为空");
    }

    /**
     * 断言字符串不为空（null或空串）
     *
     * @param text     字符串
     * @param template 错误消息模板
     * @param args     模板参数
     */
    public static void notEmpty(String text, String template, Object... args) {
        if (text == null || text.isEmpty()) {
            throw new IllegalArgumentException(format(template, args));
        }
    }

    /**
     * 断言集合不为空（null或没有元素）
     *
     * @param collection 集合
     */
    public static void notEmpty(Collection<?> collection) {
        notEmpty(collection, "集合不能为空");
    }

    /**
     * 断言集合不为空（null或没有元素）
     *
     * @param collection 集合
     * @param template   错误消息模板
     * @param args       模板参数
     */
    public static void notEmpty(Collection<?> collection, String template, Object... args) {
        if (collection == null || collection.isEmpty()) {
            throw new IllegalArgumentException(format(template, args));
        }
    }

    /**
     * 断言数组不为空（null或没有元素）
     *
     * @param array    数组
     * @param template 错误消息模板
     * @param args     模板参数
     */
    public static void notEmpty(Object[] array, String template, Object... args) {
        if (array == null || array.length == 0) {
            throw new IllegalArgumentException(format(template, args));
        }
    }

    /**
     * 断言表达式为true
     *
     * @param expression 表达式
     */
    public static void isTrue(boolean expression) {
        isTrue(expression, "表达式的值必须为true");
    }

    /**
     * 断言表达式为true
     *
     * @param expression 表达式
     * @param template   错误消息模板
     * @param args       模板参数
     */
    public static void isTrue(boolean expression, String template, Object... args) {
        if (!expression) {
            throw new IllegalArgumentException(format(template, args));
        }
    }

    /**
     * 断言字符串含有非空白字符
     *
     * @param text    字符串
     * @param message 错误消息
     */
    public static void hasText(String text, String message) {
        if (text == null || text.trim().isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * 断言对象是指定类型的实例
     *
     * @param type   类型
     * @param object 对象
     */
    public static void isInstanceOf(Class<?> type, Object object) {
        notNull(type, "类型不能为null");
        if (!type.isInstance(object)) {
            throw new IllegalArgumentException(String.format("对象[%s]不是类型%s的实例",
                    object == null ? "null" : object.getClass().getName(), type.getName()));
        }
    }

    /**
     * 断言应用已经启动完成，否则抛出 {@link IllegalStateException}
     */
    public static void checkAppStatus() {
        BaseApplication app = BaseApplication.getBase();
        if (app == null || !app.isStarted()) {
            throw new IllegalStateException("应用程序尚未启动完成，无法执行当前操作");
        }
    }

    /**
     * 抛出不支持操作的异常
     */
    public static void unsupported() {
        throw new UnsupportedOperationException("不支持的操作");
    }

    /**
     * 格式化消息，没有参数时原样返回模板
     *
     * @param template 消息模板
     * @param args     模板参数
     * @return 消息
     */
    private static String format(String template, Object... args) {
        if (template == null || args == null || args.length == 0) {
            return template;
        }
        return String.format(template, args);
    }
}
