/*
 * Wraps the JDK DOM parser and transformer so that DataSet XML can be created empty, parsed from a
 * stream or a string, and written back to text. Every method gets a fresh DocumentBuilder from
 * newBuilder, which refuses DOCTYPE declarations. Each checked parser or transformer exception is
 * rethrown as DataNewException, which carries the original message and cause.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.DataNewException;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;

/**
 * DataSet读写XML用的DOM工具
 */
final class XmlUtil {

    /**
     * The class holds static helpers only, so the private constructor keeps it from being
     * instantiated.
     */
    private XmlUtil() {
    }

    /**
     * 创建空的Document
     *
     * @return 空的Document
     */
    static Document getDocument() {
        return newBuilder().newDocument();
    }

    /**
     * 由输入流解析Document
     *
     * @param stream 输入流
     * @return 解析得到的Document
     */
    static Document getDocument(InputStream stream) {
        try {
            return newBuilder().parse(stream);
        } catch (SAXException | IOException e) {
            throw new DataNewException("解析XML输入流出错:" + e.getMessage(), e, null);
        }
    }

    /**
     * 由XML字符串解析Document
     *
     * @param xml XML字符串
     * @return 解析得到的Document
     */
    static Document string2Document(String xml) {
        try {
            // The StringReader hands the text over as characters, so any encoding named in the XML
            // declaration is not used to decode it.
            return newBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (SAXException | IOException e) {
            throw new DataNewException("解析XML字符串出错:" + e.getMessage(), e, null);
        }
    }

    /**
     * 把Document转换为XML字符串
     *
     * @param document Document
     * @param encoding XML声明中的编码
     * @return XML字符串
     */
    static String document2String(Document document, String encoding) {
        try {
            // A new Transformer is made on each call, and with no stylesheet it is the identity
            // transform, which copies the tree as it is.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // This only changes the encoding written into the output declaration. The result is
            // still a Java String, so the declaration is only true if the caller encodes the bytes
            // with the same charset.
            transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(writer));
            return writer.toString();
        } catch (TransformerException e) {
            throw new DataNewException("XML文档转换为字符串出错:" + e.getMessage(), e, null);
        }
    }

    /**
     * A new factory and builder are made on each call, so callers share no parser state.
     */
    private static DocumentBuilder newBuilder() {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // DataSet的XML不带DTD，禁止DOCTYPE以免解析时读取外部实体
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new DataNewException("创建XML解析器出错:" + e.getMessage(), e, null);
        }
    }
}
