/*
 * Tests ScriptExecutor on one SQL template using var, if, choose and foreach. It runs the template
 * with three sets of bound values and checks the text produced and the bindings left afterwards.
 * It then checks that malformed templates raise ScriptBuildException quoting the template.
 * MapEvaluator resolves ${name}, quoted literals and two condition forms; MapBind keeps values in
 * a mutable map.
 */
package com.valrerio.core.xml.script;

import com.valrerio.core.sys.TestApplication;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** 执行 XML 脚本模板（if / choose / foreach / var） */
class ScriptExecutorTest {
    /**
     * var binds table to the literal user before the select text, so ${table} resolves. foreach
     * wraps the ids joined by commas in open and close.
     */
    private static final String SCRIPT = "<var name=\"table\" value=\"'user'\"/>select * from ${table} where 1=1"
            + "<if test=\"name != null\"> and name = '${name}'</if>"
            + "<choose><when test=\"vip\"> and level = 'vip'</when>"
            + "<when test=\"name != null\"> and level = 'named'</when>"
            + "<otherwise> and level = 'normal'</otherwise></choose>"
            + "<foreach collection=\"ids\" item=\"id\" index=\"i\" open=\" and id in (\" close=\")\" separator=\",\">"
            + "${id}</foreach>";

    @BeforeAll
    static void start() {
        TestApplication.start();
    }

    @Test
    void scriptNodesFollowTheBoundValues() {
        // Copied into a HashMap because Map.of is immutable and the script binds table and the
        // foreach item and index into it.
        Map<String, Object> values = new HashMap<>(Map.of("name", "张三", "vip", true, "ids", List.of(1, 2, 3)));
        assertEquals("select * from user where 1=1 and name = '张三' and level = 'vip' and id in (1,2,3)",
                ScriptExecutor.execute(SCRIPT, new MapEvaluator(), new MapBind(values)));
        // foreach 执行后移除项和序号的绑定，var 的绑定保留
        assertEquals(Map.of("name", "张三", "vip", true, "ids", List.of(1, 2, 3), "table", "user"), values);

        // 第一个成立的 when 生效；没有成立的 when 时用 otherwise；空集合不输出 open / close
        Map<String, Object> named = new HashMap<>(Map.of("name", "李四", "vip", false, "ids", List.of(7)));
        // vip is false, so the first when fails and the name test picks the second.
        assertEquals("select * from user where 1=1 and name = '李四' and level = 'named' and id in (7)",
                ScriptExecutor.execute(SCRIPT, new MapEvaluator(), new MapBind(named)));
        Map<String, Object> none = new HashMap<>(Map.of("vip", false, "ids", List.of()));
        // No name drops the if text and leaves only otherwise. Empty ids drops the whole foreach,
        // open and close included.
        assertEquals("select * from user where 1=1 and level = 'normal'",
                ScriptExecutor.execute(SCRIPT, new MapEvaluator(), new MapBind(none)));

        // 去除文本首尾空白和换行
        ScriptContext trimmed = new ScriptContext(new MapEvaluator(), new MapBind(named));
        trimmed.setTrim(true);
        // named has vip false, so only the otherwise body is emitted. Trimming strips its
        // surrounding newlines and spaces, and &lt;&gt; comes out as <>.
        assertEquals("level <> 'vip'", ScriptExecutor.execute("\n  <if test=\"vip\">a</if>\n"
                + "<choose><when test=\"vip\">b</when><otherwise>\n level &lt;&gt; 'vip'\n</otherwise></choose>", trimmed));
    }

    @Test
    void malformedScriptsFailToBuild() {
        // Each case has one structural error: an unclosed tag, an unknown element, a missing test
        // or collection, a non-when child in choose, or two otherwise blocks.
        for (String script : new String[]{
                "<if test=\"vip\">未结束",
                "<where>不支持的元素</where>",
                "<if>缺少test</if>",
                "<foreach item=\"id\">缺少collection</foreach>",
                "<choose><if test=\"vip\">a</if></choose>",
                "<choose><otherwise>a</otherwise><otherwise>b</otherwise></choose>"}) {
            ScriptBuildException e = assertThrows(ScriptBuildException.class,
                    () -> ScriptExecutor.execute(script, new MapEvaluator(), new MapBind(new HashMap<>())), script);
            assertTrue(e.getMessage().contains(script), e.getMessage());
        }
    }

    /** 测试用的表达式求值器：${名称} 取绑定值，'文本' 为字面量，“名称 != null” 与布尔值的名称为条件 */
    private static final class MapEvaluator implements IExpressionEvaluator {
        private static final Pattern VARIABLE = Pattern.compile("\\$\\{(\\w+)}");

        @Override
        public String parseString(String expression, ScriptContext context) {
            Matcher matcher = VARIABLE.matcher(expression);
            StringBuilder result = new StringBuilder();
            while (matcher.find()) {
                // quoteReplacement keeps $ or \ in a bound value from being read as a group
                // reference. An unbound name prints as null through String.valueOf.
                matcher.appendReplacement(result, Matcher.quoteReplacement(String.valueOf(context.get(matcher.group(1)))));
            }
            return matcher.appendTail(result).toString();
        }

        @Override
        public Object evaluate(String expression, ScriptContext context) {
            // Text in single quotes is a literal with the quotes cut off, e.g. 'user' gives user;
            // anything else is looked up as a binding name.
            return expression.startsWith("'") ? expression.substring(1, expression.length() - 1) : context.get(expression);
        }

        @Override
        public boolean evaluateBoolean(String expression, ScriptContext context) {
            // A trailing " != null" (8 characters) is cut off and the rest checked for a non-null
            // binding, e.g. name != null checks name. Otherwise the name must be bound to
            // Boolean.TRUE.
            return expression.endsWith(" != null") ? context.get(expression.substring(0, expression.length() - 8)) != null
                    : Boolean.TRUE.equals(context.get(expression));
        }

        @Override
        public Iterable<?> evaluateIterable(String expression, ScriptContext context) {
            // The cast throws ClassCastException when the bound value is not Iterable.
            return (Iterable<?>) context.get(expression);
        }
    }

    /** 以 Map 保存绑定值 */
    private record MapBind(Map<String, Object> values) implements IContextValueBind {
        @Override
        public Object get(String name) {
            return values.get(name);
        }

        @Override
        public void bind(String name, Object value) {
            values.put(name, value);
        }

        @Override
        public boolean remove(String name) {
            // True only when a non-null value was removed.
            return values.remove(name) != null;
        }
    }
}
