package com.valrerio.core.sys;

import cn.hutool.core.codec.Base64;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** 异常数据保存在错误目录中并读回 */
class FileExceptionDataManagerTest {
    private static IExceptionDataManager manager;
    private static Path errorFolder;

    @BeforeAll
    static void start() {
        manager = TestApplication.start().getBaseVariable().getExceptionDataManager();
        errorFolder = TestApplication.root().resolve("error");
    }

    @Test
    void exceptionDataIsSavedInTheErrorFolderAndReadBack() {
        assertInstanceOf(FileExceptionDataManager.class, BaseApplication.getBase().getBaseVariable().getExceptionDataManager());
        DataNewException ex = new DataNewException("保存失败", new IllegalStateException("连接断开"), "订单1");
        ex.addContentInfo("sql", "insert into t");
        String key = manager.generateKey(ex);
        manager.save(key, new ExceptionData("订单", "error.html", "/order/save", "/order/list", ex));
        // The key is the Base64 text of the saved file's path.
        Path file = Path.of(Base64.decodeStr(key));
        assertEquals(errorFolder, file.getParent());
        // File names start with creater_ followed by the exception's simple class name.
        assertTrue(file.getFileName().toString().startsWith("creater_DataNewException_") && Files.exists(file));

        ExceptionData read = manager.get(key);
        assertEquals("保存失败", read.getMessage());
        assertEquals(List.of("订单", "error.html", "/order/save", "/order/list"),
                List.of(read.getSource(), read.getErrorPage(), read.getUrl(), read.getRetUrl()));
        // One info holds the exception and one holds its cause.
        assertEquals(2, read.getInfos().size());
        ExceptionInfo first = read.getInfos().get(0);
        // The type is stored as Class.toString(), which includes the "class " prefix.
        assertEquals(DataNewException.class.toString(), first.getType());
        // The error object is recorded with its class name and its text.
        assertEquals(List.of("java.lang.String", "订单1"), List.of(first.getErrorObject().getType(), first.getErrorObject().getContent()));
        assertEquals(List.of("sql", "insert into t"), List.of(first.getContext().get(0).getType(), first.getContext().get(0).getContent()));
        assertTrue(first.getStackTrace().contains(FileExceptionDataManagerTest.class.getName()), first.getStackTrace());
        assertEquals("连接断开", read.getInfos().get(1).getMessage());
    }

    @Test
    void startKeysOldFilesAndKeysOutsideTheErrorFolder() {
        IllegalStateException ex = new IllegalStateException("启动失败");
        String key = manager.generateStartLogKey("Startup", ex);
        // Start log keys use the fixed name creater_<source>_<exception simple name>.xml inside
        // the error folder.
        Path file = errorFolder.resolve("creater_Startup_IllegalStateException.xml");
        assertEquals(file.toString(), Base64.decodeStr(key));

        // 保存时删除错误目录中超过两小时的文件
        Path old = TestApplication.write(errorFolder.resolve("old.xml"), "<old/>");
        // Three hours back is past the two-hour limit, so the next save deletes the file.
        assertTrue(old.toFile().setLastModified(System.currentTimeMillis() - 3 * 60 * 60 * 1000L));
        ExceptionData data = new ExceptionData(ex);
        manager.save(key, data);
        assertFalse(Files.exists(old));
        assertEquals("启动失败", manager.get(key).getMessage());

        // 指向错误目录之外或错误目录本身的键无效
        Path outside = TestApplication.root().resolve("app").resolve("evil.xml");
        // Three keys that are rejected: a path outside the folder, a path that escapes it through
        // "..", and the folder itself.
        for (String bad : new String[]{Base64.encodeUrlSafe(outside.toString()),
                Base64.encodeUrlSafe(errorFolder.resolve("..").resolve("evil.xml").toString()),
                Base64.encodeUrlSafe(errorFolder.toString())}) {
            assertThrows(IllegalArgumentException.class, () -> manager.save(bad, data));
            assertThrows(IllegalArgumentException.class, () -> manager.get(bad));
        }
        // The rejected save must not have written anything outside the folder.
        assertFalse(Files.exists(outside));
    }

    @Test
    void relativeErrorPathIsUnderTheWorkingDirectory() {
        // A relative ErrorPath is resolved against the working directory, not the setting file's
        // folder.
        Path setting = TestApplication.write(TestApplication.root().resolve("relative-setting.xml"), String.format(
                "<dn:DataNew xmlns:dn='http://www.valrerio.com' XmlPath='%s' ErrorPath='target/relative-error'/>",
                TestApplication.root().resolve("xml")));
        try {
            IExceptionDataManager relative = BaseApplication.start(new BaseAppSetting(), setting.toFile())
                    .getBaseVariable().getExceptionDataManager();
            String key = relative.generateKey(new IllegalStateException("相对目录"));
            relative.save(key, new ExceptionData(new IllegalStateException("相对目录")));
            assertTrue(Files.exists(Path.of("target/relative-error").resolve(Path.of(Base64.decodeStr(key)).getFileName())));
            assertEquals("相对目录", relative.get(key).getMessage());
        } finally {
            // Restarts with the shared test setting so other tests do not see the relative error
            // path.
            TestApplication.start();
        }
    }
}
