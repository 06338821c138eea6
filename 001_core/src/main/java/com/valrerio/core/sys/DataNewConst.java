package com.valrerio.core.sys;

import com.valrerio.core.xml.XName;

/// <summary>
/// DataNew模型的常量.
/// </summary>
public final class DataNewConst {
	/**
	 * This class holds constants only and cannot be instantiated. ROOT_NODE and ROOT_NODE_NONS
	 * share the local name "DataNew" and differ only in the namespace.
	 */
	private DataNewConst() {
	}

	/// <summary>
	/// DataNew模型名称。
	/// </summary>
	public static final String DATA_NEW = "DataNew";

	/// <summary>
	/// DataNew根节点名称。
	/// </summary>
	public static final String ROOT_NODE_NAME = DATA_NEW;

	/// <summary>
	/// DataNew命名空间链接地址。
	/// </summary>
	public static final String NAMESPACE_URL = "http://www.valrerio.com";

	/// <summary>
	/// DataNew命名空间节点名。
	/// </summary>
	public static final String DN_NS = "dn";

	/// <summary>
	/// 根节点XName(带命名空间)。
	/// </summary>
	public static final XName ROOT_NODE = XName.get(NAMESPACE_URL, ROOT_NODE_NAME);

	/// <summary>
	/// 根节点XName(无命名空间)。
	/// </summary>
	public static final XName ROOT_NODE_NONS = XName.get(ROOT_NODE_NAME);
}
