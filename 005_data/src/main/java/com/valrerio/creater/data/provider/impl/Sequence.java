/*
 * Returns the next value of sequence S_<name> through SELECT ... FROM dual, and creates the
 * sequence when the fetch fails. On failure execute checks USER_SEQUENCES and then ALL_SEQUENCES
 * for the given owner. If either count is zero it creates the sequence and fetches again;
 * otherwise it throws, with the first exception as the cause. Unlike the other sequence helpers, a
 * failing lookup query here is not caught, so it propagates to the caller.
 */
package com.valrerio.creater.data.provider.impl;

import com.valrerio.core.exception.CommonCoreException;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.DbUtil;

/**
 * 获取数据库Sequence
 * [文件名] Sequence
 */
public class Sequence {

	private static String executeSequence(String schema, String name, DbContext context) {
		if (StringKit.isNotEmpty(schema))
			schema = context.escapeName(schema) + ".";
		// With no schema and name ORDER this builds SELECT S_ORDER.nextval FROM dual, with the
		// name unquoted.
		String sql = String.format("SELECT %sS_%s.nextval FROM dual", StringKit.nullToEmpty(schema), name);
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

        try{
            return executeSequence(schema, name, context);
        }catch (Exception ex){
            String pointSchema = schema; // 带“.”的schema
            if(StringKit.isNotEmpty(schema))
                pointSchema = context.escapeName(schema) + ".";

            String sql = String.format("SELECT COUNT(*) FROM USER_SEQUENCES WHERE SEQUENCE_NAME = 'S_%s'", name);
            int count = Integer.parseInt(DbUtil.executeScalar(sql, context).toString());
            if(count == 0){
                sql = String.format("CREATE SEQUENCE %sS_%s", StringKit.nullToEmpty(pointSchema), name);
                DbUtil.executeNonQuery(sql, context);

                // 再获取取值
                return executeSequence(schema, name, context);
            }

            // The owner is compared with the raw schema argument, not with the escaped and dotted
            // form used in CREATE.
            sql = String.format("SELECT COUNT(*) FROM ALL_SEQUENCES WHERE SEQUENCE_OWNER='%s' AND SEQUENCE_NAME = 'S_%s'", schema, name);
            count = Integer.parseInt(DbUtil.executeScalar(sql, context).toString());
            if(count == 0){
                sql = String.format("CREATE SEQUENCE %sS_%s", StringKit.nullToEmpty(pointSchema), name);
                DbUtil.executeNonQuery(sql, context);

                // 再获取取值
                return executeSequence(schema, name, context);
            }

            // ex is the original nextval failure, kept as the cause.
            throw new CommonCoreException(ex, String.format("系统中存在S_%s的Sequence，却无法取值，请检查数据库方面的原因", name));
        }
	}

}
