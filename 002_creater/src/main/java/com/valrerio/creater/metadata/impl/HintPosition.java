/*
 * Three hint placement values: PlaceHolder, Front and End.
 */
package com.valrerio.creater.metadata.impl;

public enum HintPosition {
    PlaceHolder,
    Front,
    End;
}
