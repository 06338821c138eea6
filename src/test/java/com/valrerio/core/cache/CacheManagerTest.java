/*
 * Checks that CacheManager.getItem returns the same cached object or builds a new one, based on
 * the cache annotation on the created object's class or on the dependency an
 * ICacheDependencyCreator builds from XML. Every test goes through the get helper, so a supplier
 * runs only when the cache decides to recreate, and object identity shows what happened. The timed
 * checks assume the 1-second system cache time the started test application provides.
 */
package com.valrerio.core.cache;

import com.valrerio.core.cache.annotation.ActiveTime;
import com.valrerio.core.cache.annotation.AlwaysCache;
import com.valrerio.core.cache.annotation.DayChange;
import com.valrerio.core.cache.annotation.FileInfoCache;
import com.valrerio.core.cache.annotation.NoCache;
import com.valrerio.core.cache.annotation.TimeSpan;
import com.valrerio.core.cache.impl.CacheDependencyConfigFactory;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.TestApplication;
import com.valrerio.core.sys.annotation.DynamicElement;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Supplier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

/** 带各种缓存依赖的缓存项，依赖变化后重新创建 */
class CacheManagerTest {
    /** 文件依赖注解中的文件（相对于工作目录） */
    private static final String FILE = "target/c6-cache/file-item.txt";

    /**
     * The application is started once before all tests; the timed checks rely on its
     * system-configured cache time.
     */
    @BeforeAll
    static void start() {
        TestApplication.start();
    }

    /** 从缓存取对象，没有时由 supplier 创建 */
    private static <T> T get(String key, Supplier<T> supplier) {
        // The key and args handed to the creator are ignored; the supplier runs only when no valid
        // cached entry exists, so assertSame and assertNotSame reveal whether the cache recreated
        // the object.
        return CacheManager.getItem(key, (k, args) -> supplier.get());
    }

    @Test
    void annotatedItemsFollowTheirDependencies() {
        // 永久缓存和未到期的日期变化：一直是同一个对象
        Object always = get("always", AlwaysItem::new);
        assertSame(always, get("always", AlwaysItem::new));
        Object day = get("day", DayItem::new);
        assertSame(day, get("day", DayItem::new));
        // 不缓存、0 天的日期变化、0 秒的时间段：每次都重新创建
        assertNotSame(get("none", NoCacheItem::new), get("none", NoCacheItem::new));
        // With days = 0 the entry is already expired, so unlike DayItem each call yields a new
        // object.
        assertNotSame(get("today", TodayItem::new), get("today", TodayItem::new));
        assertNotSame(get("zero", ZeroSpanItem::new), get("zero", ZeroSpanItem::new));
        // 不同创建者的同名键互不干扰，创建者得到原来的键和参数
        Object[] seen = new Object[2];
        // Same key "always" but a creator named "other": the cached AlwaysItem is not returned, so
        // entries under one key are kept apart per creator.
        assertNotSame(always, CacheManager.getItem("always", new BaseCacheItemCreator<Object>("other") {
            @Override
            public Object create(String key, Object... args) {
                seen[0] = key;
                seen[1] = args[0];
                return new AlwaysItem();
            }
        }, "参数"));
        // The creator receives the key and the extra argument unchanged; seen is an array so the
        // anonymous class can write to it.
        assertEquals(List.of("always", "参数"), List.of(seen));
        // 既没有缓存注解也不提供依赖的对象不能缓存
        assertThrows(IllegalArgumentException.class, () -> get("plain", Object::new));
    }

    @Test
    void timedDependenciesExpireFromAnnotationsAndXml() throws InterruptedException {
        // 系统配置的缓存时间为 1 秒
        Object span = get("span", SpanItem::new);
        Object active = get("active", ActiveItem::new);
        Object xmlSystem = get("xmlSystem", () -> new XmlItem("<dn:ActiveTimeConfig/>"));
        Object xmlOwn = get("xmlOwn", () -> new XmlItem(
                "<dn:ActiveTimeConfig SystemConfiged='false' Span='00:01:00'/>"));
        // Timeline: span and active are created near t = 0, and right after that the span item is
        // still cached.
        assertSame(span, get("span", SpanItem::new));
        Thread.sleep(600);
        // 活跃时间依赖：使用一次就重新计时
        assertSame(active, get("active", ActiveItem::new));
        Thread.sleep(600);
        // At about 1200 ms the span item has outlived its 1-second span and is recreated, while
        // the active item was last used at about 600 ms, so only about 600 ms have passed and it
        // stays.
        assertNotSame(span, get("span", SpanItem::new));
        assertSame(active, get("active", ActiveItem::new));
        // The XML config without attributes uses the system span and expires like SpanItem; the
        // one with its own one-minute span stays.
        assertNotSame(xmlSystem, get("xmlSystem", () -> new XmlItem("<dn:ActiveTimeConfig/>")));
        // This supplier carries different XML but is never called, because the cached object keeps
        // the dependency it made when first created.
        assertSame(xmlOwn, get("xmlOwn", () -> new XmlItem("<dn:ActiveTimeConfig/>")));
    }

    @Test
    void dayChangeFromXmlAndChangedFileRecreateItems() throws IOException {
        Object day = get("xmlDay", () -> new XmlItem("<dn:DayChangeConfig/>"));
        assertSame(day, get("xmlDay", () -> new XmlItem("<dn:DayChangeConfig/>")));
        // Days='0' behaves like TodayItem: a new object on every call.
        Supplier<XmlItem> today = () -> new XmlItem("<dn:DayChangeConfig Days='0'/>");
        assertNotSame(get("xmlToday", today), get("xmlToday", today));

        // 文件依赖：文件修改或删除后重新创建，新对象读到新内容
        Path file = TestApplication.write(Path.of(FILE), "v1");
        Supplier<FileItem> reader = FileItem::new;
        FileItem first = get("file", reader);
        assertSame(first, get("file", reader));
        TestApplication.write(file, "v2");
        // The modified time is pushed 2 seconds forward so the change is detected even if both
        // writes land on the same timestamp.
        file.toFile().setLastModified(file.toFile().lastModified() + 2000);
        FileItem second = get("file", reader);
        // first still holds v1 because content is read once, in the constructor.
        assertEquals("v1", first.content);
        assertEquals("v2", second.content);
        assertSame(second, get("file", reader));
        Files.delete(file);
        // The no-argument constructor would fail on the deleted file, so this supplier passes
        // content directly; the deletion itself counts as a change.
        assertNotSame(second, get("file", () -> new FileItem("gone")));
    }

    @AlwaysCache
    static class AlwaysItem {
    }

    @NoCache
    static class NoCacheItem {
    }

    @DayChange
    static class DayItem {
    }

    @DayChange(days = 0)
    static class TodayItem {
    }

    /**
     * Not using the system time and giving a zero span makes each entry expire at once.
     */
    @TimeSpan(systemConfiged = false, span = "00:00:00")
    static class ZeroSpanItem {
    }

    /**
     * The default TimeSpan and ActiveTime follow the system-configured time; ActiveTime restarts
     * its countdown on each use, TimeSpan does not.
     */
    @TimeSpan
    static class SpanItem {
    }

    @ActiveTime
    static class ActiveItem {
    }

    /**
     * The dependency watches FILE, the same path the no-argument constructor reads.
     */
    @FileInfoCache(name = FILE)
    static class FileItem {
        final String content;

        FileItem() {
            this(read());
        }

        FileItem(String content) {
            this.content = content;
        }

        private static String read() {
            try {
                return Files.readString(Path.of(FILE));
            } catch (IOException e) {
                // The IOException is rethrown unchecked so FileItem::new can serve as a Supplier.
                throw new IllegalStateException(e);
            }
        }
    }

    /** 由 XML 中的缓存依赖配置提供依赖的对象，如代码表的配置 */
    static class XmlItem implements ICacheDependencyCreator {
        @DynamicElement(factoryName = CacheDependencyConfigFactory.NAME)
        private IConfigCreator<ICacheDependency> cacheDependency;

        XmlItem(String dependencyXml) {
            // The fragment is wrapped in a dn:DataNew root that declares the dn namespace, so
            // readXml can fill the DynamicElement field through CacheDependencyConfigFactory.
            ObjectUtil.readXml(this, "<dn:DataNew xmlns:dn='http://www.valrerio.com'>" + dependencyXml + "</dn:DataNew>");
        }

        @Override
        public ICacheDependency createCacheDependency() {
            // Each call builds a fresh dependency from the same parsed config.
            return cacheDependency.createObject();
        }
    }
}
