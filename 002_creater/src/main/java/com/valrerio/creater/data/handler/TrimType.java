/*
 * Trim modes switched on by StringTrimHandler, which treats null as LeftAndRight.
 */
package com.valrerio.creater.data.handler;

public enum TrimType {
    Left,  Right, LeftAndRight,Center,All
}
