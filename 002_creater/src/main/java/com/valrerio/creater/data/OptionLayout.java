/*
 * Option layouts: stacked in a vertical column or laid out in a horizontal row.
 */
package com.valrerio.creater.data;

public enum OptionLayout {
    /**
     * 竖列布局
     */
    Vertical,
    /**
     * 横行布局
     */
    Horizon,
}
