/*
 * Lets callers add and remove IEditListener instances.
 */
package com.valrerio.creater.data;

public interface IEditListenerHandler {

  void addEditListener(IEditListener editListener);

  void removeEditListener(IEditListener editListener);
}
