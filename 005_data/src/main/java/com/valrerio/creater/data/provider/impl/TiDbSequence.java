/*
 * Returns the next value of sequence `seq_<name>` and creates it when the first fetch fails. On
 * failure execute looks the name up in information_schema.sequences, and a failing lookup counts
 * as zero. On zero it creates the sequence and fetches again; a sequence that is found but cannot
 * be read raises IllegalArgumentException.
 */
package com.valrerio.creater.data.provider.impl;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.DbUtil;

/**
 * 获取数据库Sequence
 * [文件名] TiDbSequence
 */
public class TiDbSequence {


	private static String executeSequence(String schema, String name, DbContext context) {
		if (StringKit.isNotEmpty(schema))
			schema = context.escapeName(schema) + ".";
		// Backquotes quote the identifier and the prefix is lower-case seq_, so name order with no
		// schema gives SELECT nextval(`seq_order`).
		String sql = String.format("SELECT nextval(%s`seq_%s`)", StringKit.nullToEmpty(schema), name);
		Object value = DbUtil.executeScalar(sql, context);
		return value.toString();
	}

	/**
	 * 执行数据库Sequence
	 * @param schema 数据库模式
	 * @param name 序列名
	 * @param context 上下文
	 * @return 序列值
	 */
	public static String execute(String schema, String name, DbContext context) {
		AssertKit.notEmpty(name);
		AssertKit.notNull(context);

		try {
			return executeSequence(schema, name, context);
		} catch (Exception ex) {
			String pointSchema = schema; // 带“.”的schema
			if (StringKit.isNotEmpty(schema))
				pointSchema = context.escapeName(schema) + ".";

			// 判断Sequence是否存在
			String sql = null;
			int count;
			try {
				// SEQUENCE_SCHEMA is compared with the raw schema, not with the escaped prefix.
				sql = String.format("SELECT COUNT(*) FROM  information_schema.sequences WHERE SEQUENCE_NAME = 'seq_%s' AND SEQUENCE_SCHEMA='%s'", name, schema);
				count = Integer.parseInt(DbUtil.executeScalar(sql, context).toString());
			}
			catch (Exception e) {
				count = 0;
			}
			if (count == 0) {
				sql = String.format("CREATE SEQUENCE %s`seq_%s`", StringKit.nullToEmpty(pointSchema), name);
				DbUtil.executeNonQuery(sql, context);

				// 再获取取值
				return executeSequence(schema, name, context);
			}
			else
				throw new IllegalArgumentException(String.format("系统中存在seq_%s的Sequence，却无法取值，请检查数据库方面的原因", name));
		}
	}

}
