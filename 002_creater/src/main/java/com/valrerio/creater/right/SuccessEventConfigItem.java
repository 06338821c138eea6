/*
 * Holds the alert information and the final work to run on success, both read as DataNew-namespace
 * child elements. copy builds on the base copy and then reassigns both fields. equals and hashCode
 * compare only these two fields.
 */
package com.valrerio.creater.right;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class SuccessEventConfigItem
        extends BaseCopyConfig<SuccessEventConfigItem> {

  @ObjectElement(
      namespaceType = NamespaceType.DataNew)
  private JuelConfigItem alertInfo;

  @ObjectElement(
      namespaceType = NamespaceType.DataNew)
  private FinalWorkConfigItem finalWork;

  public JuelConfigItem getAlertInfo() {
    return alertInfo;
  }

  public FinalWorkConfigItem getFinalWork() {
    return finalWork;
  }

  @Override
  public SuccessEventConfigItem copy() {
    // super.copy() supplies the new instance, and both fields are then reassigned from
    // CopyUtils.copyObject so they are not taken as-is from this item.
    SuccessEventConfigItem res = super.copy();
    res.finalWork = CopyUtils.copyObject(finalWork);
    res.alertInfo= CopyUtils.copyObject(alertInfo);
    return res;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    SuccessEventConfigItem that = (SuccessEventConfigItem) o;
    // Both fields may be null; Objects.equals treats two nulls as equal.
    return Objects.equals(alertInfo, that.alertInfo) &&
            Objects.equals(finalWork, that.finalWork);
  }

  @Override
  public int hashCode() {
    return Objects.hash(alertInfo, finalWork);
  }
}
