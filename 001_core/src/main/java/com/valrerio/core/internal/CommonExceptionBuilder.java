/*
 * Static helpers that each throw a DataNewException for an XML parser setup failure, a missing
 * required attribute or a failed tag read. Each passes the offending object along.
 */
package com.valrerio.core.internal;

import com.valrerio.core.sys.DataNewException;
import com.valrerio.core.xml.XName;
import org.xmlpull.v1.XmlPullParserException;

/** 框架核心通用的异常构造器，各方法都抛出DataNewException */
public final class CommonExceptionBuilder {

    private CommonExceptionBuilder() {
    }

    /**
     * 抛出初始化XmlPullParser失败的异常
     *
     * @param xml 读取的XML内容
     * @param e   解析器的异常
     */
    public static void throwXmlPullParserInitException(String xml, XmlPullParserException e) {
        // The full XML text goes into both the message and the error object.
        throw new DataNewException(String.format("初始化XmlPullParser失败，XML内容:%s", xml), e, xml);
    }

    /**
     * 抛出必须的属性没有值的异常
     *
     * @param propertyName 属性名称
     * @param receiver     接收属性的对象
     */
    public static void throwAttributeRequiredException(String propertyName, Object receiver) {
        // receiver must not be null; its runtime class names the type in the message.
        throw new DataNewException(String.format("类型%s的属性%s是必须的，但没有提供值",
                receiver.getClass().getName(), propertyName), receiver);
    }

    /**
     * 抛出读取XML标签失败的异常
     *
     * @param name 标签名称
     * @param e    读取时的异常
     */
    public static void throwXmlPullReadTagException(XName name, Exception e) {
        throw new DataNewException(String.format("读取XML标签%s失败", name), e, name);
    }
}
