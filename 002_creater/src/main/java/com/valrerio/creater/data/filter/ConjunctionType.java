/*
 * Logical joiner, And or Or, held by a conjunction FilterData node.
 */
package com.valrerio.creater.data.filter;

public enum ConjunctionType
{
    And, Or
}
