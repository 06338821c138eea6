/*
 * A read-only view of key/value query parameters. EmptyQueryString implements it with no entries.
 */
package com.valrerio.creater.sys;

public interface IQueryString {
    int size();

    boolean isEmpty();

    String get(String key);

    boolean containsKey(String key);

    boolean valueEquals(String key, String value);

    boolean valueContains(String key, String... values);

    Iterable<String> getKeys();

    Iterable<String> getValues();
}
