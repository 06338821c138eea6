/*
 * Maps a fixed set of comparison operators onto three tasks: testing an in-memory field value,
 * producing an SQL operator string, and building query parameter builders through ParamBuilder and
 * LikeParamBuilder. needValue tells callers whether an operator takes a right-hand value. If it
 * does not, or the value is empty, buildEmptyValueParam applies; otherwise buildParam does.
 * compareValue works on the field value's toString form, except the ordering operators on Date
 * fields. Those compare epoch milliseconds as BigDecimal.
 */
package com.valrerio.creater.right;

import com.valrerio.core.toolkit.BooleanKit;
import com.valrerio.core.toolkit.DateKit;
import com.valrerio.core.toolkit.NumberKit;
import com.valrerio.core.toolkit.ObjectKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.DbUtil;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.data.listsearch.LikeParamBuilder;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.MetaDataUtil;

import java.math.BigDecimal;
import java.util.Date;

public enum ComparatorEnum {
    IsNull, IsNotNull, IsEmpty, IsNotEmpty, Equals, NotEquals, GreatThan, GreatEqualThan, LessThan, LessEqualThan, Contains, NotContains, StartWith, NotStartWith, EndWith, NotEndWith, Between, NotBetween, In, NotIn, IsTrue, IsFalse;

    /**
     * Six operators return false: IsEmpty, IsFalse, IsTrue, IsNotEmpty, IsNull and IsNotNull. They
     * are decided by the field value alone. Every other operator needs a value.
     */
    public static boolean needValue(ComparatorEnum comparatorEnum) {
        switch (comparatorEnum) {
            case IsEmpty:
            case IsFalse:
            case IsTrue:
            case IsNotEmpty:
            case IsNull:
            case IsNotNull:
                return false;
            default:
                return true;
        }
    }

    /**
     * Every operator except IsNull and IsEmpty returns false for a null field value, including the
     * negated ones such as NotEquals and NotContains. Comparisons use fieldValue.toString(), so a
     * numeric field holding 5 equals the string "5".
     */
    public static boolean compareValue(Object fieldValue, ComparatorEnum comparatorEnum, String value) {
        switch (comparatorEnum) {
            case IsEmpty:
                return ObjectKit.isNull(fieldValue) || StringKit.isEmpty(fieldValue.toString());
            case IsFalse:
                // A field value whose text BooleanKit does not read as true counts as false here,
                // as long as it is not null.
                return !ObjectKit.isNull(fieldValue) && !BooleanKit.toBoolean(fieldValue.toString());
            case IsTrue:
                return !ObjectKit.isNull(fieldValue) && BooleanKit.toBoolean(fieldValue.toString());
            case IsNotEmpty:
                return !ObjectKit.isNull(fieldValue) && StringKit.isNotEmpty(fieldValue.toString());
            case IsNull:
                return ObjectKit.isNull(fieldValue);
            case IsNotNull:
                return !ObjectKit.isNull(fieldValue);
            case Equals:
                return !ObjectKit.isNull(fieldValue) && fieldValue.toString().equals(value);
            case NotEquals:
                return !ObjectKit.isNull(fieldValue) && !fieldValue.toString().equals(value);
            case GreatThan:
                // For a Date field, value is first parsed as a date, then as a plain number of
                // milliseconds. If value is neither, the BigDecimal constructor throws
                // NumberFormatException out of this method.
                if (fieldValue instanceof Date && StringKit.isNotEmpty(value)) {
                    BigDecimal nb;
                    try {
                        nb = new BigDecimal(DateKit.parse(value).getTime());
                    } catch (Exception e) {
                        nb = new BigDecimal(value);
                    }
                    return !ObjectKit.isNull(fieldValue) && StringKit.isNotEmpty(value) && NumberKit.isGreater(new BigDecimal(((Date) fieldValue).getTime()), nb);
                }
                // For non-Date fields, both sides must be decimal text. A field value of "abc" or
                // a value of "x" throws NumberFormatException.
                return !ObjectKit.isNull(fieldValue) && StringKit.isNotEmpty(value) && NumberKit.isGreater(new BigDecimal(fieldValue.toString()), new BigDecimal(value));
            case GreatEqualThan:
                if (fieldValue instanceof Date && StringKit.isNotEmpty(value)) {
                    BigDecimal nb;
                    try {
                        nb = new BigDecimal(DateKit.parse(value).getTime());
                    } catch (Exception e) {
                        nb = new BigDecimal(value);
                    }
                    return !ObjectKit.isNull(fieldValue) && StringKit.isNotEmpty(value) && NumberKit.isGreaterOrEqual(new BigDecimal(((Date) fieldValue).getTime()), nb);
                }
                return !ObjectKit.isNull(fieldValue) && StringKit.isNotEmpty(value) && NumberKit.isGreaterOrEqual(new BigDecimal(fieldValue.toString()), new BigDecimal(value));
            case LessThan:
                if (fieldValue instanceof Date && StringKit.isNotEmpty(value)) {
                    BigDecimal nb;
                    try {
                        nb = new BigDecimal(DateKit.parse(value).getTime());
                    } catch (Exception e) {
                        nb = new BigDecimal(value);
                    }
                    return !ObjectKit.isNull(fieldValue) && StringKit.isNotEmpty(value) && NumberKit.isLess(new BigDecimal(((Date) fieldValue).getTime()), nb);
                }
                return !ObjectKit.isNull(fieldValue) && StringKit.isNotEmpty(value) && NumberKit.isLess(new BigDecimal(fieldValue.toString()), new BigDecimal(value));
            case LessEqualThan:
                if (fieldValue instanceof Date && StringKit.isNotEmpty(value)) {
                    BigDecimal nb;
                    try {
                        nb = new BigDecimal(DateKit.parse(value).getTime());
                    } catch (Exception e) {
                        nb = new BigDecimal(value);
                    }
                    return !ObjectKit.isNull(fieldValue) && StringKit.isNotEmpty(value) && NumberKit.isLessOrEqual(new BigDecimal(((Date) fieldValue).getTime()), nb);
                }
                return !ObjectKit.isNull(fieldValue) && StringKit.isNotEmpty(value) && NumberKit.isLessOrEqual(new BigDecimal(fieldValue.toString()), new BigDecimal(value));
            case Contains:
                return !ObjectKit.isNull(fieldValue) && fieldValue.toString().contains(value);
            case NotContains:
                return !ObjectKit.isNull(fieldValue) && !fieldValue.toString().contains(value);
            case StartWith:
                return !ObjectKit.isNull(fieldValue) && fieldValue.toString().startsWith(value);
            case NotStartWith:
                return !ObjectKit.isNull(fieldValue) && !fieldValue.toString().startsWith(value);
            case EndWith:
                return !ObjectKit.isNull(fieldValue) && fieldValue.toString().endsWith(value);
            case NotEndWith:
                return !ObjectKit.isNull(fieldValue) && !fieldValue.toString().endsWith(value);
            case Between:
                return false;
            case NotBetween:
                return false;
            case In:
                // The list is split on commas and matched exactly against the field text. For
                // example, a field value of "B" with value "A,B,C" gives true.
                return !ObjectKit.isNull(fieldValue) && StringKit.isNotEmpty(value) && StringKit.split(value, ',').contains(fieldValue.toString());
            case NotIn:
                return !ObjectKit.isNull(fieldValue) && StringKit.isNotEmpty(value) && !StringKit.split(value, ',').contains(fieldValue.toString());
        }
        return false;
    }

    /**
     * Returns only the operator token, not the operand. IsTrue shares "=" with Equals and IsFalse
     * uses "!=", so the caller must supply the boolean operand.
     */
    public static String toComparatorString(ComparatorEnum comparatorEnum) {
        switch (comparatorEnum) {
            case IsEmpty:
                return "= ''";
            case IsFalse:
                return "!=";
            case IsTrue:
            case Equals:
                return "=";
            case IsNotEmpty:
                return "!= ''";
            case IsNull:
                return "is null";
            case IsNotNull:
                return "is not null";
            case NotEquals:
                return "<>";
            case GreatThan:
                return ">";
            case GreatEqualThan:
                return ">=";
            case LessThan:
                return "<";
            case LessEqualThan:
                return "<=";
            case Contains:
            case StartWith:
            case EndWith:
                return "like";
            case NotContains:
            case NotStartWith:
            case NotEndWith:
                return "not like";
            case Between:
                return "between";
            case NotBetween:
                return "not between";
            case In:
                return "in";
            case NotIn:
                return "not in";
            default:
                // All constants are listed above, so this branch is reached only if a constant is
                // added without a matching case.
                throw new UnsupportedOperationException("");
        }
    }

    /**
     * Builds the condition used when the operator has no usable value. Equals and NotEquals are
     * treated here like IsEmpty and IsNotEmpty. String columns compare against an empty string;
     * other types compare against null. Operators without an empty form give
     * ParamBuilder.NoResult.
     */
    public static IParamBuilder buildEmptyValueParam(DbContext context, IFieldInfo fieldInfo, ComparatorEnum comparatorEnum) {
        switch (comparatorEnum) {
            case IsEmpty:
            case Equals:
                if (MetaDataUtil.isString(fieldInfo.getDataType())) {
                    return ParamBuilder.createEmptySql(context, fieldInfo);
                }
                return ParamBuilder.createNullSql(context, fieldInfo);
            case IsNotEmpty:
            case NotEquals:
                if (MetaDataUtil.isString(fieldInfo.getDataType())) {
                    return ParamBuilder.createNotEmptySql(context, fieldInfo);
                }
                return ParamBuilder.createNotNullSql(context, fieldInfo);
            case IsNull:
                return ParamBuilder.createNullSql(context, fieldInfo);
            case IsNotNull:
                return ParamBuilder.createNotNullSql(context, fieldInfo);
        }
        return ParamBuilder.NoResult;
    }

    public static IParamBuilder buildParam(DbContext context, IFieldInfo fieldInfo, ComparatorEnum comparatorEnum, String control, String value) {
        // Any empty value returns NoResult before the switch is reached, even for operators that
        // need no value. Callers use buildEmptyValueParam for that case.
        if (StringKit.isEmpty(value)) {
            return ParamBuilder.NoResult;
        }

        switch (comparatorEnum) {
            case IsEmpty:
                if (MetaDataUtil.isString(fieldInfo.getDataType())) {
                    return ParamBuilder.createEmptySql(context, fieldInfo);
                }
                return ParamBuilder.createNullSql(context, fieldInfo);
            case IsNotEmpty:
                if (MetaDataUtil.isString(fieldInfo.getDataType())) {
                    return ParamBuilder.createNotEmptySql(context, fieldInfo);
                }
                return ParamBuilder.createNotNullSql(context, fieldInfo);
            case IsNull:
                return ParamBuilder.createNullSql(context, fieldInfo);
            case IsNotNull:
                return ParamBuilder.createNotNullSql(context, fieldInfo);
            case Equals:
                // The value passes through dataTypeCheck so the field's data type is checked
                // before the comparison is built.
                return ParamBuilder.createEqualSql(context, fieldInfo, dataTypeCheck(fieldInfo, value));
            case NotEquals:
                // The negated operators are ORed with an IS NULL condition so rows whose column is
                // null still match. SQL comparisons against null never match on their own.
                return ParamBuilder.createParamBuilderWithOr(
                        ParamBuilder.createNotEqualSql(context, fieldInfo, dataTypeCheck(fieldInfo, value)),
                        ParamBuilder.createNullSql(context, fieldInfo));
            case GreatThan:
                return ParamBuilder.createGreatThanSql(context, fieldInfo, dataTypeCheck(fieldInfo, value));
            case GreatEqualThan:
                return ParamBuilder.createGreatEqualThanSql(context, fieldInfo, dataTypeCheck(fieldInfo, value));
            case LessThan:
                return ParamBuilder.createLessThanSql(context, fieldInfo, dataTypeCheck(fieldInfo, value));
            case LessEqualThan:
                return ParamBuilder.createLessEqualThanSql(context, fieldInfo, dataTypeCheck(fieldInfo, value));
            case Contains:
                return LikeParamBuilder.createLikeSql(context, fieldInfo, value);
            case NotContains:
                return ParamBuilder.createParamBuilderWithOr(
                        LikeParamBuilder.createNotLikeSql(context, fieldInfo, value),
                        ParamBuilder.createNullSql(context, fieldInfo));
            case StartWith:
                return LikeParamBuilder.createStartWithSql(context, fieldInfo, value);
            case NotStartWith:
                return ParamBuilder.createParamBuilderWithOr(
                        LikeParamBuilder.createNotStartWithSql(context, fieldInfo, value),
                        ParamBuilder.createNullSql(context, fieldInfo));
            case EndWith:
                return LikeParamBuilder.createEndWithSql(context, fieldInfo, value);
            case NotEndWith:
                return ParamBuilder.createParamBuilderWithOr(
                        LikeParamBuilder.createNotEndWithSql(context, fieldInfo, value),
                        ParamBuilder.createNullSql(context, fieldInfo));
            case Between: {
                // String.split drops trailing empty parts. "10,20" gives start 10 and end 20.
                // "10," gives a single part, so start is 10 and end is null. ",20" gives start ""
                // and end 20. "1,2,3" gives three parts, so the whole text becomes the start and
                // the end stays null.
                String[] split = value.split(",");
                String startValue = null;
                String endValue = null;
                if (split.length == 2) {
                    startValue = split[0];
                    endValue = split[1];
                } else {
                    startValue = split.length == 1 ? split[0] : value;
                }
                return ParamBuilder.createBetweenSql(context, fieldInfo, startValue, endValue);
            }
            case NotBetween: {
                String[] split = value.split(",");
                String startValue = null;
                String endValue = null;
                if (split.length == 2) {
                    startValue = split[0];
                    endValue = split[1];
                } else {
                    startValue = split.length == 1 ? split[0] : value;
                }
                return ParamBuilder.createNotBetweenSql(context, fieldInfo, startValue, endValue);
            }
            case In: {
                // The parts are passed as an Object array with no trimming. "a, b" yields "a" and
                // " b".
                Object[] split = value.split(",");
                return ParamBuilder.createInSql(context, fieldInfo, split);
            }
            case NotIn: {
                Object[] split = value.split(",");
                return ParamBuilder.createParamBuilderWithOr(
                        ParamBuilder.createNotInSql(context, fieldInfo, split),
                        ParamBuilder.createNullSql(context, fieldInfo));
            }
        }
        return ParamBuilder.NoResult;
    }

    /**
     * Runs DbUtil.checkTypeSafe on the text and returns it unchanged. The conversion, if any, is
     * left to the builder.
     */
    private static Object dataTypeCheck(IFieldInfo fieldInfo, String value) {
        DbUtil.checkTypeSafe(fieldInfo, value);
        return value;
    }

}
