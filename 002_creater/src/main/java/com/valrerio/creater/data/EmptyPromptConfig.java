/*
 * Wraps one JuelConfigItem used as a text box's empty-value prompt and gives it value semantics.
 * Copying replaces the item through CopyUtils, and equality and hashing depend on that item alone.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 文本框空值提示配置
 *
 */
public class EmptyPromptConfig extends BaseCopyConfig<EmptyPromptConfig> {

  /**
   * Bound as a nested object element in the DataNew namespace. It stays null until set or bound,
   * and equals and hashCode accept null.
   */
  @ObjectElement(namespaceType = NamespaceType.DataNew)
  private JuelConfigItem emptyContent;

  public JuelConfigItem getEmptyContent() {
    return emptyContent;
  }

  public void setEmptyContent(JuelConfigItem emptyContent) {
    this.emptyContent = emptyContent;
  }

  @Override
  public EmptyPromptConfig copy() {
    EmptyPromptConfig emptyPromptConfig = super.copy();
    // The result of CopyUtils.copyObject replaces whatever super.copy() left in this field.
    emptyPromptConfig.emptyContent = CopyUtils.copyObject(this.emptyContent);
    return emptyPromptConfig;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Because this is an instanceof test, a subclass instance can compare equal, and null returns
    // false.
    if (!(o instanceof EmptyPromptConfig)) {
      return false;
    }
    EmptyPromptConfig that = (EmptyPromptConfig) o;
    return Objects.equals(getEmptyContent(), that.getEmptyContent());
  }

  @Override
  public int hashCode() {
    return Objects.hash(getEmptyContent());
  }
}
