/*
 * Ways center points are loaded; List is CenterPointConfig's default load type.
 */
package com.valrerio.creater.data.location;

public enum PointLoadType {

    List,
    Custom
}
