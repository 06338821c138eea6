package com.valrerio.creater.data;

/**
 * 树结构数据
 *
 */
public interface ITree {

  /** 返回最高的级次，如果是0表示只有比较浅的一级。 */
  int getTopLevel();

  /** 仅叶子节点选择 */
  boolean isOnlyLeafSelected();

  /** 是否显示key不一致树 */
  boolean isKeyDifference();

  /**
   * 获得根节点的ParentID，一般是空字符串
   *
   * @return java.lang.String
   */
  String getRootParentId();

  /** 获得当前树形的根节点 */
  Iterable<ITreeNode> getRootNodes();

  /**
   * 全量获取树节点数据
   *
   * @return
   */
  Iterable<ITreeNode> fullLoadNodes();

  /**
   * 对树节点按照传入的条件进行查询
   *
   * @param paramBuilder
   * @return
   */
  Iterable<ITreeNode> searchNodes(IParamBuilder paramBuilder);

  /** 返回指定ID的节点 */
  ITreeNode getTreeNode(String id);

  /**
   * Key-based lookup, the counterpart of getTreeNode, which finds a node by ID.
   */
  ITreeNode getTreeNodeByKey(String key);

  /**
   * 获取指定parentID下的所有子节点，用于显示。
   *
   * <p>
   * 此处的NeedLeaf为真，但服务端懒加载为真时，仅需要获取本级明细数据，下级的子节点已经在本节点中体现，无需查询下级数据，提高查询效率。
   *
   * @param parentID 父节点ID
   */
  Iterable<ITreeNode> getDisplayTreeNodes(String parentID);

  /**
   * Returns the children of parentID; getDisplayTreeNodes is the variant used for display.
   */
  Iterable<ITreeNode> getChildNodes(String parentID);

  /**
   * 查询font获得子节点 并自动添加到父节点的内部集合中
   *
   * @param key
   * @return java.lang.Iterable<com.valrerio.creater.data.ITreeNode>
   */
  Iterable<ITreeNode> getNavigateNodes(String key);
}
