/*
 * Default list operators config that is itself the IOperatorsConfig it creates, and that lazily
 * builds both its right and its operator list. getRight creates a SimpleListOperateRightConfig
 * from operators on first use. getOperators chooses the dialog or non-dialog insert and update
 * operators according to isDialog, adds the delete operator in both cases, and caches the result
 * as an unmodifiable list. Because both values are cached, isDialog and operators must be settled
 * before the first calls, since later changes to them do not reach the cached values.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.UpdateKind;
import com.valrerio.creater.right.IOperateRight;
import com.valrerio.creater.right.IOperatorsConfig;
import com.valrerio.creater.right.OperatorConfig;
import com.valrerio.creater.right.annotation.OperatorsConfig;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;

//默认的列表操作符相关的
@OperatorsConfig(namespaceType = NamespaceType.DataNew,
    author = "author-b",
    createDate = "2016-11-10",
    description = "默认列表操作符配置"
)
public class SimpleListOperatorsConfig extends BaseCopyConfig<SimpleListOperatorsConfig>
    implements IConfigCreator<IOperatorsConfig>, IOperatorsConfig {

  //操作符配置
  protected List<OperatorConfig> operatorsConfig;

  //操作权限配置
  protected SimpleListOperateRightConfig config;

  //操作的配置，默认都是具备权限的
  @SimpleAttribute(defaultValue = "All")
  @TypeConverter(EnumSetUpdateKindTypeConverter.class)
  protected EnumSet<UpdateKind> operators;

  //是否是弹出框模式
  @SimpleAttribute
  protected boolean isDialog;

  public final boolean isDialog() {
    return isDialog;
  }

  public final void setDialog(boolean dialog) {
    isDialog = dialog;
  }

  @Override
  public IConfigCreator<IOperateRight> getRight() {
    // The right receives the set held on the first call. Example: a set of {Insert} at that point
    // stays the right's set even if setOperators later replaces the field.
    if (config == null) {
      config = new SimpleListOperateRightConfig();
      config.setOperators(operators);
    }
    return config;
  }

  @Override
  public Iterable<OperatorConfig> getOperators() {
    // Example: with isDialog true the list is InsertDialogOperator, UpdateDialogOperator and
    // DeleteOperator; with isDialog false it is InsertOperator, UpdateOperator and DeleteOperator.
    if (operatorsConfig == null) {
      List<OperatorConfig> operators = new ArrayList<>();
      if (isDialog) {
        //在弹出框模式下,新建和修改使用对话框
        operators.add(OperatorConfig.InsertDialogOperator);
        operators.add(OperatorConfig.UpdateDialogOperator);
        operators.add(OperatorConfig.DeleteOperator);

      } else {
        operators.add(OperatorConfig.InsertOperator);
        operators.add(OperatorConfig.UpdateOperator);
        operators.add(OperatorConfig.DeleteOperator);
      }
      // Cached as unmodifiable, so callers cannot add or remove operators from the shared list.
      operatorsConfig = Collections.unmodifiableList(operators);
    }
    return operatorsConfig;
  }

  public final void setOperators(EnumSet<UpdateKind> operators) {
    // A null set is rejected through AssertKit before the field is assigned.
    AssertKit.notNull(operators);
    this.operators = operators;
  }

  @Override
  public final IOperatorsConfig createObject(Object... args) {
    return this;
  }

  @Override
  public SimpleListOperatorsConfig copy() {
    SimpleListOperatorsConfig simpleListOperatorsConfig = super.copy();
    // Only operators gets its own clone in this override; the cached list and the cached right are
    // not touched by it.
    if (operators != null) {
      simpleListOperatorsConfig.operators = operators.clone();
    }
    return simpleListOperatorsConfig;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    SimpleListOperatorsConfig that = (SimpleListOperatorsConfig) o;
    // Because the list and the right are filled lazily, two instances that are otherwise equal
    // compare unequal when only one of them has had getOperators or getRight called.
    return isDialog == that.isDialog &&
        Objects.equals(operatorsConfig, that.operatorsConfig) &&
        Objects.equals(config, that.config) &&
        Objects.equals(operators, that.operators);
  }

  @Override
  public int hashCode() {
    return Objects.hash(operatorsConfig, config, operators, isDialog);
  }
}
