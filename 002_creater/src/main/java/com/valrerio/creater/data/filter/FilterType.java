/*
 * Kind of FilterData node: Conjunction groups children, Field compares one field.
 */
package com.valrerio.creater.data.filter;

public enum FilterType
{
    Conjunction, Field
}
