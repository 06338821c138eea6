package com.valrerio.creater.data.impl;

/**
 * 定义a标签的Href属性
 *
 */
public interface IHrefDisplay {
    /**
     * 定义Href的显示信息
     *
     * @return Href节点的内容
     */
    String getContent();

    /**
     * 设置Href的显示信息
     *
     * @param content Href节点的内容
     */
    void setContent(String content);
}
