/*
 * Holds the list of save-action items read from repeated Item elements. It gives value equality
 * over that list and a copy that rebuilds it.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.Objects;

public class SaveActionsConfig extends BaseCopyConfig<SaveActionsConfig> {
  @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, localName = "Item",
      objectType = SaveActionsItemConfig.class)
  private ArrayList<SaveActionsItemConfig> items;

  public final ArrayList<SaveActionsItemConfig> getItems() {
    return items;
  }

  @Override
  public SaveActionsConfig copy() {
    SaveActionsConfig saveActionsConfig = super.copy();
    // The copy's items are set from CopyUtils.copyCollection over this object's list. Because
    // equals and hashCode use only items, a copy equals its source whenever that call yields an
    // equal list.
    saveActionsConfig.items = CopyUtils.copyCollection(items);
    return saveActionsConfig;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    SaveActionsConfig that = (SaveActionsConfig) o;
    // Equality needs the same runtime class and equal items lists, and two null lists count as
    // equal.
    return Objects.equals(items, that.items);
  }

  @Override
  public int hashCode() {
    return Objects.hash(items);
  }

}
