package com.valrerio.creater.decoder;

/**
 * 数据是否被搜索的检验类
 */
public interface IDataSearch {
	/**
	 * 数据是否被搜索
	 * 
	 * @param easySearch
	 *            正在搜索的EasySearch
	 * @param type
	 *            搜索值的类型
	 * @param searchValue
	 *            搜索值，可能为空
	 * @param value
	 *            要检验的值
	 * @return
	 */
	boolean search(EasySearch easySearch, SearchField type,
			String searchValue, String value);
}
