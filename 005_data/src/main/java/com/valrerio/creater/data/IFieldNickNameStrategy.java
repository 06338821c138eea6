/*
 * Declares how a field name is produced from a sequence index, a database name and a data type,
 * and offers four shared instances as constants so callers can pick a naming style without
 * building one. The constants are created once, when the interface is first initialized.
 */
package com.valrerio.creater.data;

import com.valrerio.creater.data.naming.NoChangeStrategy;
import com.valrerio.creater.data.naming.UnderLineStrategy;
import com.valrerio.creater.data.naming.UnderLineToCamelStrategy;
import com.valrerio.creater.data.naming.UnderLineToPascalStrategy;
import com.valrerio.creater.metadata.DbDataType;

public interface IFieldNickNameStrategy {
    /**
     * Shared instance backed by NoChangeStrategy.
     */
    IFieldNickNameStrategy NO_CHANGE = new NoChangeStrategy();

    /**
     * 将下划线风格转换为字首大写的帕斯卡结构
     */
    IFieldNickNameStrategy COMMON_NICK_NAME = new UnderLineToPascalStrategy();
    /**
     * 将下划线风格转换为字首小写的驼峰结构
     */
    IFieldNickNameStrategy TO_CAMEL = new UnderLineToCamelStrategy();

    /**
     * 下划线风格的名称
     */
    IFieldNickNameStrategy UNDER_LINE = new UnderLineStrategy();

    /**
     * 生成名称
     * @param i 序号
     * @param dbName 数据库名称
     * @param type 数据库类型
     * @return 返回生成的名称
     */
    String generate(int i, String dbName, DbDataType type);
}
