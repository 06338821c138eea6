/*
 * Lets callers add and remove IListListener instances.
 */
package com.valrerio.creater.data;

public interface IListListenerHandler {

  void addListListener(IListListener listListener);

  void removeListListener(IListListener listListener);
}
