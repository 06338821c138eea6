/*
 * Two layouts for GridConfig.mobileGridDisplayType: Accordion or Table.
 */
package com.valrerio.creater.metadata.impl;

public enum GridDisplayType {
    Accordion,
    Table;
}
