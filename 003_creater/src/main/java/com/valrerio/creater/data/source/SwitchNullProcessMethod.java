/*
 * Chooses what SwitchConfig.switched does with a DbNull field: set the open value or throw.
 */
package com.valrerio.creater.data.source;

public enum SwitchNullProcessMethod {
    OpenValue,
    ThrowException
}
