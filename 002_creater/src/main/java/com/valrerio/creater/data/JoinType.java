/*
 * Lists three join kinds: left, right and inner.
 */
package com.valrerio.creater.data;

public enum JoinType {
	LEFT,
	RIGHT,
	INNER
}
