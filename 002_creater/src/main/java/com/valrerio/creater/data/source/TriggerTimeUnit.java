/*
 * Units, second or minute, in which TriggerTimeInfo's time count is given.
 */
package com.valrerio.creater.data.source;

public enum TriggerTimeUnit {
    Second,
    Minute;
}
