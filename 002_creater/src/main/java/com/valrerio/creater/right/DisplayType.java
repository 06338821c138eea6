/*
 * Visual styles available for displaying an element.
 */
package com.valrerio.creater.right;

public enum DisplayType {
    Normal, NoBorder, Theme
}
