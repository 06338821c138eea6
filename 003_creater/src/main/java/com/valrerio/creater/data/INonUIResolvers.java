package com.valrerio.creater.data;

/// <summary>
/// 非UI类Resolvers接口
/// </summary>
public interface INonUIResolvers {
	/// <summary>
	/// Resolvers集合
	/// </summary>
	TableResolverCollection getNonUIResolvers();
}
