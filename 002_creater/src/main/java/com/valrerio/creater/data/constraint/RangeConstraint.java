/*
 * Generic base for constraints that accept a value only within lowValue to highValue inclusive.
 * Subclasses parse the input string through parseValue and format values through toString(T).
 * minValue and maxValue hold the limits of the underlying type and decide which message is
 * reported for an out-of-range value. The constructor stores all four values, asserts that each
 * pair is ordered, and then builds the range message.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Strings;

/**
 * 范围约束
 */
public abstract class RangeConstraint<T extends Comparable<T>>
        extends BaseConstraint {
    /**
     * The fields are assigned before setErrorMsg, which reads them. toString(T) is called here
     * while the superclass constructor is still running, before any subclass field initializers,
     * so overrides should depend only on their argument.
     */
    protected RangeConstraint(IFieldInfo field, T lowValue, T highValue, T minValue, T maxValue) {

        super(field);
        this.highValue = highValue;
        this.lowValue = lowValue;
        this.maxValue = maxValue;
        this.minValue = minValue;
        // Equal low and high values are allowed and accept exactly one value.
        AssertKit.isTrue(highValue.compareTo(lowValue) >= 0,
                String.format("%s上最大值应该比最小值大，现在最大值为%s，最小值为%s", field.getDisplayName(), toString(highValue), toString(lowValue)));
        AssertKit.isTrue(maxValue.compareTo(minValue) >= 0,
                String.format("%s上maxValue参数的值应该比minValue参数的值大，现在maxValue的值为%s，minValue的值为%s", field.getDisplayName(), toString(maxValue), toString(minValue)));
        setErrorMsg();
    }

    protected T minValue;
    protected T maxValue;
    private String message;
    private T highValue;
    private T lowValue;

    /**
     * A bound equal to its type limit counts as open. If only lowValue equals minValue, the
     * message says "at most highValue"; if only highValue equals maxValue, it says "at least
     * lowValue"; both or neither give a "between" message. The comparison uses equals, so for
     * BigDecimal the scale must match as well.
     */
    protected void setErrorMsg() {
        if (lowValue.equals(minValue) && highValue.equals(maxValue))
            setMessage(String.format("%s的值应该在%s和%s之间", getField().getDisplayName(), toString(lowValue), toString(highValue)));
        else if (lowValue.equals(minValue))
            setMessage(String.format("%s的值应该小于等于%s", getField().getDisplayName(), toString(highValue)));
        else if (highValue.equals(maxValue))
            setMessage(String.format("%s的值应该大于等于%s", getField().getDisplayName(), toString(lowValue)));
        else setMessage(String.format("%s的值应该在%s和%s之间", getField().getDisplayName(), toString(lowValue), toString(highValue)));
    }

    protected void setMessage(String message) {

        this.message = message;
    }

    public final T getHighValue() {

        return highValue;
    }

    public final T getLowValue() {

        return lowValue;
    }

    public final T getMinValue() {

        return minValue;
    }

    public final T getMaxValue() {

        return maxValue;
    }

    protected abstract T parseValue(String value);

    protected abstract String toString(T value);

    /**
     * A null or empty value passes without being parsed.
     */
    @Override
    protected FieldErrorInfo checkError(IInputData inputData, String value, int position, Object... args) {

        if (Strings.isNullOrEmpty(value)) {
            return null;
        }
        try {
            T currentValue = parseValue(value);
            // For an out-of-range value, the type-limit messages are checked before the range
            // message. Example: with low 0, high 100 and int limits, 500 reports the range
            // message, while a value above maxValue reports the type-maximum message.
            if (currentValue.compareTo(lowValue) < 0 || currentValue.compareTo(highValue) > 0) {
                if (currentValue.compareTo(getMaxValue()) > 0) {
                    return createErrorObject(String.format("%s的值超过当前数据类型的最大值", getField().getDisplayName()));
                }
                if (currentValue.compareTo(getMinValue()) < 0) {
                    return createErrorObject(String.format("%s的值小于当前数据类型的最小值", getField().getDisplayName()));
                }
                return createErrorObject(message);
            }
            return null;
        } catch (Exception e) {
            return createErrorObject(getField().getDisplayName() + "校验失败,可能是校验类型与实际数据类型不匹配导致,请注意!");
        }
    }

    @Override
    public String toString() {

        return String.format("[%s]的值必须在%s和%s之间的约束", getField().getDisplayName(), toString(lowValue), toString(highValue));
    }
}
