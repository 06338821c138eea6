/*
 * An IQueryString with no entries. Every lookup misses, the size is zero, both iterables are
 * empty, get returns null and the text form is empty, so it works wherever an IQueryString without
 * parameters is needed.
 */
package com.valrerio.creater.sys;

import java.util.Collections;

public class EmptyQueryString implements IQueryString {
    public EmptyQueryString() {
    }

    public int size() {
        return 0;
    }

    public boolean isEmpty() {
        return true;
    }

    public boolean containsKey(String key) {
        return false;
    }

    public boolean valueEquals(String key, String value) {
        return false;
    }

    public boolean valueContains(String key, String... values) {
        return false;
    }

    public Iterable<String> getKeys() {
        return Collections.emptySet();
    }

    public Iterable<String> getValues() {
        return Collections.emptySet();
    }

    public String get(String input) {
        return null;
    }

    public String toString() {
        return "";
    }
}
