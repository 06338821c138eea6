/*
 * Describes a soft-delete rule: rows count as live while a field is not equal to a marker value,
 * and optionally also while it is null. createParamBuilder checks the field against a field
 * indexer and builds that condition once. It caches the condition in a transient field, so a
 * deserialized copy builds it again. The public constructor always enables the null case. The
 * deletor and delete-date field names are only stored and returned by this class.
 */
package com.valrerio.creater.data;

import com.valrerio.core.lang.CopySupport;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.internal.DataSetExceptionBuilder;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoIndexer;
import com.valrerio.creater.metadata.MetaDataUtil;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.Objects;

/**
 * 假删除信息
 */
public final class FakeDeleteInfo extends CopySupport<FakeDeleteInfo> implements IActiveData, Serializable {
    /**
     * 现在支持的删除数据类型
     */
    private static final EnumSet<DbDataType> SUPPORT_DATA_TYPE = EnumSet.of(DbDataType.Bit, DbDataType.Byte, DbDataType.Decimal, DbDataType.Double, DbDataType.Int, DbDataType.Long, DbDataType.Short, DbDataType.String);
    /**
     * 参数创建工厂
     */
    private transient IParamBuilder selectBuilder;

    /**
     * 实例化假删除信息
     */
    FakeDeleteInfo() {
    }

    /**
     * 实例化假删除
     *
     * @param fieldName 字段名
     * @param value     值，不能等于此值，或者为null
     */
    public FakeDeleteInfo(String fieldName, String value) {
        // Both the field name and the marker value are required; allowNull is set to true, so the
        // built condition also accepts rows where the field is null.
        AssertKit.notEmpty(fieldName);
        AssertKit.notNull(value);
        this.fieldName = fieldName;
        this.value = value;
        this.allowNull = true;
    }

    /**
     * 字段名
     */
    @SimpleAttribute
    private String fieldName;

    /**
     * 值，不能等于此值
     */
    @SimpleAttribute
    private String value;

    /**
     * 是否允许为null
     */
    @SimpleAttribute
    private boolean allowNull;

    /**
     * 执行删除人的字段
     */
    @SimpleAttribute
    private String deletorField;

    /**
     * 执行删除日期的字段
     */
    @SimpleAttribute
    private String deleteDateField;


    @Override
    public final IParamBuilder createParamBuilder(DbContext context, IFieldInfoIndexer indexer) {
        // The first successful call builds the condition, and every later call returns that same
        // builder whatever context or indexer it passes.
        if (selectBuilder == null) {
            AssertKit.notNull(context);
            AssertKit.notNull(indexer);
            IFieldInfo fakeInfo = indexer.getItem(fieldName);
            // A field name that the indexer does not know is reported as an error.
            if (fakeInfo == null) {
                throw DataSetExceptionBuilder.throwFakeDeleteEmptyError(this, indexer, fakeInfo);
            }
            // Only bit, byte, numeric and string field types are in the supported set; any other
            // type is handed to throwFakeDeleteTypeError.
            if (!SUPPORT_DATA_TYPE.contains(fakeInfo.getDataType())) {
                DataSetExceptionBuilder.throwFakeDeleteTypeError(this, indexer, fakeInfo);
            }
            MetaDataUtil.assertReadAbleField("假删除", fakeInfo);
            // Builds field != value, and with allowNull joins it by OR with field IS NULL, using
            // the context to escape the column name. For a field deleted with value 1 this reads
            // as deleted != 1 OR deleted IS NULL.
            selectBuilder = ParamBuilder.createSingleSql(context, fakeInfo.getFieldName(), fakeInfo.getDataType(), "!=", value);
            if (allowNull) {
                selectBuilder = ParamBuilder.createParamBuilderWithOr(selectBuilder, ParamBuilder.createSql(context.escapeName(fakeInfo.getFieldName()) + " IS NULL"));
            }
        }
        return selectBuilder;
    }

    /**
     * 字段名
     *
     * @return 字段名
     */
    public final String getFieldName() {
        return fieldName;
    }

    /**
     * 值，不能等于此值
     *
     * @return 值，不能等于此值
     */
    public final String getValue() {
        return value;
    }

    /**
     * 是否允许为null
     *
     * @return 是否允许为null
     */
    public final boolean isAllowNull() {
        return allowNull;
    }

    /**
     * 执行删除人的字段
     *
     * @return 执行删除人的字段
     */
    public final String getDeletorField() {
        return deletorField;
    }

    /**
     * 执行删除日期的字段
     *
     * @return 执行删除日期的字段
     */
    public final String getDeleteDateField() {
        return deleteDateField;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FakeDeleteInfo that = (FakeDeleteInfo) o;
        // The cached builder takes part in equality and hashing, so both results can change once
        // createParamBuilder has run.
        return allowNull == that.allowNull && Objects.equals(selectBuilder, that.selectBuilder) && Objects.equals(fieldName, that.fieldName) && Objects.equals(value, that.value) && Objects.equals(deletorField, that.deletorField) && Objects.equals(deleteDateField, that.deleteDateField);
    }

    @Override
    public int hashCode() {
        return Objects.hash(selectBuilder, fieldName, value, allowNull, deletorField, deleteDateField);
    }
}
