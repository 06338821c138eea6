/*
 * Helpers that extract the IFieldInfo a constraint needs from its untyped creation arguments. One
 * takes it directly; the other looks it up by nick name through an IFieldInfoIndexer found among
 * the arguments. Each asserts that the argument array and every object it finds are present.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoIndexer;

/**
 * 约束工具类
 *
 */
public class ConstraintUtil {
	/**
	 * 获取创建约束用的IFieldInfo字段信息
	 * @param args 约束创建用的参数
	 * @return IFieldInfo字段信息
	 */
	public static IFieldInfo getFieldInfo(Object[] args) {
		DataNewDebug.assertArgumentNull(args, "args", null);

		// The queryObject result is cast to IFieldInfo and then asserted non-null; the assertion
		// message says the arguments lack an IFieldInfo.
		IFieldInfo result = (IFieldInfo) ObjectUtil.queryObject(IFieldInfo.class, args);
		DataNewDebug.assertNotNull(result, "创建参数中缺乏IFieldInfo类型", null);
		return result;
	}

	/**
	 * 通过创建参数中的IFieldInfoIndexer获取指定名称的IFieldInfo字段信息
	 * @param nickName 字段名称
	 * @param args 约束创建用的参数
	 * @return IFieldInfo字段信息
	 */
	public static IFieldInfo getFieldInfo(String nickName, Object[] args) {
		DataNewDebug.assertArgumentNullOrEmpty(nickName, "nickName", null);
		DataNewDebug.assertArgumentNull(args, "args", null);

		IFieldInfoIndexer indexer = (IFieldInfoIndexer) ObjectUtil.queryObject(IFieldInfoIndexer.class, args);
		DataNewDebug.assertNotNull(indexer, "创建参数中缺乏IFieldInfoIndexer类型", null);

		// Second of two lookups: first the indexer from args, then the field by nickName. Each
		// result is asserted non-null, and this assertion names the indexer as its source.
		IFieldInfo result = indexer.getItem(nickName);
		DataNewDebug.assertNotNull(result, String.format("缺少名称为%s的字段", nickName), indexer);
		return result;
	}
}
