/*
 * Selects the row record to read: original, current, proposed, or Default's fallback.
 */
package com.valrerio.creater.data;

public enum DataRowVersion {
	Current, Default, Original, Proposed
}
