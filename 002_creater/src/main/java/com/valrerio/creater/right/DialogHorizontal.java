/*
 * Horizontal alignment choices for placing a dialog.
 */
package com.valrerio.creater.right;

public enum DialogHorizontal {
    Center, Left, Right
}
