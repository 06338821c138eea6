/*
 * Receives a database context given as a string.
 */
package com.valrerio.creater.data;

public interface IDbContextSetter {

  void setContext(String dbContext);
}
