package com.valrerio.creater.decoder;

import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.metadata.IFieldInfo;

/**
 * 作用在EasySearch上的搜索引擎的实现，主要用于扩展
 */
public interface ISearch {
	/**
	 * 搜索的方式的实现
	 * 
	 * @param easySearch
	 *            搜索框架
	 * @param searchType
	 *            搜索值的类型
	 * @param queryContext
	 *            查询的上下文
	 * @param easySearchField
	 *            需要进行搜索的field
	 * @param easySearchValue
	 *            搜索的值
	 * @return
	 */
	IParamBuilder search(EasySearch easySearch, SearchField searchType,
			DbContext queryContext, IFieldInfo easySearchField,
			String easySearchValue);
}
