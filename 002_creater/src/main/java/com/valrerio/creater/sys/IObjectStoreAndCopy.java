/*
 * Combines copying with serialization, and redeclares equals, hashCode and a typed copy.
 */
package com.valrerio.creater.sys;

import com.valrerio.core.lang.Copyable;

import java.io.Serializable;

public interface IObjectStoreAndCopy<T> extends Copyable<T>, Serializable {
    boolean equals(Object obj);

    int hashCode();

    T copy();
}
