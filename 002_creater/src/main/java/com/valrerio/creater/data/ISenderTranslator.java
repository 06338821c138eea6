/*
 * Translates constraint strings against a drop-down source according to a configured translation
 * type.
 */
package com.valrerio.creater.data;

import java.util.List;

public interface ISenderTranslator {

  void setTranslateType(SenderTranslateType senderTranslateType);

  List<String> translate(List<String> constraint, Object textBoxDropSource);
}
