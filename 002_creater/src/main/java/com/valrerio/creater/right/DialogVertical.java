/*
 * Vertical alignment choices for placing a dialog.
 */
package com.valrerio.creater.right;

public enum DialogVertical {
    Center, Top, Bottom
}
