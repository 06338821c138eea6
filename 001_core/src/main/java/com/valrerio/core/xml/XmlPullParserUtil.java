/*
 * Creates kXML pull parsers and serializers with namespace processing on, moves a parser forward
 * to start or end tags, optionally of a given XName, and collects the text inside an element. The
 * navigation helpers advance with next() only while the current event is neither END_DOCUMENT nor
 * the wanted tag, so they do not move when already on a match; a caller must step past a matched
 * tag before searching for the next one. Failures are rethrown as CommonCoreException or through
 * CommonExceptionBuilder.
 */
package com.valrerio.core.xml;

import com.valrerio.core.exception.CommonCoreException;
import com.valrerio.core.internal.CommonExceptionBuilder;
import com.valrerio.core.toolkit.AssertKit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.Writer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public final class XmlPullParserUtil {

    private XmlPullParserUtil() {
    }

    /**
     * Comma-separated parser and serializer class names handed to
     * XmlPullParserFactory.newInstance, which picks the kXML implementation from them.
     */
    private final static String KXML_CLASS = "org.kxml2.io.KXmlParser,org.kxml2.io.KXmlSerializer";

    private static XmlPullParser createXmlParser() {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance(
                    KXML_CLASS, null);
            // Namespace processing makes getNamespace() report element namespaces, which
            // XName.isCurrentNode compares.
            factory.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            return factory.newPullParser();
        } catch (XmlPullParserException ex) {
            throw new CommonCoreException(ex, "创建XmlPullParser出错");
        }
    }

    private static XmlSerializer createXmlSerializer() {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance(
                    KXML_CLASS, null);
            factory.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            return factory.newSerializer();
        } catch (XmlPullParserException e) {
            throw new CommonCoreException(e, "创建XmlSerializer出错");
        }
    }

    /**
     * Returns the event it stopped on: tagFlag, or END_DOCUMENT if no such event remains.
     */
    private static int goTag(XmlPullParser parser, int tagFlag) {
        try {
            int eventType = parser.getEventType();
            while (tagCondition(parser, tagFlag, eventType)) {
                eventType = parser.next();
            }
            return eventType;
        } catch (Exception e) {
            throw new CommonCoreException(e);
        }
    }

    /**
     * A null name returns the current event without advancing; otherwise scanning stops on a
     * tagFlag event whose element matches name, or on END_DOCUMENT.
     */
    private static int goTag(XmlPullParser parser, XName name, int tagFlag) {
        try {
            int eventType = parser.getEventType();
            if (name == null) {
                return eventType;
            }
            while (tagCondition(parser, name, tagFlag, eventType)) {
                eventType = parser.next();
            }
            return eventType;
        } catch (Exception e) {
            CommonExceptionBuilder.throwXmlPullReadTagException(name, e);
            return -1;
        }

    }

    private static boolean tagCondition(XmlPullParser parser, int tagFlag,
                                        int eventType) {

        return eventType != XmlPullParser.END_DOCUMENT
                && eventType != tagFlag;

    }

    /**
     * True while scanning must go on: not at the end of the document and not on a tagFlag event
     * for name.
     */
    private static boolean tagCondition(XmlPullParser parser, XName name,
                                        int tagFlag, int eventType) {
        return eventType != XmlPullParser.END_DOCUMENT
                && (eventType != tagFlag || !name.isCurrentNode(parser));

    }

    public static XmlSerializer createSerializer(OutputStream stream,
                                                 String encoding) {

        AssertKit.notNull(stream);
        AssertKit.notEmpty(encoding);
        try {

            XmlSerializer serializer = createXmlSerializer();
            serializer.setOutput(stream, encoding);
            return serializer;

        } catch (IllegalArgumentException | IllegalStateException
                | IOException e) {

            throw new CommonCoreException(e);
        }

    }

    public static XmlSerializer createSerializer(Writer writer) {
        AssertKit.notNull(writer);

        try {
            XmlSerializer serializer = createXmlSerializer();
            serializer.setOutput(writer);
            return serializer;
        } catch (IllegalArgumentException | IllegalStateException
                | IOException e) {
            throw new CommonCoreException(e);
        }
    }

    public static XmlPullParser createXmlParser(InputStream stream) {
        // The stream encoding defaults to "UTF8".
        return createXmlParser(stream, "UTF8");
    }

    public static XmlPullParser createXmlParser(InputStream stream,
                                                String encoding) {
        AssertKit.notNull(stream);
        AssertKit.notEmpty(encoding);
        try {
            XmlPullParser parser = createXmlParser();
            parser.setInput(stream, encoding);
            return parser;
        } catch (XmlPullParserException e) {
            // Collect the remaining input so it can be reported with the error
            InputStreamReader reader = new InputStreamReader(stream);
            BufferedReader bufferdReader = new BufferedReader(reader);
            String line = null;
            StringBuilder sb = new StringBuilder();
            try {
                // Lines are joined without separators, so the reported text loses its line breaks;
                // closing the reader also closes the caller's stream.
                while ((line = bufferdReader.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e1) {
            } finally {
                try {
                    bufferdReader.close();
                } catch (IOException e2) {
                }
                try {
                    reader.close();
                } catch (IOException e3) {
                }
            }
            CommonExceptionBuilder.throwXmlPullParserInitException(
                    sb.toString(), e);
            return null;
        }
    }

    /**
     * A StringReader needs no encoding; the whole xml text is handed to the error builder if
     * setInput fails.
     */
    public static XmlPullParser createXmlParser(String xml) {
        AssertKit.notEmpty(xml);
        XmlPullParser parser = createXmlParser();
        StringReader reader = new StringReader(xml);
        try {
            parser.setInput(reader);
            return parser;
        } catch (XmlPullParserException e) {
            CommonExceptionBuilder.throwXmlPullParserInitException(xml, e);
            return null;
        }
    }

    /**
     * Expects the parser on the start tag of tagName and returns null, without moving, if it is
     * elsewhere; on END_DOCUMENT it returns an empty string. From the start tag it appends every
     * TEXT event, including text of nested children, until the first end tag of tagName, where the
     * parser is left: <a>x<b>y</b>z</a> gives "xyz". A nested element of the same name ends the
     * scan at its own end tag.
     */
    public static String getTagText(XmlPullParser parser, XName tagName) {
        AssertKit.notNull(parser);
        AssertKit.notNull(tagName);
        StringBuffer buffer = new StringBuffer();
        try {
            int eventType = parser.getEventType();
            if (tagCondition(parser, tagName, XmlPullParser.START_TAG,
                    eventType)) {
                return null;
            }
            while (tagCondition(parser, tagName, XmlPullParser.END_TAG,

                    eventType)) {
                if (eventType == XmlPullParser.TEXT) {
                    buffer.append(parser.getText());
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            throw new CommonCoreException(e);
        }
        return buffer.toString();
    }

    /**
     * Same as getTagText, but an empty string replaces null when the parser is not on the start
     * tag.
     */
    public static String getText(XmlPullParser parser, XName tagName) {
        AssertKit.notNull(parser);
        AssertKit.notNull(tagName);
        String temp = getTagText(parser, tagName);
        return temp == null ? "" : temp;
    }

    /**
     * Stays put if already on an end tag; the result is END_TAG or END_DOCUMENT.
     */
    public static int goEndTag(XmlPullParser parser) {
        AssertKit.notNull(parser);
        return goTag(parser, XmlPullParser.END_TAG);
    }

    public static int goEndTag(XmlPullParser parser, XName tagName) {
        AssertKit.notNull(parser);
        AssertKit.notNull(tagName);
        return goTag(parser, tagName, XmlPullParser.END_TAG);
    }

    /**
     * Stays put if already on a start tag; the result is START_TAG or END_DOCUMENT.
     */
    public static int goStartTag(XmlPullParser parser) {
        AssertKit.notNull(parser);
        return goTag(parser, XmlPullParser.START_TAG);
    }

    public static int goStartTag(XmlPullParser parser, XName tagName) {
        AssertKit.notNull(parser);
        AssertKit.notNull(tagName);
        return goTag(parser, tagName, XmlPullParser.START_TAG);
    }
}
