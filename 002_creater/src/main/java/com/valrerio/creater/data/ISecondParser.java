/*
 * Yields a string for a second parsing pass.
 */
package com.valrerio.creater.data;

/**
 * 二次解析
 *
 */
public interface ISecondParser {

  String getSecondParse();
}
