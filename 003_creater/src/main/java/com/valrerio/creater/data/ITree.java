package com.valrerio.creater.data;

/// <summary>
/// 树接口
/// </summary>

public interface ITree {
	/// <summary>
	/// 是否只能选择叶子节点
	/// </summary>
	boolean isOnlyLeafSelected();

	/// <summary>
	/// TopLevel
	/// </summary>
	int getTopLevel();

	/// <summary>
	/// 试图展示的根节点ID
	/// </summary>
	String getRootParentId();

	/// <summary>
	/// 获取根节点
	/// </summary>
	Iterable<ITreeNode> getRootNodes();

	/// <summary>
	/// 根据编号获取节点信息
	/// </summary>
	/// <param name="id">编号</param>
	/// <returns>节点信息</returns>
	ITreeNode getTreeNode(String id);

	/// <summary>
	/// 获取指定节点的子节点，按照TopLevel来
	/// </summary>
	/// <param name="parentId">上级节点编号，null表示根节点</param>
	/// <returns>子节点集合</returns>
	Iterable<ITreeNode> getDisplayTreeNodes(String parentId);

	/// <summary>
	/// 获取指定父级编号的所有子节点
	/// </summary>
	/// <param name="parentId">父级编号</param>
	/// <returns>子节点集合</returns>
	Iterable<ITreeNode> getChildNodes(String parentId);

}
