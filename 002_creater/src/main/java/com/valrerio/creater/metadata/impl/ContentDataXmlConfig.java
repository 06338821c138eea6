/*
 * Config that yields an ITableScheme from content held by BaseContentDataXmlConfig. The
 * constructors forward the content and an optional table name, and createObject returns
 * createDataXml(). copy, equals and hashCode simply delegate to the base class.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.creater.metadata.ITableScheme;
import com.valrerio.creater.metadata.annotation.TableSchemeConfig;

@TableSchemeConfig(
    author = "jdoe",
    createDate = "2020-06-30",
    description = "直接根据内容构建dataxml",
    namespaceType = NamespaceType.DataNew)
public class ContentDataXmlConfig extends BaseContentDataXmlConfig<ContentDataXmlConfig>
    implements IConfigCreator<ITableScheme> {

  /**
   * 从 XML 读取配置（SchemeResolver 的 Scheme）时使用
   */
  public ContentDataXmlConfig() {
  }

  public ContentDataXmlConfig(String content) {
    super(content);
  }

  public ContentDataXmlConfig(String content, String tableName) {
    super(content, tableName);
  }

  @Override
  public ITableScheme createObject(Object... sourceObjs) {
    return this.createDataXml();
  }

  @Override
  public ContentDataXmlConfig copy() {
    return super.copy();
  }

  @Override
  public boolean equals(Object o) {
    return super.equals(o);
  }

  @Override
  public int hashCode() {
    return super.hashCode();
  }
}
