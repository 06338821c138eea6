/*
 * Exercises three helpers against in-memory streams and a temporary folder: OutputProgressBar in
 * step, info and auto-run modes, SystemWatcher's cost records and proxies, and TempFileManager's
 * storing, partial reads and cleanup. SystemWatcher is process-wide, so its test resets it with
 * destory before and after. The temp-file test works under the test application's root, which is
 * why the application starts first.
 */
package com.valrerio.core.lang;

import com.valrerio.core.io.PackagedIOException;
import com.valrerio.core.sys.TestApplication;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** 控制台进度条、耗时监控、临时文件 */
class OutputProgressBarTest {
    @BeforeAll
    static void start() {
        TestApplication.start();
    }

    private static InputStream text(String text) {
        // Encoding as UTF-8 keeps byte counts, such as 11 for "hello world", equal to the stored
        // file size.
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void stepAndAutoProgressPrintToTheGivenStream() throws InterruptedException {
        // 手动步进：每步 40%，到 100% 为止，完成后打印提示信息
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        OutputProgressBar bar = OutputProgressBar.stepBar("导入", out, 40);
        // At 40% a step, progress goes 40, 80, then 100 (capped), so three nextStep calls return
        // true and the fourth returns false.
        assertTrue(bar.nextStep());
        bar.warn("跳过1行");
        assertTrue(bar.nextStep());
        assertTrue(bar.nextStep());
        assertFalse(bar.nextStep());
        bar.success();
        // This error comes after success; the later check that isError is false shows it is
        // ignored.
        bar.error("完成后的错误不再记录");
        String text = out.toString(StandardCharsets.UTF_8);
        // The bar has ten cells, so 40% fills four with # and leaves six as _.
        assertTrue(text.contains("导入进度:[####______]40%"), text);
        assertTrue(text.contains("导入进度:[##########]100%"), text);
        // The warning added mid-run is printed after the notice heading, separated by a line
        // separator.
        assertTrue(text.contains("导入执行成功") && text.contains("提示信息:" + System.lineSeparator() + "跳过1行"), text);
        assertTrue(bar.isSuccess() && !bar.isError());

        // 信息模式：只打印信息，空指针异常显示为中文
        ByteArrayOutputStream infoOut = new ByteArrayOutputStream();
        OutputProgressBar info = OutputProgressBar.stepInfo("同步", infoOut);
        // An info bar has no steps, so nextStep is false from the start.
        assertFalse(info.nextStep());
        info.info("第1批");
        info.error(new NullPointerException());
        String infoText = infoOut.toString(StandardCharsets.UTF_8);
        assertTrue(infoText.contains("第1批") && infoText.contains("同步执行失败:空指针异常"), infoText);
        // An info bar cannot be run as a thread; run throws.
        assertThrows(IllegalArgumentException.class, info::run);

        // 自动步进：手动步进无效，由运行的线程按时步进，完成后由该线程打印成功
        ByteArrayOutputStream autoOut = new ByteArrayOutputStream();
        OutputProgressBar auto = OutputProgressBar.autoRunPercent("扫描", autoOut, 5);
        // Manual steps are refused in auto mode; only the running thread advances progress.
        assertFalse(auto.nextStep());
        Thread runner = new Thread(auto);
        runner.start();
        // The 100 ms sleep gives the runner time to print at least 1% before success stops it.
        Thread.sleep(100);
        auto.success();
        // Bounded join: success must end the runner within 5 seconds, which isAlive then confirms.
        runner.join(5000);
        assertFalse(runner.isAlive());
        String autoText = autoOut.toString(StandardCharsets.UTF_8);
        assertTrue(autoText.contains("扫描进度:1%") && autoText.contains("扫描执行成功"), autoText);
        // Stopped early, the progress stays below 100.
        assertTrue(auto.getCurrentProcess() < 100);
    }

    @Test
    void watcherRecordsCostsAndWatchesProxies() {
        // SystemWatcher is a shared singleton; destory drops earlier records so the counts below
        // start fresh, and the finally block does the same for later tests.
        SystemWatcher.destory();
        SystemWatcher watcher = SystemWatcher.get();
        try {
            // 未开启监控时不记录
            SystemWatcher.stopWatch();
            watcher.startCostInfo("off");
            // While watching is off, starting records nothing, ending returns null, and
            // watchWithProxy returns the object itself.
            assertNull(watcher.endCostInfo("off"));
            Greeter plain = new HelloGreeter();
            assertSame(plain, SystemWatcher.watchWithProxy(plain));

            // 同名记录点嵌套时依次编号，结束时从最近的未结束记录点开始
            SystemWatcher.watchAll();
            watcher.startCostInfo("load");
            // The second open "load" is named load(1); ending "load" closes the most recent open
            // one first, then the outer one, and a third end finds none.
            watcher.startCostInfo("load");
            assertEquals("load(1)", watcher.endCostInfo("load").getRecordName());
            SystemWatcher.RecordInfo outer = watcher.endCostInfo("load");
            assertEquals("load", outer.getRecordName());
            assertTrue(outer.isEnded() && outer.getCost() >= 0);
            assertNull(watcher.endCostInfo("load"));

            // 只监控指定的类：代理记录每次调用的耗时，方法的异常原样抛出
            SystemWatcher.stopWatch();
            // Once watch-all is stopped, only listed class names are proxied: the SystemWatcher
            // class is not listed and comes back unchanged, while HelloGreeter is wrapped.
            SystemWatcher.addWatchClassNames(HelloGreeter.class.getName());
            assertSame(SystemWatcher.class, SystemWatcher.watchWithProxy(SystemWatcher.class));
            Greeter watched = SystemWatcher.watchWithProxy(plain);
            assertNotSame(plain, watched);
            assertEquals("你好，张三", watched.greet("张三"));
            String name = HelloGreeter.class.getName() + ".greet";
            // The proxy records each call under the class name plus ".greet".
            SystemWatcher.RecordInfo record = watcher.find(r -> r.getRecordName().equals(name)).iterator().next();
            assertTrue(record.isEnded() && record.getCost() >= 0);
            // greet(null) fails in trim, and the proxy rethrows the NullPointerException as is.
            assertThrows(NullPointerException.class, () -> watched.greet(null));
            // Both calls, the failed one included, left a record matching the name prefix.
            assertEquals(2, watcher.find(r -> r.getRecordName().startsWith(name)).size());
        } finally {
            SystemWatcher.stopWatch();
            SystemWatcher.destory();
        }
    }

    @Test
    void tempFilesAreStoredReadInPartsAndCleared() throws Exception {
        TempFileManager manager = TempFileManager.getInstance();
        Path folder = TestApplication.root().resolve("app").resolve("tempFile");
        // The file is stored in a folder named by the key, upload, inside app/tempFile under the
        // test root.
        TempFileManager.TempFile file = manager.store("upload", "text/plain", "a.txt", text("hello world"));
        assertEquals(11, file.getFileSize());
        assertEquals("hello world", Files.readString(folder.resolve("upload").resolve("a.txt")));
        ByteArrayOutputStream part = new ByteArrayOutputStream();
        // Offset 6 skips "hello " and length 5 reads "world".
        manager.readParts(file, part, 6, 5);
        assertEquals("world", part.toString(StandardCharsets.UTF_8));
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        manager.output(file, whole);
        assertEquals("hello world", whole.toString(StandardCharsets.UTF_8));

        // 另一个管理器从文件旁的说明读出临时文件
        TempFileManager other = new TempFileManager(folder.toString());
        TempFileManager.TempFile read = other.tryGet("upload").orElseThrow();
        assertEquals(List.of("a.txt", "text/plain", file.getFilePath(), 11L),
                List.of(read.getFileName(), read.getContentType(), read.getFilePath(), read.getFileSize()));
        assertTrue(other.tryGet("missing").isEmpty());
        // 不能存到临时目录之外
        assertThrows(PackagedIOException.class, () -> manager.store("../escape", "text/plain", "a.txt", text("x")));
        // Both the key and the file name are checked; ".." in either would leave the temp folder,
        // so store throws.
        assertThrows(PackagedIOException.class, () -> manager.store("k", "text/plain", "../../a.txt", text("x")));

        // 清除超过两小时未活动的目录，删除指定的临时文件
        manager.store("old", "text/plain", "b.txt", text("old"));
        File oldFolder = folder.resolve("old").toFile();
        // Back-dating the folder by three hours puts it past the two-hour inactivity limit that
        // clearNotActive applies.
        assertTrue(oldFolder.setLastModified(System.currentTimeMillis() - 3 * 60 * 60 * 1000L));
        manager.clearNotActive();
        assertFalse(oldFolder.exists());
        assertTrue(manager.tryGet("old").isEmpty());
        // The recently written upload folder is kept.
        assertTrue(manager.tryGet("upload").isPresent());
        // remove deletes the key's folder and forgets the entry.
        manager.remove("upload");
        assertFalse(folder.resolve("upload").toFile().exists());
        assertTrue(manager.tryGet("upload").isEmpty());
    }

    /** 被监控的接口 */
    public interface Greeter {
        String greet(String name);
    }

    /** 被监控的实现 */
    public static class HelloGreeter implements Greeter {
        @Override
        public String greet(String name) {
            // trim makes a null name throw, which the proxy test relies on.
            return "你好，" + name.trim();
        }
    }
}
