/*
 * Holds the registration settings of an XmlPlugIn annotation: the config type, the path and search
 * pattern for its XML files, a config info object built from that type, and a pattern type taken
 * from the search pattern. Both the constructor and setProperties route the pattern through
 * setSearchPattern, which derives patternType, and then build the config info.
 */
package com.valrerio.core.sys;

import com.valrerio.core.sys.annotation.XmlPlugIn;
import com.valrerio.core.sys.impl.XmlConfigInfo;
import com.valrerio.core.toolkit.AssertKit;
import com.google.common.base.Strings;

import java.lang.annotation.Annotation;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * MicroServices平台Xml配置注册类文件注解属性的实现类。
 */
public class XmlPlugInAttribute implements IAnnotationAttribute<XmlPlugIn> {
    /**
     * 检测搜索类型模式。
     */
    private final static Pattern pattern = Pattern.compile("\\*(\\w*)\\..*$");

    /**
     * Xml配置注册类的类型。
     */
    private Class<?> xmlConfigType;
    /**
     * 注册类的Xml配置所在路径。
     */
    private String xmlPath;
    /**
     * 注册类的Xml配置搜索模式。
     */
    private String searchPattern;
    /**
     * 注册类的Xml配置信息。
     */
    private XmlConfigInfo configInfo;
    /**
     * 搜索模式类型。
     */
    private String patternType;

    /**
     * 初始化MicroServices平台Xml配置注册类文件注解属性{@link XmlPlugInAttribute}的新实例。
     */
    public XmlPlugInAttribute() {
    }

    /**
     * 初始化MicroServices平台Xml配置注册类文件注解属性{@link XmlPlugInAttribute}的新实例。
     *
     * @param xmlConfigType Xml配置注册类的类型。
     * @param xmlPath       注册类的Xml配置所在路径。
     * @param searchPattern 注册类的Xml配置搜索模式。
     */
    public XmlPlugInAttribute(Class<?> xmlConfigType, String xmlPath, String searchPattern) {
        AssertKit.notNull(xmlConfigType);
        AssertKit.notEmpty(xmlPath);
        AssertKit.notEmpty(searchPattern);

        this.xmlConfigType = xmlConfigType;
        this.xmlPath = xmlPath;
        // Goes through setSearchPattern rather than assigning the field, so patternType is derived
        // as well.
        this.setSearchPattern(searchPattern);
        this.configInfo = new XmlConfigInfo(xmlConfigType, true);
    }

    @Override
    public void setProperties(Annotation annotation) {
        XmlPlugIn attrData = (XmlPlugIn) annotation;
        this.xmlConfigType = attrData.xmlConfigType();
        this.xmlPath = attrData.xmlPath();
        this.setSearchPattern(attrData.searchPattern());
        // Reads this.xmlConfigType, so it must come after that field is assigned above.
        this.configInfo = new XmlConfigInfo(this.xmlConfigType, true);
    }

    /**
     * 获取Xml配置注册类的类型。
     */
    public final Class<?> getXmlConfigType() {
        return this.xmlConfigType;
    }

    /**
     * 获取注册类的Xml配置所在路径。
     */
    public final String getXmlPath() {
        return this.xmlPath;
    }

    /**
     * 获取注册类的Xml配置搜索模式。
     */
    public final String getSearchPattern() {
        return this.searchPattern;
    }

    /**
     * 获取注册类的Xml配置信息。
     */
    public final XmlConfigInfo getConfigInfo() {
        return this.configInfo;
    }

    private final void setSearchPattern(String searchPattern) {
        this.searchPattern = searchPattern;

        // A null or empty pattern leaves patternType as it was, which is null for a new instance.
        if (Strings.isNullOrEmpty(this.searchPattern)) {
            return;
        }

        Matcher matcher = pattern.matcher(this.searchPattern);

        // find matches anywhere in the string: "*Plugin.XML" gives "plugin", the annotation
        // default "*.*" gives the empty string, and a pattern with no star followed by a dot, such
        // as "config", gives no match and leaves patternType unchanged.
        if (matcher.find()) {
            this.patternType = matcher.group(1).toLowerCase();
        }
    }

    /**
     * 获取搜索模式类型。
     */
    public final String getPatternType() {
        return this.patternType;
    }
}
