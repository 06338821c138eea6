/*
 * Lets callers add and remove IDetailListener instances.
 */
package com.valrerio.creater.data;

public interface IDetailListenerHandler {

  void addDetailListener(IDetailListener detailListener);

  void removeDetailListener(IDetailListener detailListener);
}
