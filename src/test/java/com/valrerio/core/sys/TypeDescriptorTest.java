package com.valrerio.core.sys;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TypeConverter;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumSet;
import java.util.GregorianCalendar;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** 属性文本经类型转换器变为类型化的值（数值、布尔、枚举、枚举别名、枚举集合、日期时间、TimeSpan、字符串数组） */
class TypeDescriptorTest {
    private static final String XML = "<dn:DataNew xmlns:dn='http://www.valrerio.com' Count='12' Big='9000000000'"
            + " Rate='1.5' Money='12.30' Enabled='true' Flag='false' Color='green' Position='全局' Colors='Red Blue'"
            + " Day='2024-02-29 13:45:10' Time='08:30:15 250' Span='1.02:03:04' Names='a, b,,c'/>";

    @BeforeAll
    static void start() {
        TestApplication.start();
    }

    @Test
    void attributeTextBecomesTypedValuesAndIsWrittenBack() {
        Typed typed = new Typed();
        ObjectUtil.readXml(typed, XML);
        assertTyped(typed);

        String xml = ObjectUtil.writeXml(typed);
        // 别名枚举写别名，枚举集合以空格、字符串数组以逗号连接
        for (String text : new String[]{"Position=\"全局\"", "Colors=\"Red Blue\"", "Names=\"a,b,c\"", "Span=\"1.02:03:04\""}) {
            assertTrue(xml.contains(text), xml);
        }
        Typed again = new Typed();
        ObjectUtil.readXml(again, xml);
        assertTyped(again);
    }

    @Test
    void missingOrBadTextFallsBackToTheDefault() {
        Typed typed = new Typed();
        ObjectUtil.readXml(typed, "<dn:DataNew xmlns:dn='http://www.valrerio.com' Count='x' Color='Purple'"
                + " Fallback='Purple' Span='25:00:00'/>");
        assertEquals(0, typed.count);
        // 错误的枚举文本：有声明的默认值用默认值，否则用第一个成员；缺少的别名枚举同样取第一个成员
        assertEquals(Color.Red, typed.color);
        assertEquals(Color.Blue, typed.fallback);
        assertEquals(Position.Row, typed.position);
        assertNull(typed.span);

        assertEquals(7, ObjectUtil.value("abc", int.class, 7));
        assertEquals(Color.Blue, ObjectUtil.getValue(null, Color.class, "Pink", Color.Blue, ReadSettings.DEFAULT));
        // 没有转换器的类型不能转换
        assertThrows(IllegalArgumentException.class, () -> TypeDescriptor.getConverter(Object.class));
    }

    private static void assertTyped(Typed typed) {
        assertEquals(12, typed.count);
        assertEquals(9000000000L, typed.big);
        assertEquals(1.5, typed.rate);
        assertEquals(new BigDecimal("12.30"), typed.money);
        assertTrue(typed.enabled);
        assertEquals(Boolean.FALSE, typed.flag);
        assertEquals(Color.Green, typed.color);
        assertEquals(Color.Blue, typed.fallback);
        assertEquals(Position.Global, typed.position);
        assertEquals(EnumSet.of(Color.Red, Color.Blue), typed.colors);
        assertEquals(new GregorianCalendar(2024, 1, 29, 13, 45, 10).getTime().getTime(), typed.day.getTime());
        assertEquals("08:30:15 250", new SimpleDateFormat("HH:mm:ss SSS").format(typed.time));
        assertEquals(new TimeSpan(1, 2, 3, 4), typed.span);
        assertArrayEquals(new String[]{"a", "b", "c"}, typed.names);
    }

    /** 普通枚举 */
    enum Color { Red, Green, Blue }

    /** 带别名的枚举 */
    enum Position implements IEnumAlias {
        Row("每列"), Global("全局");

        private final String alias;

        Position(String alias) {
            this.alias = alias;
        }

        @Override
        public String getAlias() {
            return alias;
        }
    }

    /** 各种类型的属性 */
    public static class Typed {
        @SimpleAttribute
        int count;
        @SimpleAttribute
        Long big;
        @SimpleAttribute
        double rate;
        @SimpleAttribute
        BigDecimal money;
        @SimpleAttribute
        boolean enabled;
        @SimpleAttribute
        Boolean flag;
        @SimpleAttribute
        Color color;
        @SimpleAttribute(defaultValue = "Blue")
        Color fallback;
        @SimpleAttribute
        @TypeConverter(value = EnumAliasTypeConverter.class, useObjectType = true)
        Position position;
        @SimpleAttribute(objectType = Color.class)
        @TypeConverter(value = EnumSetTypeConverter.class, useObjectType = true)
        EnumSet<Color> colors;
        @SimpleAttribute
        Date day;
        @SimpleAttribute
        @TypeConverter(TimeMillSecondConverter.class)
        Date time;
        @SimpleAttribute
        TimeSpan span;
        @SimpleAttribute
        String[] names;
    }
}
