/*
 * Alternatives for ordering content against actions when a rule is run.
 */
package com.valrerio.creater.right;

public enum ExecuteRule {
    ContentFirst, ActionFirst, Sequence;
}
