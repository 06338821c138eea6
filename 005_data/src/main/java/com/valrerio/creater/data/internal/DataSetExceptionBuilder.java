/*
 * Turns DataSet and database failures into exceptions whose text comes from a locale-specific
 * resource bundle. One shared builder is created when the class loads. Each static throw method
 * picks a message key and fills its arguments from the table, field or command involved. It then
 * either throws a DataSetException itself or hands off to the inherited packaging methods.
 * getCommandName and transTypeName only turn keys and type enums into display text.
 */
package com.valrerio.creater.data.internal;

import com.valrerio.core.exception.NoMessageException;
import com.valrerio.core.exception.ResourceBundleMessageLoader;
import com.valrerio.core.internal.AbstractNamedExceptionBuilder;
import com.valrerio.core.sys.BaseApplication;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.FakeDeleteInfo;
import com.valrerio.creater.data.FieldConfigException;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoIndexer;

import java.util.Locale;

/**
 * DataSet操作相关异常构造者<br/>
 */
public final class DataSetExceptionBuilder extends AbstractNamedExceptionBuilder {

    /**
     * Base name of the resource bundle that holds the message keys below.
     */
    private static final String RESOURCE_PATH = "data_set_error_message";

    /**
     * Keys looked up in that bundle; each throw method uses one and passes its own values as the
     * message arguments.
     */
    private static final String COLUMN_NOT_IN_TABLE_ERROR = "column_not_in_table_error";
    private static final String COLUMN_OUT_OF_RANGE_ERROR = "column_out_of_range_error";
    private static final String KEY_FIELD_VALUE_TYPE_ERROR = "key_field_value_type_error";

    private static final String SQL_EXECUTE_ERROR = "sql_execute_error";
    private static final String DB_CONNECTION_ERROR = "db_connection_error";

    private static final String FAKE_DELETE_TYPE_ERROR = "fake_delete_type_error";
    private static final String FAKE_DELETE_EMPTY_ERROR = "fake_delete_empty_error";

    private static final String TRANS_TYPE_FAIL = "trans_type_fail";

    /**
     * Shared by all static methods; the locale is chosen in the constructor, so it is fixed when
     * the class initialises.
     */
    private static DataSetExceptionBuilder instance = new DataSetExceptionBuilder();

    /**
     * 初始化类<br/>
     * 应用已启动时使用应用配置的区域，否则使用系统默认区域<br/>
     */
    protected DataSetExceptionBuilder() {
        // Uses the culture from app settings only if the application has already started, and
        // otherwise the JVM default locale.
        super("data-set内部错误构建器", new ResourceBundleMessageLoader((Locale) BaseApplication.getBase().getIfAppStarted(
                app -> app.getAppSetting().getCulture(), Locale.getDefault()), RESOURCE_PATH));
    }

    // region 异常构建

    /**
     * 构造引用列在给定表中未找到
     */
    public static void throwColumnNotInTableException(DataTable table, String columnName) {
        throwDataSetException(table.getDataSet(),
                instance.getMessage(COLUMN_NOT_IN_TABLE_ERROR, table.getTableName(), columnName));
    }

    /**
     * 构造引用列序号超出范围
     */
    public static void throwColumnOutOfRangeException(DataTable table, int columnIndex) {
        // Reports the column count and a one-based position: index 4 on a 3-column table gives the
        // arguments 3 and 5.
        throwDataSetException(table.getDataSet(), instance.getMessage(COLUMN_OUT_OF_RANGE_ERROR, table.getTableName(),
                table.getColumns().size(), columnIndex + 1));
    }

    /**
     * 构造SQL执行报错异常
     */
    public static void throwSqlExecuteException(String commandText, Exception cause, Object dataNewSource) {
        // Substitutes "unknown" when no cause is given, so the message argument is never null.
        instance.packageToDataNewException(cause, dataNewSource, SQL_EXECUTE_ERROR, commandText,
                cause == null ? "unknown" : cause.getMessage());
    }

    /**
     * 构造数据库连接异常<br/>
     */
    public static void throwConnectionError(Exception cause, Object dataNewSource) {
        instance.packageToDataNewException(cause, dataNewSource, DB_CONNECTION_ERROR);
    }

    /**
     * 构造假删除字段类型错误异常<br/>
     *
     * @param fakeDeleteInfo 假删除配置信息
     * @param indexer        字段索引器
     */
    public static void throwFakeDeleteTypeError(FakeDeleteInfo fakeDeleteInfo, IFieldInfoIndexer indexer, IFieldInfo field) {
        // The field's nick name and data type become message arguments, and no underlying cause is
        // attached.
        instance.packageToDataNewExceptionWithoutCause(fakeDeleteInfo, FAKE_DELETE_TYPE_ERROR, indexer,
                field.getNickName(), field.getDataType());
    }

    /**
     * 构造假删除字段元数据中不存在的异常<br/>
     */
    public static FieldConfigException throwFakeDeleteEmptyError(FakeDeleteInfo fakeDeleteInfo,
            IFieldInfoIndexer indexer, IFieldInfo field) {
        // Builds and returns the exception instead of throwing it, so the caller must throw the
        // result; the configured fake-delete field name appears both in the message and in the
        // exception.
        return new FieldConfigException("元数据中配置的假删除字段(" + fakeDeleteInfo.getFieldName() + ")不存在！", fakeDeleteInfo.getFieldName());
    }

    // endregion

    /**
     * 获取命令消息值<br/>
     * 未找到对应消息时返回原值<br/>
     */
    public static String getCommandName(String commandKey) {
        // A key with no bundle entry raises NoMessageException, which is caught so that the key
        // itself is returned as the display name.
        try {
            return instance.getMessage(commandKey);
        } catch (NoMessageException e) {
            return commandKey;
        }
    }

    /**
     * 通过类型枚举获取其用于描述部分类型名称的字符串<br/>
     */
    public static String transTypeName(DbDataType type) {
        // Null yields a fixed unknown-type label; listed types get a bilingual label (Single gives
        // 单精型(Float)), and any other enum value falls back to its toString.
        if (type == null) {
            return "未知类型";
        } else {
            switch (type) {
                case String:
                    return "字符串(String)";
                case Bit:
                    return "布尔(Bit)";
                case Byte:
                    return "字节(Byte)";
                case Int:
                    return "整型(Int)";
                case Blob:
                    return "二进制(Blob)";
                case Date:
                    return "日期(Date)";
                case Long:
                    return "长整型(Long)";
                case Text:
                    return "文本(Text)";
                case Short:
                    return "短整型(Short)";
                case Double:
                    return "双精型(Double)";
                case Single:
                    return "单精型(Float)";
                case Decimal:
                    return "实数(Decimal)";
                case DateTime:
                    return "时间日期(DateTime)";
                default:
                    return type.toString();
            }
        }

    }

    /**
     * 构造 类型转换失败的异常<br/>
     */
    public static void throwTransTypeFail(Object source, Object dbValue, DbDataType dataType) {
        // A null database value is shown as NullValue and the target type through transTypeName:
        // value abc with Int gives the arguments abc and 整型(Int).
        instance.packageToDataNewExceptionWithoutCause(source, TRANS_TYPE_FAIL,
                dbValue == null ? "NullValue" : dbValue.toString(), transTypeName(dataType));
    }

    // region Helper

    private static void throwDataSetException(DataSet dataSet, String message) {
        // Throws unconditionally, so the public callers above never return normally.
        throw new DataSetException(dataSet, message);
    }

    // endregion
}
