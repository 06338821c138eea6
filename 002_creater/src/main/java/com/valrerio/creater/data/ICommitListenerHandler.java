/*
 * Lets callers add and remove ICommitListener instances.
 */
package com.valrerio.creater.data;

public interface ICommitListenerHandler {

  void addCommitListener(ICommitListener listener);

  void removeCommitListener(ICommitListener listener);
}
