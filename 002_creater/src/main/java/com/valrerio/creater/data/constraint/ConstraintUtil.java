/*
 * Helpers that pull field metadata out of an untyped argument array. They return either the
 * IFieldInfo itself or use an IFieldInfoIndexer to look a field up by nickname.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.internal.DataSourceExceptionBuilder;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoIndexer;

/**
 * 约束类型的工具类<br>
 * 
 */
public class ConstraintUtil {

    /**
     * 从参数中获取{@link IFieldInfo}对象
     * 
     * @param args 参数集合
     * @return {@link IFieldInfo}
     */
    public static IFieldInfo getFieldInfo(Object[] args) {
        AssertKit.notNull(args);
        // The field is found by its IFieldInfo type, not by its position in args; if none is
        // present, the assertion below fails with its message.
        IFieldInfo result = (IFieldInfo) ObjectUtil.queryObject(IFieldInfo.class, args);
        AssertKit.notNull(result, "创建参数中缺乏IFieldInfo类型");
        return result;
    }

    /**
     * 从参数中获取{@link IFieldInfo}对象，当没找到相应的字段时抛出异常
     * 
     * @param nickName 字段别名
     * @param fieldName 配置字段名
     * @param errorMessage 错误信息
     * @param args 参数集合
     * @return {@link IFieldInfo}
     */
    public static IFieldInfo getFieldInfo(String nickName, String fieldName, String errorMessage,
        Object[] args) {
        AssertKit.notEmpty(nickName);
        AssertKit.notNull(args);
        IFieldInfoIndexer indexer = (IFieldInfoIndexer) ObjectUtil.queryObject(IFieldInfoIndexer.class, args);
        AssertKit.notNull(indexer, "创建参数中缺乏IFieldInfoIndexer类型");
        IFieldInfo result = indexer.getItem(nickName);
        // A nickname the indexer does not know is reported with the indexer's text, the configured
        // fieldName and errorMessage.
        if (null == result) {
            DataSourceExceptionBuilder.throwFieldCheckException(indexer, indexer.toString(), fieldName,
                errorMessage, nickName);
        }
        return result;
    }
}
