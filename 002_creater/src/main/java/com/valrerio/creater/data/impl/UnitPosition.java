/*
 * Enumerates the two sides, Right and Left, this setting can take.
 */
package com.valrerio.creater.data.impl;

public enum UnitPosition {
    Right,
    Left
}
