package com.valrerio.creater.data;

import com.valrerio.core.sys.TestApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据库测试的公用方法：按名称取得连接、生成不重复的表名、执行语句、载入类路径中的 SQL 脚本
 */
final class DbTestSupport {
    private static final AtomicInteger SEQ = new AtomicInteger();

    private DbTestSupport() {
    }

    /**
     * 启动框架并按配置文件中的名称取得数据库连接
     *
     * @param name 连接名
     * @return 未打开的数据库连接
     */
    static DbContext context(String name) {
        TestApplication.start();
        return DbContextUtil.createDbContext(name);
    }

    /**
     * 不重复的表名（前缀加上进程内序号和时间），各测试自建自删
     *
     * @param prefix 前缀，全大写时表名全大写
     * @return 表名
     */
    static String table(String prefix) {
        String name = String.format("%s%d%s", prefix, SEQ.incrementAndGet(),
                Long.toString(System.nanoTime() % 1_000_000L, 36));
        return prefix.equals(prefix.toUpperCase()) ? name.toUpperCase() : name;
    }

    /**
     * 依次执行语句
     */
    static void exec(DbContext context, String... sqls) {
        for (String sql : sqls) {
            DbUtil.executeNonQuery(sql, context);
        }
    }

    /**
     * 删除表（存在时）
     */
    static void drop(DbContext context, String... tables) {
        for (String table : tables) {
            DbUtil.executeNonQuery("DROP TABLE IF EXISTS " + table, context);
        }
    }

    /**
     * 查出一个数值
     */
    static long number(DbContext context, String sql) {
        return ((Number) DbUtil.executeScalar(sql, context)).longValue();
    }

    /**
     * 载入类路径中的 SQL 脚本并逐条执行：跳过 -- 注释行，按 DELIMITER 行切换分隔符（同 mysql 客户端），
     * $$ 包围的函数体中的分号不切分（PostgreSQL 的函数）
     *
     * @param context  数据库连接
     * @param resource 类路径中的脚本，如 /sql/mysql-sp_get_uni_id.sql
     */
    static void runScript(DbContext context, String resource) {
        for (String sql : splitScript(resource)) {
            DbUtil.executeNonQuery(sql, context);
        }
    }

    private static List<String> splitScript(String resource) {
        List<String> result = new ArrayList<>();
        String delimiter = ";";
        boolean inDollar = false;
        StringBuilder current = new StringBuilder();
        try (InputStream in = DbTestSupport.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalArgumentException("类路径中没有脚本" + resource);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String trimmed = line.trim();
                if (current.length() == 0 && (trimmed.isEmpty() || trimmed.startsWith("--"))) {
                    continue;
                }
                if (trimmed.toUpperCase().startsWith("DELIMITER ")) {
                    delimiter = trimmed.substring("DELIMITER ".length()).trim();
                    continue;
                }
                // $$ 成对出现，奇数个时进入或离开函数体
                inDollar ^= (trimmed.split("\\$\\$", -1).length - 1) % 2 == 1;
                current.append(line).append('\n');
                if (!inDollar && trimmed.endsWith(delimiter)) {
                    String sql = current.toString().trim();
                    result.add(sql.substring(0, sql.length() - delimiter.length()).trim());
                    current.setLength(0);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (current.toString().trim().length() > 0) {
            result.add(current.toString().trim());
        }
        return result;
    }
}
