package com.valrerio.creater.data;

/**
 * 这次只支持两种模式
 */
public enum RootSearchType {
	// 根节点的ID是不为空的数据，从这个ID一直到最上级ID为空则是根节点
	Id,
	// 根节点的ParentID是没有在主键中的数据，这个也是一直退到没有数据的重级ID，这个是根节点
	ParentId
}
