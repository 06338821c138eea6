/*
 * Accepts a non-empty value only when it is numerically an integer, judged from the text through
 * BigDecimal so no floating-point rounding is involved. It is marked as a first check, so it runs
 * in the checkDbFirst pass.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.data.internal.DataSetExceptionBuilder;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Strings;

import java.math.BigDecimal;

/**
 * 整数约束，目的为了转换更精确！<br>
 * 
 */
public class DecimalIntConstraint extends BaseConstraint {

    private final String message;

    /**
     * 创建判断浮点数是否为整数的约束类的新实例
     * 
     * @param field 字段，请注意，字段必须是浮点数类型的数据
     */
    public DecimalIntConstraint(IFieldInfo field) {
        super(field);
        setFirstCheck(true);
        this.message = field.getDisplayName() + "必须是整数类型";
    }

    @Override
    protected FieldErrorInfo checkError(IInputData inputData, String value, int position,
        Object... substitute) {
        if (Strings.isNullOrEmpty(value)) {
            return null;
        }
        try {
            BigDecimal decimal = new BigDecimal(value);
            // A scale of zero or below is an integer, for example 12 (scale 0) or 1.2E3 (scale
            // -2). Otherwise the value passes only if every decimal is a zero: 12.00 (scale 2,
            // ends with .00) passes, while 12.50 fails.
            if (decimal.scale() <= 0
                || value.endsWith("." + StringKit.repeat('0', decimal.scale()))) {
                return null;
            }
            else {
                return createErrorObject(message);
            }
        }
        catch (NumberFormatException e) {
            // 转换浮点型错误
            return createErrorObject(value
                + "转换"
                + DataSetExceptionBuilder.transTypeName(getField().getDataType())
                + "失败,"
                + e.getMessage());
        }
        catch (IllegalArgumentException e) {
            // NumberFormatException extends IllegalArgumentException, so it must stay caught
            // first, and this branch gets only the other IllegalArgumentException cases.
            return createErrorObject(e.getMessage());
        }
        catch (Exception e) {
            return createErrorObject(message);
        }
    }

    @Override
    public String toString() {
        return String.format("[%s]的值必须是浮点类型的约束", getField().getDisplayName());
    }
}
