/*
 * A message that is sent whole or one by one, and that can be combined with others or split into
 * parts.
 */
package com.valrerio.creater.data;

public interface IMessageHolder {

  boolean isSendOneByOne();

  Object send();

  Object sendOneByOne();

  IMessageHolder combine(IMessageHolder other);

  IMessageHolder[] split();
}
