/*
 * Supplies replacement plus and minus operators for the expression engine. When either operand
 * looks decimal, both operands are converted to BigDecimal and combined exactly; otherwise the
 * library's standard number arithmetic runs.
 */
package com.valrerio.creater.data.juel;

import de.odysseus.el.misc.NumberOperations;
import de.odysseus.el.misc.TypeConverter;
import de.odysseus.el.tree.impl.ast.AstBinary;

import java.math.BigDecimal;

/**
 * DataNew表达式的加减运算：有小数参与时按BigDecimal精确计算(标准EL用double)，其余同标准EL
 */
public final class DataNewPlusOperators {
    /**
     * 加法
     */
    public static final AstBinary.Operator ADD = new AstBinary.SimpleOperator() {
        @Override
        protected Object apply(TypeConverter converter, Object o1, Object o2) {
            // For example, "1.5" + 2 contains a dot, so both operands become BigDecimal and the
            // result is 3.5. Integer operands such as 1 + 2 take the standard path.
            if (isDecimal(o1) || isDecimal(o2)) {
                return toDecimal(converter, o1).add(toDecimal(converter, o2));
            }
            return NumberOperations.add(converter, o1, o2);
        }

        @Override
        public String toString() {
            return "+";
        }
    };

    /**
     * 减法
     */
    public static final AstBinary.Operator SUB = new AstBinary.SimpleOperator() {
        @Override
        protected Object apply(TypeConverter converter, Object o1, Object o2) {
            if (isDecimal(o1) || isDecimal(o2)) {
                return toDecimal(converter, o1).subtract(toDecimal(converter, o2));
            }
            return NumberOperations.sub(converter, o1, o2);
        }

        @Override
        public String toString() {
            return "-";
        }
    };

    private DataNewPlusOperators() {
    }

    /**
     * 是否是小数：BigDecimal、float、double，或带小数点、指数的文本
     */
    private static boolean isDecimal(Object value) {
        if (value instanceof BigDecimal || value instanceof Double || value instanceof Float) {
            return true;
        }
        if (value instanceof String) {
            String s = (String) value;
            // Text counts as decimal when it contains a dot or an exponent letter in either case,
            // so "1e3" takes the BigDecimal path even though it names a whole number.
            return s.indexOf('.') >= 0 || s.indexOf('e') >= 0 || s.indexOf('E') >= 0;
        }
        return false;
    }

    private static BigDecimal toDecimal(TypeConverter converter, Object value) {
        BigDecimal res = converter.convert(value, BigDecimal.class);
        // A null conversion result is treated as zero, so a missing operand adds or subtracts
        // nothing instead of failing.
        return res == null ? BigDecimal.ZERO : res;
    }
}
