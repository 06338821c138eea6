/*
 * Converts Chinese text to pinyin through pinyin4j, either as full lowercase toneless syllables or
 * as one initial per character, and builds SQL conditions that match a field character by
 * character against initial letters. Only characters in the basic CJK range are looked up; the
 * rest are kept as they are or replaced by a mark. The SQL builder pairs each letter with bounds
 * from startChars and endChars and adds an IN list from a PinYinSql that is loaded on first use.
 */
package com.valrerio.creater.data;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.impl.PinYinSql;
import com.google.common.base.Strings;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYinUtil {

    private static PinYinSql pySql;

    /**
     * Creates and loads the PinYinSql on the first call and returns the same instance afterwards.
     */
    public static PinYinSql getPySql() {
        if (pySql == null) {
            pySql = new PinYinSql();
            pySql.load();
        }
        return pySql;
    }

    /**
     * Built once when the class loads; lowercase with no tone marks, shared by every lookup.
     */
    private static HanyuPinyinOutputFormat defaultFormat = createPinYinFormat();

    private static HanyuPinyinOutputFormat createPinYinFormat() {
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        return defaultFormat;
    }

    /**
     * Takes the first reading when pinyin4j returns several for a character; returns null when
     * there is no reading or the format is rejected, since that exception is swallowed.
     */
    private static String getPinyin(char ch) {
        String[] strs = null;
        try {
            strs = PinyinHelper.toHanyuPinyinStringArray(ch, defaultFormat);
        } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
        }
        if (strs != null && strs.length > 0) {
            return strs[0];
        }
        return null;
    }


    /**
     * 判断字符是否为汉字
     */
    private static boolean isChinese(char ch) {
        boolean result = false;
        // Covers U+4E00 to U+9FA5, the basic CJK Unified Ideographs block; extension blocks and
        // Chinese punctuation count as not Chinese.
        if (ch >= '一' && ch <= '龥') {
            result = true;
        }
        return result;
    }


    public static void main(String[] args) {
        System.out.println(getPinyin("测试1吧"));
    }

    private static final String DEFAULT_UN_CHINESE_MARK = "#";

    public static String getPyHeader(String text) {
        return getPyHeader(text, DEFAULT_UN_CHINESE_MARK);
    }

    /**
     * 获取文本的首字母拼音（文本开通为字母的表示为#）
     *
     * @param text 文本内容
     * @return 拼音
     */
    public static String getPyHeader(String text, String notChineseMark) {
        // Trimming first means outer spaces give no marks, and a null text throws here. Each
        // remaining character yields one output character, e.g. "测试1" gives "cs#".
        text = text.trim();
        StringBuilder chars = new StringBuilder();
        for (char ch : text.toCharArray()) {
            if (!isChinese(ch)) {
                chars.append(notChineseMark);
            } else {
                String py = getPinyin(ch);
                if (!Strings.isNullOrEmpty(py)) {
                    chars.append(py.charAt(0));
                } else {
                    chars.append(notChineseMark);
                }
            }
        }
        return chars.toString();
    }

    /**
     * Puts a space after every token and trims the end; non-Chinese characters stay as they are
     * and a Chinese character with no reading is dropped, e.g. "测试1吧" gives "ce shi 1 ba".
     */
    public static String getPinyin(String text) {
        StringBuilder chars = new StringBuilder();
        for (char ch : text.toCharArray()) {
            if (!isChinese(ch)) {
                chars.append(ch).append(" ");
            } else {
                String py = getPinyin(ch);
                if (!Strings.isNullOrEmpty(py)) {
                    chars.append(py).append(" ");
                }
            }
        }
        return chars.toString().trim();
    }


    /**
     * Lower bounds of the BETWEEN range for letters A to Z, 26 entries indexed by letter minus
     * 'A'; endChars holds the upper bound for the same letter at the same index.
     */
    private static String[] startChars = new String[]{
            "啊", "芭", "擦", "搭", "蛾", "发", "噶", "哈",
            "击", "击", "喀", "垃",
            "妈", "拿", "哦", "啪",
            "期", "然", "撒", "塌", "挖", "挖", "挖", "昔", "压", "匝",
    };
    private static String[] endChars = new String[]{
            "澳",
            "怖",
            "错", "堕", "贰", "咐", "过", "祸",
            "啊", "骏", "阔", "络", "穆", "诺", "沤",
            "瀑", "群", "弱", "所",
            "唾", "啊", "啊", "误",
            "迅", "孕", "座"
    };

    /**
     * Builds one parenthesised clause per character of fieldValue, joined by AND, where position i
     * (counting from 1) tests the one-character substring of fieldName at i. Returns "" for null
     * or empty input before the context and field name are checked.
     */
    public static String getCharFullCondition(DbContext context, String fieldName, String fieldValue) {
        if (Strings.isNullOrEmpty(fieldValue)) {
            return "";
        }

        AssertKit.notNull(context);
        AssertKit.notEmpty(fieldName);
        //获取查询
        StringBuilder sql = new StringBuilder();
        int i = 1;
        for (char c : fieldValue.toCharArray()) {
            if (i > 1) {
                sql.append(" AND ");
            }
            char upChar = Character.toUpperCase(c);
            // Upper-casing first makes 'c' and 'C' both give index 2; a digit or a Chinese
            // character falls outside 0 to 25 and uses the bounds for A.
            int index = (upChar) - (int) 'A';
            String startWord;
            String endWord;
            if (index >= 0 && index < 26) {
                startWord = startChars[index];
                endWord = endChars[index];
            } else {
                startWord = startChars[0];
                endWord = endChars[0];
            }
            // The function text comes from the context's database configuration, so the SQL
            // dialect decides the substring syntax.
            String subStr = context.getContextConfig().getFunction("SUBString", fieldName, i, 1);
            String extension = getPySql().getValue(upChar);
            String exSQL = "";
            // Extra characters for this letter from PinYinSql are OR-ed in as an IN list only when
            // there are any.
            if (!Strings.isNullOrEmpty(extension)) {
                exSQL = String.format(" OR %s IN (%s)", subStr, extension);
            }
            sql.append(String.format("(%s BETWEEN '%s' AND '%s'%s)", subStr, startWord, endWord, exSQL));

            i++;
        }
        return sql.toString();
    }

    public static String getPY(String hz) {
        if (Strings.isNullOrEmpty(hz)) return "";
        return null;
    }
}
