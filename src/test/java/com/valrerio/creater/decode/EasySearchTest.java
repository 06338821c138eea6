/*
 * Runs EasySearch instances, created by registration name, against the fixtures that WdecSupport
 * writes and loads. It covers text search with each search method, name search and checkName,
 * decoding codes to names, an in-memory search over CodeItem lists, and searches combined with a
 * tree table. The framework and tables are set up once before all tests and the tables are dropped
 * after them, so every test reads the same database state. Results are compared as value:name
 * strings built by items.
 */
package com.valrerio.creater.decode;

import com.valrerio.core.sys.PlugInFactoryManager;
import com.valrerio.creater.data.CreaterDataXml;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.DbContextUtil;
import com.valrerio.creater.data.impl.DecodeLoader;
import com.valrerio.creater.decoder.CodeDataEasySearch;
import com.valrerio.creater.decoder.CodeItem;
import com.valrerio.creater.decoder.EasySearch;
import com.valrerio.creater.decoder.EasySearchErrorType;
import com.valrerio.creater.decoder.EasySearchPlugInFactory;
import com.valrerio.creater.decoder.ErrorMessageEasySearch;
import com.valrerio.creater.decoder.MultipleEasySearch;
import com.valrerio.creater.decoder.SearchField;
import com.valrerio.creater.metadata.IFieldInfoEx;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static com.valrerio.creater.PageSupport.*;
import static com.valrerio.creater.decode.WdecSupport.*;
import static org.junit.jupiter.api.Assertions.*;

/** EasySearch 按文本搜索（各搜索插件）、按名称搜索、解码与名称核查 */
class EasySearchTest {
    @BeforeAll
    static void start() {
        // This writes the config files, starts the framework, and then creates and fills the
        // tables.
        WdecSupport.start();
    }

    @AfterAll
    static void end() {
        drop();
    }

    private static EasySearch easySearch(String regName) {
        // The named configuration is looked up through the EasySearch plug-in factory; an unknown
        // name throws, as unknownNamesAndBadConfigsFail shows.
        return PlugInFactoryManager.createInstance(EasySearchPlugInFactory.NAME, regName);
    }

    private static List<String> search(String regName, String text) {
        return items(easySearch(regName).search(text, null));
    }

    @Test
    void searchAndDecodeFromEasySearchConfigs() {
        // Decoding goes through this default DbContext, while the searches pass null instead.
        DbContext context = DbContextUtil.createDefault();
        EasySearch classic = easySearch("WdecPersonClassic");
        // 汉字按名称、字母按名称或拼音字段、空文本取前 TopCount 条
        assertEquals(List.of("1:张三", "2:张三丰"), items(classic.search("张三", null)));
        // zs matches the Py values ZS, ZSF and ZSE, so 赵十二 comes back along with the two 张 names,
        // in ID order.
        assertEquals(List.of("1:张三", "2:张三丰", "12:赵十二"), items(classic.search("zs", null)));
        // The person table holds exactly five rows, so this count is also the size of the whole
        // table.
        assertEquals(5, items(classic.search("", null)).size());
        assertEquals("李四", classic.decode("3", context).getName());
        // An unknown code decodes to an item whose name is the code itself, while an empty code
        // gives null.
        assertEquals("99", classic.decode("99", context).getName());
        assertNull(classic.decode("", context));
        // 多选的 EasySearch：每个匹配项的编码都用逗号隔开
        assertEquals("1,3,5", new MultipleEasySearch(classic).search(SearchField.Name, "张三,李四", 10, context)[0].getValue());

        // 标准代码表上的 EasySearch：数字按编码、字母按拼音字段、汉字按名称，已删除的不出现，按 CODE_SORT 排序
        EasySearch level = easySearch("WdecLevelSearch");
        assertEquals(List.of("2:中级"), items(level.search("2", null)));
        assertEquals(List.of("2:中级"), items(level.search("zj", null)));
        // Results follow CODE_SORT: 高级 has 1, 中级 has 2 and 初级 has 3. 特级 is left out because its
        // CODE_DEL is 1.
        assertEquals(List.of("3:高级", "2:中级", "1:初级"), items(level.search("级", null)));
        assertEquals("中级", level.decode("2", context).getName());
    }

    @Test
    void eachSearchPlugInMatchesItsOwnWay() {
        // 注册名（SearchMethod）、搜索文本、结果
        Object[][] cases = {
                {"WdecPersonPY", "zs", List.of("1:张三", "2:张三丰", "12:赵十二")},
                {"WdecPersonPY", "ls", List.of("3:李四", "5:李四")},
                {"WdecPersonSimple", "三", List.of("1:张三", "2:张三丰")},
                {"WdecPersonLike", "三", List.of()},
                {"WdecPersonLike", "张", List.of("1:张三", "2:张三丰")},
                {"WdecPersonEquals", "张三", List.of("1:张三")},
                {"WdecPersonEquals", "2", List.of("2:张三丰")},
                {"WdecPersonEquals", "2x", List.of()},
                {"WdecPersonNumber", "12", List.of("12:赵十二")},
                // 未知的 SearchMethod 用 Classic；TopCount 截断结果
                {"WdecPersonTop1", "张", List.of("1:张三")},
        };
        // Like finds 张 but not 三, which matches these names only at the start, while Simple finds
        // 三 inside them. Equals matches the whole name or the whole ID, so 2 finds 张三丰 and 2x
        // finds nothing.
        for (Object[] c : cases) {
            // The message names the registration name and the text, so a failing case can be told
            // apart from the others.
            assertEquals(c[2], search((String) c[0], (String) c[1]), c[0] + " " + c[1]);
        }
    }

    @Test
    void searchByNameAndCheckName() {
        EasySearch classic = easySearch("WdecPersonClassic");
        // 未配置 Context 也不传 DbContext 时用默认库
        assertEquals(2, classic.searchByName("李四").length);
        assertNull(classic.searchByName("王五"));
        assertEquals("张三丰", classic.decode("2").getName());

        // Each row holds the name, the code passed to checkName, the expected error type and the
        // expected value. A unique name gives its code, a duplicate gives VariousTwo, and a code
        // that does not belong to the name counts as NotExist.
        Object[][] cases = {
                {"张三", null, EasySearchErrorType.None, "1"},
                {"李四", null, EasySearchErrorType.VariousTwo, ""},
                {"王五", null, EasySearchErrorType.NotExist, ""},
                {"张三丰", "2", EasySearchErrorType.None, "2"},
                {"张三", "2", EasySearchErrorType.NotExist, ""},
        };
        for (Object[] c : cases) {
            EasySearch.EasySearchErrorInfo info = classic.checkName((String) c[0], (String) c[1]);
            assertEquals(c[2], info.getErrorType(), Arrays.toString(c));
            assertEquals(c[3], info.getValue(), Arrays.toString(c));
        }
    }

    @Test
    void pinyinInitialsOfInMemoryData() {
        // 内存数据的 EasySearch 用 pinyin4j 取名称的拼音首字母
        CodeDataEasySearch<CodeItem> search = new CodeDataEasySearch<>(List.of(new CodeItem("1", "张三"),
                new CodeItem("2", "李四"), new CodeItem("3", "王四")));
        // Only 张三 has the initials ZS, while 李四 and 王四 both contain 四, so both come back in list
        // order.
        assertEquals(List.of("1:张三"), items(search.search("zs", null)));
        assertEquals(List.of("2:李四", "3:王四"), items(search.search("四", null)));
        assertEquals("王四", search.decode("3").getName());
        assertNull(search.decode("9"));
    }

    /** 树：组合的 EasySearch 按层次（ByLayer）只取树根那一支下的记录，不按层次时取全部 */
    @Test
    void combinedSearchByLayerKeepsToTheBranchOfTheTreeRoot() {
        CreaterDataXml order = CreaterDataXml.create("WdecOrder.xml");
        // Shop keeps only the 华东 branch (RootId 2): shops 1 and 3 are in 上海 and 杭州, while shop 2
        // in 北京 is dropped.
        assertEquals(List.of("1:一店", "3:三店"), items(combined(order, "Shop").search("", null)));
        assertEquals(List.of("1:一店", "2:二店", "3:三店"), items(combined(order, "AllShop").search("", null)));
        // 数值单位的单位代码也可以是组合的 EasySearch
        assertEquals(List.of("1:一店", "2:二店", "3:三店"), items(combined(order, "Amount").search("", null)));
    }

    private static EasySearch combined(CreaterDataXml scheme, String nickName) {
        for (IFieldInfoEx field : scheme.getExFields()) {
            if (field.getNickName().equals(nickName)) {
                return (EasySearch) DecodeLoader.loadDecoder(field.getAdditionDecoder() == null ? field.getDecoder() : field.getAdditionDecoder());
            }
        }
        // This is reached only when no field in the scheme has the given nickname.
        throw new IllegalArgumentException(nickName);
    }

    @Test
    void unknownNamesAndBadConfigsFail() {
        Exception notFound = assertThrows(Exception.class, () -> easySearch("WdecNoSuchSearch"));
        assertTrue(notFound.getMessage().contains("WdecNoSuchSearch"), notFound.getMessage());
        // Loading through DecodeLoader does not throw for an unknown name; it returns an
        // ErrorMessageEasySearch object instead.
        EasySearch loaded = DecodeLoader.loadEasySearch("WdecNoSuchSearch");
        assertInstanceOf(ErrorMessageEasySearch.class, loaded);

        // PyField 指向表结构中不存在的字段：创建时报配置错误
        Exception bad = assertThrows(Exception.class, () -> easySearch("WdecPersonBadPy"));
        StringBuilder messages = new StringBuilder();
        // The configuration error may be wrapped, so the messages of the whole cause chain are
        // joined before looking for the bad field name NoSuch.
        for (Throwable t = bad; t != null; t = t.getCause()) {
            messages.append(t.getMessage()).append('\n');
        }
        assertTrue(messages.toString().contains("NoSuch"), messages.toString());
    }
}
