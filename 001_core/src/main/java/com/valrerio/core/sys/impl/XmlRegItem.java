/*
 * Wraps one XML-configured plug-in registration: the registration name, its XML config item, the
 * class to instantiate and the source file name. The base class gets a dummy plug-in attribute
 * built from the same name and config. Both createInstance overloads construct baseClassType
 * through ObjectUtil.newInstance, and the XML config is always the first constructor argument.
 */
package com.valrerio.core.sys.impl;

import com.valrerio.core.sys.IXmlPlugInItem;
import com.valrerio.core.sys.ObjectUtil;
import com.google.common.base.Strings;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Xml注册项
 *
 */
public class XmlRegItem extends BaseRegItem {

    /**
     * Xml配置
     */
    private IXmlPlugInItem xmlConfig;

    /**
     * 基类类型
     */
    private Class<?> baseClassType;

    /**
     * 文件名
     */
    private String fileName;

    /**
     * 初始化Xml注册配置
     *
     * @param regName
     * @param xmlConfig
     * @param baseClassType
     * @param fileName
     */
    public XmlRegItem(String regName, IXmlPlugInItem xmlConfig, Class<?> baseClassType, String fileName) {
        // The base class receives an XmlDummyPlugInAttribute built from the same name and config,
        // so base-class lookups see this XML item.
        super(regName, new XmlDummyPlugInAttribute(regName, xmlConfig));
        this.xmlConfig = xmlConfig;
        this.baseClassType = baseClassType;
        this.fileName = fileName;
    }

    /**
     * 获取Xml配置
     *
     * @return
     */
    public final IXmlPlugInItem getXmlConfig() {
        return xmlConfig;
    }

    /**
     * 获取基类类型
     *
     * @return
     */
    public final Class<?> getBaseClassType() {
        return baseClassType;
    }

    /**
     * 文件完整路径与名称
     *
     * @return
     */
    public final String getFileName() {
        return fileName;
    }

    /**
     * 创建Xml注册项
     *
     * @return
     */
    @Override
    public Object createInstance() {
        Object result = ObjectUtil.newInstance(baseClassType, xmlConfig); //使用Xml配置参数调用注册类型里指定的构造函数
        return result;
    }

    /**
     * 根据附加参数创建Xml注册实例
     *
     * @param params
     * @return
     */
    @Override
    public Object createInstance(Object... params) {
        // The config is placed before the caller's arguments, so createInstance("a", 2) becomes
        // newInstance(baseClassType, xmlConfig, "a", 2); with a null params array,
        // ArrayUtils.addAll returns a copy of just the config array.
        Object[] realArgs = new Object[]{xmlConfig};
        realArgs = ArrayUtils.addAll(realArgs, params);
        Object result = ObjectUtil.newInstance(baseClassType, realArgs);
        return result;
    }

    @Override
    public String toString() {
        // A null or empty registration name falls back to Object's default text instead of a
        // message containing "null".
        return Strings.isNullOrEmpty(getRegName()) ? super.toString() : String.format("注册名为%s的Xml配置单元", getRegName());
    }
}
