package com.valrerio.core.sys;

import com.valrerio.core.cache.ActiveTimeDependency;
import com.valrerio.core.cache.ICacheDependency;
import com.valrerio.core.cache.impl.ActiveTimeConfig;
import com.valrerio.core.cache.impl.CacheDependencyConfigFactory;
import com.valrerio.core.cache.impl.DayChangeConfig;
import com.valrerio.core.sys.annotation.Dictionary;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.core.sys.annotation.TextContent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** 从 XML 读取带注解的配置对象并写回（ObjectUtil，配置工厂的动态元素） */
class ObjectUtilXmlTest {
    /**
     * Registered names in this factory are the class names, such as ActiveTimeConfig.
     */
    private static final String FACTORY = CacheDependencyConfigFactory.NAME;

    /** 各种元素都有的配置，动态元素来自缓存依赖配置工厂 */
    static final String XML = "<dn:DataNew xmlns:dn='http://www.valrerio.com' Name='小店'>"
            + "<Remark>备注</Remark><Tag>a</Tag><Tag>b</Tag>"
            + "<Item Code='1'>苹果</Item><Item Code='2'>梨</Item>"
            + "<Goods><Good Code='9'>桃</Good></Goods>"
            + "<Props><Color>红</Color><Size>大</Size></Props>"
            + "<dn:ActiveTimeConfig Span='00:00:05' SystemConfiged='false'/>"
            + "</dn:DataNew>";

    @BeforeAll
    static void start() {
        TestApplication.start();
    }

    @Test
    void readsConfigObjectAndWritesItBack() {
        Shop shop = new Shop();
        ObjectUtil.readXml(shop, XML);
        assertShop(shop);

        String xml = ObjectUtil.writeXml(shop);
        // 等于默认值的属性不写出；动态元素按注册名写在 dn 命名空间下
        assertFalse(xml.contains("Level") || xml.contains("Kind"), xml);
        assertTrue(xml.contains("<dn:ActiveTimeConfig"), xml);
        Shop again = new Shop();
        ObjectUtil.readXml(again, xml);
        assertShop(again);
    }

    @Test
    void configFactoryReadsItsConfigsByRegName() {
        // 注册名就是类名：CacheDependencyConfig 的后缀是 CacheDependency，不去掉 Config
        DayChangeConfig day = assertInstanceOf(DayChangeConfig.class,
                ObjectUtil.readXmlFromFactory("<dn:DayChangeConfig/>", FACTORY));
        // DayChangeConfig defaults to one day when Days is absent.
        assertEquals(1, day.getDays());
        ICacheDependency active = ObjectUtil.createFromXmlFactory(
                "<dn:ActiveTimeConfig Span='00:01:00' SystemConfiged='false'/>", FACTORY);
        assertInstanceOf(ActiveTimeDependency.class, active);
        // A new one-minute active-time dependency has not changed yet.
        assertFalse(active.hasChanged());
        // 工厂里没有的名称读不出对象
        assertNull(ObjectUtil.readXmlFromFactory("<dn:ActiveTime Span='00:01:00'/>", FACTORY));
    }

    @Test
    void requiredAttributeMustHaveTextAndUnknownElementIsSkipped() {
        // A missing Name and an empty Name both fail the required check.
        for (String xml : new String[]{"<dn:DataNew xmlns:dn='http://www.valrerio.com'><Remark>r</Remark></dn:DataNew>",
                "<dn:DataNew xmlns:dn='http://www.valrerio.com' Name=''/>"}) {
            DataNewException e = assertThrows(DataNewException.class, () -> ObjectUtil.readXml(new Shop(), xml));
            assertTrue(e.getMessage().contains("属性name是必须的"), e.getMessage());
        }

        // 未知元素连同它的子元素一起跳过，后面的元素照常读取
        Shop shop = new Shop();
        ObjectUtil.readXml(shop, "<dn:DataNew xmlns:dn='http://www.valrerio.com' Name='小店'>"
                + "<Unknown><Tag>x</Tag></Unknown><Tag>a</Tag></dn:DataNew>");
        // The x inside Unknown is skipped, so only the later Tag is read.
        assertEquals(List.of("a"), shop.tags);
    }

    /** 检查按 {@link #XML} 读出的对象 */
    static void assertShop(Shop shop) {
        assertEquals("小店", shop.name);
        assertEquals("店铺", shop.kind);
        assertEquals(3, shop.level);
        assertEquals("备注", shop.remark);
        assertEquals(List.of("a", "b"), shop.tags);
        // Items keep document order, shown here as code:text.
        assertEquals(List.of("1:苹果", "2:梨"), shop.items.stream().map(i -> i.code + ":" + i.text).toList());
        assertEquals(List.of("9:桃"), shop.goods.stream().map(i -> i.code + ":" + i.text).toList());
        // Map equality ignores order; each child of Props becomes a key with its text as the
        // value.
        assertEquals(Map.of("Color", "红", "Size", "大"), shop.props);
        ActiveTimeConfig cache = assertInstanceOf(ActiveTimeConfig.class, shop.cache);
        assertEquals(new TimeSpan(0, 0, 5), cache.getSpan());
        assertFalse(cache.isSystemConfiged());
    }

    /** 配置对象：属性、简单元素、对象元素、标签元素、字典和动态元素 */
    public static class Shop {
        /**
         * Required means the attribute must be present and not empty.
         */
        @SimpleAttribute(required = true)
        String name;
        @SimpleAttribute(defaultValue = "店铺")
        String kind;
        /**
         * The default text is converted to the field's int type.
         */
        @SimpleAttribute(defaultValue = "3")
        int level;
        @SimpleElement
        String remark;
        /**
         * objectType gives the element type that the erased List generic cannot give.
         */
        @SimpleElement(localName = "Tag", isMultiple = true, objectType = String.class)
        List<String> tags;
        @ObjectElement(localName = "Item", isMultiple = true, objectType = Item.class)
        List<Item> items;
        /**
         * TagElement adds the wrapper element, so items are read from <Goods><Good/>...</Goods>.
         */
        @TagElement(localName = "Goods")
        @ObjectElement(localName = "Good", isMultiple = true, objectType = Item.class)
        List<Item> goods;
        @Dictionary
        Map<String, String> props;
        /**
         * The element name selects the configuration class registered in this factory, such as
         * dn:ActiveTimeConfig.
         */
        @DynamicElement(factoryName = CacheDependencyConfigFactory.NAME)
        IConfigCreator<ICacheDependency> cache;
    }

    /** 带文本内容的对象元素 */
    public static class Item {
        @SimpleAttribute
        String code;
        @TextContent
        String text;
    }
}
