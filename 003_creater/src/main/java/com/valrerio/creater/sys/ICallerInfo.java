/*
 * Takes caller details either as a DataSet or as text in a StringBuilder.
 */
package com.valrerio.creater.sys;

import com.valrerio.creater.data.DataSet;

public interface ICallerInfo {
	void addInfo(DataSet info);
	void addInfo(StringBuilder data);
}
