/*
 * Adjusts JUEL's BigDecimal coercion so decimal numbers coerced from non-BigDecimal values keep at
 * least two fraction digits.
 */
package com.valrerio.creater.data.juel;

import de.odysseus.el.misc.TypeConverterImpl;

import java.math.BigDecimal;

public class JuelConveter extends TypeConverterImpl {
    /**
     * 解决下面的问题
     * Examples:
     *   <code>TypeConverter.coerceToBigDecimal(null) == null</code>
     *   <code>TypeConverter.coerceToBigDecimal(BigDecimal.ZERO) == BigDecimal.ZERO</code>
     *   <code>TypeConverter.coerceToBigDecimal("123") == new BigDecimal("123")</code>
     */
    @Override
    protected BigDecimal coerceToBigDecimal(Object value) {
        BigDecimal res= super.coerceToBigDecimal(value);
        if((!(value instanceof BigDecimal)) && res!=null){
            String s=value.toString();
            // Scale is max(2, digits after the last dot), with half-up rounding. "1.5" becomes
            // 1.50 and "3.14159" keeps scale 5, while "123" and "7." are left as parsed. A failing
            // setScale leaves the parsed value unchanged.
            if(s.contains(".") && !s.endsWith(".")){
                int length=s.substring(s.lastIndexOf('.')+1).length();
                length = length < 2 ? 2 : length;
                try {
                    res = res.setScale(length, BigDecimal.ROUND_HALF_UP);
                }catch (Exception e){}
            }
        }
        return res;
    }
}
