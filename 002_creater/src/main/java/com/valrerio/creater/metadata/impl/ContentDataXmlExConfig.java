/*
 * Counterpart of ContentDataXmlConfig that yields an ITableSchemeEx. The constructors forward
 * content and an optional table name to BaseContentDataXmlConfig, and createObject returns
 * createDataXml() without looking at its arguments.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.creater.metadata.ITableSchemeEx;
import com.valrerio.creater.metadata.annotation.TableSchemeExConfig;

@TableSchemeExConfig(
        author = "jdoe",
        createDate = "2020-06-30",
        description = "直接根据内容构建dataxml",
        namespaceType = NamespaceType.DataNew)
public class ContentDataXmlExConfig extends BaseContentDataXmlConfig<ContentDataXmlExConfig>
        implements IConfigCreator<ITableSchemeEx> {

    /**
     * 从 XML 读取配置（SqlTableResolver 的 Scheme）时使用
     */
    public ContentDataXmlExConfig() {
    }

    public ContentDataXmlExConfig(String content) {
        super(content);
    }

    public ContentDataXmlExConfig(String content, String tableName) {
        super(content, tableName);
    }

    @Override
    public ITableSchemeEx createObject(Object... sourceObjs) {
        return this.createDataXml();
    }

    @Override
    public ContentDataXmlExConfig copy() {
        return super.copy();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Equal only when the other object is exactly a ContentDataXmlExConfig, so a subclass
        // never matches, and then the base comparison decides. A null argument returns false
        // before getClass is reached.
        return ContentDataXmlExConfig.class.equals(obj.getClass()) && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
