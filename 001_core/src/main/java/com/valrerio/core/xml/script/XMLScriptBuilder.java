/*
 * Turns an XML script fragment into a tree of script nodes by wrapping it in a synthetic script
 * root and walking it with a pull parser. parseContents collects text and child elements until the
 * enclosing end tag and hands each start tag to parseElement. parseElement switches on the element
 * name and recurses into parseContents for the element body. parseChoose handles the restricted
 * children of choose. Malformed XML, unknown elements and missing attributes all surface as
 * ScriptBuildException carrying the script text.
 */
package com.valrerio.core.xml.script;

import com.valrerio.core.xml.XmlPullParserUtil;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 将XML脚本解析为脚本节点树（仿MyBatis的XMLScriptBuilder）。
 * 支持的元素：if(test)、choose(when(test)/otherwise)、
 * foreach(collection,index,item,open,close,separator)、var(name,value)，其余文本为TextNode
 */
public class XMLScriptBuilder {
    private final String script;

    /**
     * 初始化脚本构建器
     *
     * @param script XML脚本，不需要根元素
     */
    public XMLScriptBuilder(String script) {
        this.script = script;
    }

    /**
     * 解析脚本
     *
     * @return 脚本的根节点
     */
    public ScriptNode parseScriptNode() {
        // The wrapper root lets a script made of several top-level nodes or bare text parse as one
        // XML document.
        XmlPullParser parser = XmlPullParserUtil.createXmlParser("<script>" + this.script + "</script>");
        try {
            // Consumes the wrapper's start tag so that parseContents begins inside it and stops at
            // the wrapper's end tag.
            parser.next();
            MixedScriptNode node = this.parseContents(parser);
            // After the wrapper's end tag, only END_DOCUMENT may follow; any other event is
            // reported as trailing content.
            if (parser.next() != XmlPullParser.END_DOCUMENT) {
                throw new ScriptBuildException(String.format("脚本在结束后还有内容：%s", this.script));
            }
            return node;
        } catch (XmlPullParserException | IOException e) {
            throw new ScriptBuildException(String.format("脚本不是合法的XML：%s", this.script), e);
        }
    }

    /** 解析当前元素的内容，直到它的结束标记 */
    private MixedScriptNode parseContents(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<ScriptNode> contents = new ArrayList<>();
        // Each nested element consumes its own end tag inside parseElement or parseChoose, so the
        // first END_TAG seen here belongs to the current element.
        for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
            if (event == XmlPullParser.TEXT) {
                contents.add(new TextNode(parser.getText()));
            } else if (event == XmlPullParser.START_TAG) {
                contents.add(this.parseElement(parser));
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new ScriptBuildException(String.format("脚本意外结束：%s", this.script));
            }
        }
        return new MixedScriptNode(contents);
    }

    /** 解析当前的开始标记所在的元素 */
    private ScriptNode parseElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        String name = parser.getName();
        switch (name) {
            case "if":
                String test = required(parser, "test");
                return new IfNode(this.parseContents(parser), test);
            case "choose":
                return this.parseChoose(parser);
            case "foreach":
                String collection = required(parser, "collection");
                String index = parser.getAttributeValue(null, "index");
                String item = parser.getAttributeValue(null, "item");
                String open = parser.getAttributeValue(null, "open");
                String close = parser.getAttributeValue(null, "close");
                String separator = parser.getAttributeValue(null, "separator");
                return new ForEachNode(this.parseContents(parser), collection, index, item, open, close, separator);
            case "var":
                String varName = required(parser, "name");
                String value = required(parser, "value");
                // The body of var is parsed only to move past its end tag; whatever it contains is
                // discarded.
                this.parseContents(parser);
                return new VarDeclNode(varName, value);
            default:
                throw new ScriptBuildException(String.format("脚本中有不支持的元素<%s>：%s", name, this.script));
        }
    }

    /** 解析choose元素，其中只能有when和最多一个otherwise */
    private ScriptNode parseChoose(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<ScriptNode> ifNodes = new ArrayList<>();
        ScriptNode defaultNode = null;
        // TEXT events between when and otherwise, such as indentation, are skipped here rather
        // than kept.
        for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("when".equals(name)) {
                    String test = required(parser, "test");
                    ifNodes.add(new IfNode(this.parseContents(parser), test));
                } else if ("otherwise".equals(name) && defaultNode == null) {
                    defaultNode = this.parseContents(parser);
                } else {
                    throw new ScriptBuildException(String.format(
                            "choose中只能有when和一个otherwise，不能有<%s>：%s", name, this.script));
                }
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new ScriptBuildException(String.format("脚本意外结束：%s", this.script));
            }
        }
        // defaultNode stays null when choose has no otherwise.
        return new ChooseNode(ifNodes, defaultNode);
    }

    /**
     * Must be called while the parser sits on a start tag, since both the attribute and the
     * element name in the error message come from the current event.
     */
    private String required(XmlPullParser parser, String attribute) {
        String value = parser.getAttributeValue(null, attribute);
        if (value == null) {
            throw new ScriptBuildException(String.format("元素<%s>缺少属性%s：%s",
                    parser.getName(), attribute, this.script));
        }
        return value;
    }
}
