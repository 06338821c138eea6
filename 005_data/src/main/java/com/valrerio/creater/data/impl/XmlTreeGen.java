/*
 * Declares an empty public class with no fields or methods.
 */
package com.valrerio.creater.data.impl;

public class XmlTreeGen {
}
