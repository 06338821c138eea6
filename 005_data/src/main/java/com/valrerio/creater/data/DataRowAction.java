/*
 * Kinds of change tied to a row update; DataRow passes Change when it sets a new current record.
 */
package com.valrerio.creater.data;

public enum DataRowAction {
	Add, Change, Commit, Delete, Nothing, Rollback
}
