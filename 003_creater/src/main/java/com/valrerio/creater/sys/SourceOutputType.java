/*
 * Kinds of value an OutputData carries, one per factory method.
 */
package com.valrerio.creater.sys;

public enum SourceOutputType {
	String, DataNewObject, FileContent, DataSet, Object
}
