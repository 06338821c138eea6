package com.valrerio.core.exception;

/** 消息加载器，按键加载消息的模板 */
public interface IMessageLoader {
    /**
     * 加载消息
     *
     * @param key 消息的键
     * @return 消息的模板
     * @throws NoMessageException 没有找到消息时
     */
    String loadMessage(String key);
}
