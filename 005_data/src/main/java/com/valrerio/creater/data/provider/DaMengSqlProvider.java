/*
 * Builds DaMeng SQL fragments on top of BaseSqlProvider. It quotes identifiers with double quotes,
 * gets the next unique id for a possibly schema-qualified table through Sequence, and turns a
 * month-string column into a to_date call.
 */
package com.valrerio.creater.data.provider;

import com.valrerio.core.cache.annotation.AlwaysCache;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.annotation.SqlProvider;
import com.valrerio.creater.data.provider.impl.Sequence;

import org.apache.commons.lang3.StringUtils;

/***
 * DaMeng数据库SQL生成器。
 */
@AlwaysCache
@SqlProvider(author = "dev_b", createDate = "2021-08-26", description = "DaMeng数据库SQL生成器")
public class DaMengSqlProvider extends BaseSqlProvider {

	public static final String REG_NAME = "DaMeng";
	public static final String DESCRIPTION = "DaMeng数据库SQL生成器";

	@Override
	public final String getUniId(String name, DbContext dbCtx) {
		String tableName = name;
		String schemaName = null;

		// A name like "app.orders" splits into schema "app" and table "orders". A leading or
		// trailing dot leaves the whole name as the table, with no schema.
		if(name.contains(".")){
			if(!name.startsWith(".") && !name.endsWith(".")){
				String[] split = name.split("\\.");
				schemaName = split[0];
				tableName = split[1];
			}
		}

		return Sequence.execute(schemaName, tableName, dbCtx);
	}

	@Override
	public final String escapeName(String name) {
		AssertKit.notEmpty(name, "name不能为空");
		if(name.contains(".")){
			// Each part is quoted on its own, so "a.b" becomes "a"."b".
			name = name.replaceAll("\\.", "\".\"");
		}
		return String.format("\"%s\"", name);
	}

	@Override
	public String monthStrToDate(String columnName, String format) {
		// Distance between the first and last 'y': "yy" gives 1 and "yyyy" gives 3, while a format
		// with no 'y' gives 0 and is rejected.
		int y = format.lastIndexOf('y') - format.indexOf('y');
		
		if (y != 1 && y != 2 && y != 3) {
			throw new IllegalArgumentException(
					"指定月份控件的日期格式不合法：" + format + "mysql数据库年份只能为4位yyyy或2位yy。");
		}

		int m = format.lastIndexOf('M') - format.indexOf('M');
		// Accepts "MM" (distance 1), or a single 'M' only when it is the last character, as in
		// "yyyy-M". Formats such as "M/yyyy", or any without an 'M', fail here.
		if (m != 1 && !(m == 0 && format.lastIndexOf('M') == format.length() - 1)) {
			throw new IllegalArgumentException(
					"指定月份控件的日期格式不合法：" + format + "Dameng数据库月份只能为2位MM或1位M。");
		}
		
		String afterFormat;
		if (StringUtils.contains(format, "MM")) {
			afterFormat = StringUtils.replace(format, "MM", "mm");
		} else if (StringUtils.contains(format, "M")) {
			afterFormat = StringUtils.replace(format, "M", "mm");
		} else {
			throw new IllegalArgumentException(
					"指定月份控件的日期格式不合法：" + format + "mysql数据库月份只能为2位MM或1位M。");
		}
		
		// For example, column month with "yyyy-MM" gives to_date("month",'yyyy-mm').
		return String.format("to_date(%s,'%s')", escapeName(columnName), afterFormat);
	}

	@Override
	public final String toString() {
		return DESCRIPTION;
	}
}
