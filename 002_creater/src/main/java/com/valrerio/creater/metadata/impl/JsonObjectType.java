/*
 * Shape of the JSON value, array or object, carried in JsonFieldList's jsonType element.
 */
package com.valrerio.creater.metadata.impl;

public enum JsonObjectType {
    Array,
    Object
}
