/*
 * Places where an element can be shown: toolbar or button group.
 */
package com.valrerio.creater.right;

public enum DisplayPlace {
    ToolBar, ButtonGroup
}
