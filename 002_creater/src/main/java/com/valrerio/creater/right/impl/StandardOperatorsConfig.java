package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.right.IOperateRight;
import com.valrerio.creater.right.IOperatorsConfig;
import com.valrerio.creater.right.OperatorConfig;
import com.valrerio.creater.right.annotation.OperatorsConfig;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

//标准的操作符配置
@OperatorsConfig(namespaceType = NamespaceType.DataNew,
    author = "author-b",
    createDate = "2016-11-10",
    description = "标准操作符配置"
)
public class StandardOperatorsConfig extends BaseCopyConfig<StandardOperatorsConfig>
    implements IConfigCreator<IOperatorsConfig>, IOperatorsConfig {

  /**
   * 操作符配置
   */
  private List<OperatorConfig> operatorsConfig;
  /**
   * 全局排序字段是否根据order排序
   */
  @SimpleAttribute
  private boolean globalSortByOrder;

  /**
   * 行排序字段是否根据order排序
   */
  @SimpleAttribute
  private boolean rowSortByOrder;

  /**
   * Each child element is turned into an operator creator through this factory and collected into
   * an ArrayList in document order.
   */
  @DynamicElement(factoryName = "__dn_xml_operator_config_factory", isMultiple = true,
      collectionType = ArrayList.class)
  private ArrayList<IConfigCreator<OperatorConfig>> operators;

  @TagElement(namespaceType = NamespaceType.DataNew)
  @DynamicElement(factoryName = "__dn_xml_operate_right_config_factory")
  private IConfigCreator<IOperateRight> right;

  public boolean isGlobalSortByOrder() {
    return globalSortByOrder;
  }

  public boolean isRowSortByOrder() {
    return rowSortByOrder;
  }

  /**
   * When right is unset, each call returns a fresh EmptyOperateRightConfig and the field stays
   * null.
   */
  @Override
  public final IConfigCreator<IOperateRight> getRight() {
    // 未配置 Right 时不限定权限（调用方都直接 getRight().createObject()）
    return right == null ? new EmptyOperateRightConfig() : right;
  }

  public final void setRight(IConfigCreator<IOperateRight> right) {
    this.right = right;
  }

  @Override
  public final Iterable<OperatorConfig> getOperators() {
    // The list is built once from the creators, in order. It stays null when no operators are
    // configured.
    if (operatorsConfig == null && operators != null) {
      operatorsConfig = new ArrayList<>();
      for (IConfigCreator<OperatorConfig> operator : operators) {
        operatorsConfig.add(operator.createObject());
      }
    }
    return operatorsConfig;
  }

  /**
   * This does not clear operatorsConfig, so once getOperators has run, the new creators are not
   * used.
   */
  public final void setOperators(ArrayList<IConfigCreator<OperatorConfig>> operators) {
    this.operators = operators;
  }

  @Override
  public final IOperatorsConfig createObject(Object... args) {
    return this;
  }

  @Override
  public StandardOperatorsConfig copy() {
    StandardOperatorsConfig standardOperatorsConfig = super.copy();
    // Both the built list and the creators are copied, so the copy keeps any list that was already
    // built.
    standardOperatorsConfig.operatorsConfig = CopyUtils.copyCollection(operatorsConfig);
    standardOperatorsConfig.operators = CopyUtils.copyCollection(operators);
    standardOperatorsConfig.right = CopyUtils.copyObject(right);
    return standardOperatorsConfig;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    StandardOperatorsConfig that = (StandardOperatorsConfig) o;
    return Objects.equals(operatorsConfig, that.operatorsConfig) &&
        Objects.equals(operators, that.operators) &&
        Objects.equals(right, that.right);
  }

  @Override
  public int hashCode() {
    return Objects.hash(operatorsConfig, operators, right);
  }
}
