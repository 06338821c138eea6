/*
 * Two display orientations for an easy-search dialog: horizontal and vertical.
 */
package com.valrerio.creater.data;

public enum EasySearchDialogDisplayStyle {
    Horizontal,
    Vertical;
}
