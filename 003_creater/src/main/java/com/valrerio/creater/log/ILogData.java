/*
 * Marker type for log data; it declares no members.
 */
package com.valrerio.creater.log;

public interface ILogData {

}
