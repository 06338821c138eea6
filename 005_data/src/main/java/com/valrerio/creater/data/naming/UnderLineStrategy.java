package com.valrerio.creater.data.naming;

import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.IFieldNickNameStrategy;
import com.valrerio.creater.metadata.DbDataType;

/**
 * 下划线命名方式的字段昵称推断<br/>
 */
public class UnderLineStrategy implements IFieldNickNameStrategy {

    /**
     * 为指定的字段名获取其在对象模型中映射的属性昵称。<br/>
     *
     * @param index    字段序号
     * @param oldName  字段名
     * @param dataType 字段数据类型
     */
    @Override
    public String generate(int index, String oldName, DbDataType dataType) {
        // Only the name matters; index and data type do not affect the result.
        return StringKit.toUnderlineCase(oldName);
    }
}
