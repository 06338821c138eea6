/*
 * Names four statement kinds: insert, update, delete and select.
 */
package com.valrerio.creater.data;

public enum AdapterCommand {
	Insert,
	Update,
	Delete,
	Select
}
