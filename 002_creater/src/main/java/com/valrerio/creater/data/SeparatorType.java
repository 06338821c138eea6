/*
 * Enumerates separator styles: none, dotted, solid and bold.
 */
package com.valrerio.creater.data;

public enum SeparatorType {
    None,
    Dotted,
    Solid,
    Bold
}
