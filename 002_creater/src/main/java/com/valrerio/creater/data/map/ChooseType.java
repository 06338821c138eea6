/*
 * Selection modes held by AreaChooserConfig's chooseType attribute.
 */
package com.valrerio.creater.data.map;

public enum ChooseType {
    All,
    Point,
    Area,
}
