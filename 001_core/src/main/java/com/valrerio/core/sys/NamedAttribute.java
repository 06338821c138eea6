/*
 * Holds the naming part of a serialization attribute (local name, namespace URI, namespace type
 * and naming rule) and turns a name into an XName. Namespace type and URI are kept in step: a
 * non-empty URI sets the type from its value, and choosing the DataNew type fills in the fixed
 * DataNew URI. setNameMode lets a NameModel annotation on a field replace these values when its
 * model name matches.
 */
package com.valrerio.core.sys;

import com.valrerio.core.sys.annotation.NameModel;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.xml.XName;
import com.google.common.base.Strings;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.text.MessageFormat;

///<summary>命名字段。</summary>
public abstract class NamedAttribute<T extends Annotation> extends BaseObjectAttribute<T> {
    /// <summary>命名空间。</summary>
    private String namespaceUri;

    /// <summary>命名空间类型。</summary>
    private NamespaceType namespaceType;

    /// <summary>本地名。</summary>
    private String localName;

    /// <summary>命名规则。</summary>
    private NamingRule namingRule;

    ///<summary>初始化类的新实例。</summary>
    protected NamedAttribute() {
        // Defaults are no namespace and camel-case naming until a setter changes them.
        namespaceType = NamespaceType.None;
        namingRule = NamingRule.Camel;
    }

    ///<summary>获取命名字段的扩展名。</summary>
    ///<param name="name">名称。</param>
    ///<returns>字段名称。</returns>
    public final XName getXName(String name) {
        // None ignores any stored URI; DataNew and Namespace both qualify the name with
        // namespaceUri.
        switch (namespaceType) {
            case None:
                return XName.get(name);

            default:
                return XName.get(namespaceUri, name);
        }
    }

    ///<summary>设置命名空间。</summary>
    protected final void setNamespace(NamespaceType type, String uri) {
        // A non-empty URI wins over the given type: the type is derived from the URI and the type
        // argument is ignored.
        if (Strings.isNullOrEmpty(uri)) {
            setNamespaceType(type);
        } else {
            setNamespaceUri(uri);
        }
    }

    ///<summary>获取命名字段的本地名。</summary>
    public final String getLocalName() {
        return localName;
    }

    ///<summary>设置命名字段的本地名。</summary>
    protected final void setLocalName(String value) {
        if (Strings.isNullOrEmpty(value)) {
            localName = null;
            return;
        }
        // Qualified names such as "x:item" are rejected; the prefix has to come from the namespace
        // settings instead.
        AssertKit.isTrue(!value.contains(":"),
                MessageFormat.format("{0}是带有Namespace的Xml名称，请使用它的LocalName给属性赋值", value));

        localName = value;
    }

    ///<summary>获取命名空间类型。</summary>
    public final NamespaceType getNamespaceType() {
        return namespaceType;
    }

    ///<summary>设置命名空间类型。</summary>
    private void setNamespaceType(NamespaceType value) {
        if (value == namespaceType) {
            return;
        }

        // Choosing DataNew also sets the fixed DataNew URI, so getXName has a URI to use. Other
        // types leave the URI as it was.
        if (value == NamespaceType.DataNew) {
            namespaceUri = "http://www.valrerio.com";
        }

        namespaceType = value;
    }

    ///<summary>获取命名空间。</summary>
    public final String getNamespaceUri() {
        return namespaceUri;
    }

    ///<summary>设置命名空间。</summary>
    private void setNamespaceUri(String value) {
        // An empty URI clears to no namespace unless the type is already DataNew. A URI equal to
        // the DataNew constant maps to DataNew, and any other URI maps to Namespace.
        if (Strings.isNullOrEmpty(value) && namespaceType != NamespaceType.DataNew) {
            namespaceType = NamespaceType.None;
            namespaceUri = null;
        } else {
            if ("http://www.valrerio.com".equals(value)) {
                namespaceType = NamespaceType.DataNew;
            } else {
                namespaceType = NamespaceType.Namespace;
            }
            namespaceUri = value;
        }
    }

    ///<summary>获取命名规则。</summary>
    public final NamingRule getNamingRule() {
        return namingRule;
    }

    ///<summary>设置命名规则。</summary>
    protected final void setNamingRule(NamingRule value) {
        if (namingRule != value) {
            namingRule = value;
        }
    }

    ///<summary>从属性配置读取模式配置。</summary>
    public void setNameMode(String modelName, Field propertyInfo) {
        // Applies only when a model name is given and the field's NameModel annotation names that
        // same model; otherwise the current values stay.
        if (Strings.isNullOrEmpty(modelName)) {
            return;
        }

        NameModel modeAttr = propertyInfo.getAnnotation(NameModel.class);
        if (modeAttr == null || !modelName.equals(modeAttr.value())) {
            return;
        }

        if (!Strings.isNullOrEmpty(modeAttr.localName())) {
            setLocalName(modeAttr.localName());
        } else {
            localName = null;
        }

        // The URI is set first, then the type, so a non-default type overrides what the URI
        // implied. Example, with the type not already DataNew: an empty URI and type DataNew first
        // reset to None, then the type step restores DataNew with its fixed URI. A URI "urn:a"
        // with type None first gives Namespace, then None, keeping "urn:a".
        setNamespaceUri(modeAttr.namespaceUri());
        setNamespaceType(modeAttr.namespaceType());
        setNamingRule(modeAttr.namingRule());
    }
}
