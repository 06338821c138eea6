package com.valrerio.core.sys;

import com.valrerio.core.sys.ObjectUtilXmlTest.Shop;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static com.valrerio.core.sys.ObjectUtilXmlTest.assertShop;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** 把 ObjectUtilXmlTest 的配置对象写成 JSON 并读回（Json 对象序列化器） */
class ObjectUtilJsonTest {

    @BeforeAll
    static void start() {
        TestApplication.start();
    }

    @Test
    void writesAndReadsTheSameObjectAsJson() {
        Shop shop = new Shop();
        ObjectUtil.readXml(shop, ObjectUtilXmlTest.XML);

        // writeJson returns text, which is parsed here to inspect the keys.
        JSONObject json = new JSONObject(ObjectUtil.writeJson(shop));
        // 属性和文本内容是键值，多项元素是数组，标签元素、字典和动态元素是子对象
        assertEquals("小店", json.getString("Name"));
        // Text content is written under the key Content.
        assertEquals("苹果", json.getJSONArray("Item").getJSONObject(0).getString("Content"));
        assertEquals("9", json.getJSONObject("Goods").getJSONArray("Good").getJSONObject(0).getString("Code"));
        assertEquals("红", json.getJSONObject("Props").getString("Color"));
        // A dynamic element is written under its registered name as a child object.
        assertEquals("00:00:05", json.getJSONObject("ActiveTimeConfig").getString("Span"));

        Shop again = new Shop();
        ObjectUtil.readJson(again, json.toString());
        assertShop(again);
        assertShop(ObjectUtil.readJson(json.toString(), Shop.class));
    }

    @Test
    void missingKeysTakeDefaultsUnknownKeysAreIgnoredRequiredIsChecked() {
        Shop shop = new Shop();
        // The unknown key and everything nested in it are skipped. Missing keys take their
        // defaults, and a missing multi-item element leaves the list null.
        ObjectUtil.readJson(shop, "{\"Name\":\"小店\",\"Unknown\":{\"Tag\":[\"x\"]}}");
        assertEquals("店铺", shop.kind);
        assertEquals(3, shop.level);
        assertNull(shop.tags);

        // Name is required, so Level alone fails.
        DataNewException e = assertThrows(DataNewException.class,
                () -> ObjectUtil.readJson(new Shop(), "{\"Level\":\"5\"}"));
        assertTrue(e.getMessage().contains("属性name是必须的"), e.getMessage());
    }
}
