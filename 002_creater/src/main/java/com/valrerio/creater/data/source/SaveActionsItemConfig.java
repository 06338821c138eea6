/*
 * Describes one save-action entry: a condition, two lists of action creators from the same dynamic
 * factory (one for actions while updating, one for actions after), and a bind-info object for each
 * phase. The annotations fill these fields from DataNew elements, and callers read them through
 * getters. copy() duplicates all five fields, and equals and hashCode both cover all five, so the
 * three stay consistent.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.BaseUpdatedAction;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.Objects;

public class SaveActionsItemConfig extends BaseCopyConfig<SaveActionsItemConfig> {
  @ObjectElement(namespaceType = NamespaceType.DataNew)
  private ActionCondition condition;

  /**
   * Both action lists name the same factory and allow many elements; they differ only in which tag
   * element fills them.
   */
  @TagElement(namespaceType = NamespaceType.DataNew)
  @DynamicElement(factoryName = "__dn_xml_updated_action_config_factory", isMultiple = true)
  private ArrayList<IConfigCreator<BaseUpdatedAction>> updatingActions;
  @TagElement(namespaceType = NamespaceType.DataNew)
  @DynamicElement(factoryName = "__dn_xml_updated_action_config_factory", isMultiple = true)
  private ArrayList<IConfigCreator<BaseUpdatedAction>> updatedActions;
  @ObjectElement(namespaceType = NamespaceType.DataNew)
  private ActionsBindInfo updatingActionBindInfo;
  @ObjectElement(namespaceType = NamespaceType.DataNew)
  private ActionsBindInfo updatedActionBindInfo;

  public final ArrayList<IConfigCreator<BaseUpdatedAction>> getUpdatingActions() {
    return updatingActions;
  }

  public final ArrayList<IConfigCreator<BaseUpdatedAction>> getUpdatedActions() {
    return updatedActions;
  }

  public ActionsBindInfo getUpdatingActionBindInfo() {
    return updatingActionBindInfo;
  }

  public ActionsBindInfo getUpdatedActionBindInfo() {
    return updatedActionBindInfo;
  }

  public final ActionCondition getCondition() {
    return condition;
  }

  @Override
  public SaveActionsItemConfig copy() {
    // Each of the five fields is reassigned on the copy after super.copy(): objects through
    // CopyUtils.copyObject and lists through CopyUtils.copyCollection. A field added to this class
    // must also be added here, in equals and in hashCode.
    SaveActionsItemConfig saveActionsItemConfig = super.copy();
    saveActionsItemConfig.condition = CopyUtils.copyObject(condition);
    saveActionsItemConfig.updatedActions = CopyUtils.copyCollection(updatedActions);
    saveActionsItemConfig.updatingActions = CopyUtils.copyCollection(updatingActions);
    saveActionsItemConfig.updatingActionBindInfo = CopyUtils.copyObject(updatingActionBindInfo);
    saveActionsItemConfig.updatedActionBindInfo = CopyUtils.copyObject(updatedActionBindInfo);
    return saveActionsItemConfig;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    SaveActionsItemConfig that = (SaveActionsItemConfig) o;
    // Fields are compared with Objects.equals, so a null field matches only a null field. The
    // class check means a subclass instance never equals a base instance.
    return Objects.equals(condition, that.condition)
        && Objects.equals(updatingActions, that.updatingActions)
        && Objects.equals(updatedActions, that.updatedActions)
        && Objects.equals(updatingActionBindInfo, that.updatingActionBindInfo)
        && Objects.equals(updatedActionBindInfo, that.updatedActionBindInfo);
  }

  @Override
  public int hashCode() {
    return Objects.hash(condition, updatingActions, updatedActions, updatingActionBindInfo,
        updatedActionBindInfo);
  }

}
