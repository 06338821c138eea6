/*
 * Lists the aggregate methods a statistic can use: Sum, Avg, Cnt, Max and Min.
 */
package com.valrerio.creater.data.source;

public enum StatMethod {
    Sum,
    Avg,
    Cnt,
    Max,
    Min
}
