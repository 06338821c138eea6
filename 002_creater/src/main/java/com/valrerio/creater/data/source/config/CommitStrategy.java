/*
 * Names two commit strategies, All and Dirty, and applies one to a target that supports it.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.creater.data.source.ICommitStrategySupport;

public enum CommitStrategy {
	All,
	Dirty
	;

	public static void setCommitStrategy(Object target, CommitStrategy strategy) {
		// A null argument, or a target that does not implement ICommitStrategySupport, is ignored
		// without error.
		if (strategy == null || target == null)
			return;
		if (target instanceof ICommitStrategySupport) {
			((ICommitStrategySupport) target).setCommitStrategy(strategy);
		}
	}
}
