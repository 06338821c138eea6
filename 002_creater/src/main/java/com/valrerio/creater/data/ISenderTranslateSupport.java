/*
 * Accepts the ISenderTranslator that an implementation will use.
 */
package com.valrerio.creater.data;

public interface ISenderTranslateSupport {

  void setTranslator(ISenderTranslator translator);
}
