package com.valrerio.creater.data;

/// <summary>
/// 树节点接口
/// </summary>
public interface ITreeNode extends IEntity {
	/// <summary>
	/// 是否有子集合
	/// </summary>
	boolean hasChildren();

	/// <summary>
	/// 是否具有父节点
	/// </summary>
	boolean hasParent();

	/// <summary>
	/// 获取父节点编号
	/// </summary>
	String getParentId();

	/// <summary>
	/// 获取父节点对象
	/// </summary>
	ITreeNode getParent();

	/// <summary>
	/// 获取子集合
	/// </summary>
	Iterable<ITreeNode> getChildren();

}
