package com.valrerio.core.sys;

/// <summary>
/// 集合的输出方式,默认是忽略空值，去掉集合元素节点。
/// </summary>
public final class DictionaryOutput {
	/// <summary>
	/// 默认输出方式。
	/// </summary>
	public static final DictionaryOutput Default = new DictionaryOutput(true);

	/**
	 * The value is fixed at construction. Default ignores empty values.
	 */
	public DictionaryOutput(boolean ignoreEmpty) {
		this.ignoreEmpty = ignoreEmpty;
	}

	/// <summary>
	/// 获取忽略空值输出。
	/// </summary>
	public final boolean isIgnoreEmpty() {
		return ignoreEmpty;
	}

	private final boolean ignoreEmpty;
}
