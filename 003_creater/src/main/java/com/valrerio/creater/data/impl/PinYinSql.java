/*
 * Builds, for each head letter, a comma-separated list of quoted characters for use inside an SQL
 * in clause. load parses the embedded polyPhone text into pyTable and then turns each letter's
 * characters into one string in sqlTable. getValue reads only sqlTable, so load must run first.
 */
package com.valrerio.creater.data.impl;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 汉字转拼音数据生成
 *
 */
public final class PinYinSql {

    /**
     * Each line is one letter followed by the characters grouped under it, and a letter may appear
     * on more than one line.
     */
    public static final String polyPhone = "a\u62d7\n"
            + "b\u79d8\u79d8\u5228\u7011\n"
            + "c\u7985\u755c\u679e\u6512\u902e\u5355\u527f\u8513\u91cd\n"
            + "d\u63d0\n"
            + "e\u963f\n"
            + "g\u5408\u9888\u67b8\u6867\u82a5\n"
            + "h\u867e\u5df7\u542d\u6867\u5413\u884c\n"
            + "j\u8f66\u9769\u7ed9\u67b8\u8679\u5947\u7cfb\u8304\u6821\u77dc\u9f9f\u5f3a\u8d84\n"
            + "k\u4f1a\n"
            + "l\u5f04\n"
            + "n\u62d7\u7c98\n"
            + "p\u6252\u5821\u66b4\u8f9f\u6241\n"
            + "q\u7f09\u77dc\u9f9f\u5361\u58f3\u8e4a\u7a3d\u8368\u8d84\n"
            + "r\u845a\n"
            + "s\u7985\u5319\u64ae\u5355\u53a6\u845a\u6b96\n"
            + "t\u56e4\u8c03\n"
            + "w\u5e16\u5729\n"
            + "x\u81ed\u89e3\u6816\u8e4a\u8368\u5729\u7701\u5bbf\u5401\n"
            + "y\u8c37\u4fa5\u759f\u5c3e\u5c09\u827e\n"
            + "z\u85cf\u98a4\u6f84\u679e\u5480\u8bc6\u5e62\u5c5e";

    /***
     * 读取的拼音数据，按字符存放
     */
    private final Map<Character, List<Character>> pyTable = new HashMap<Character, List<Character>>();

    /***
     * 拼音转换成的SQL语句用Hash对象
     */
    private final Map<Character, String> sqlTable = new HashMap<Character, String>();

    /***
     * 返回读取拼音数据，判断有不需要的数据就进行过滤
     * @param buffer 读取的字符串
     */
    private void loadData(String buffer) {
        // 非常规的数据
        String[] lines = buffer.split("\n");
        for (String line : lines) {
            // Empty lines and lines holding only a letter carry no characters and are skipped.
            if (line.length() > 1) {
                // The letter is upper-cased, so lines starting with a and A feed the same list,
                // and getValue must be called with an upper-case key.
                Character head = Character.toUpperCase(line.charAt(0));
                List<Character> dataList;
                // A letter already seen keeps its list, and the new characters are appended to it.
                if (pyTable.containsKey(head)) {
                    // 读取之前的数据
                    dataList = pyTable.get(head);
                } else {
                    // 之前没有对应的数据
                    dataList = new ArrayList<Character>();
                    pyTable.put(head, dataList);
                }

                String data = line.substring(1);
                for (Character item : data.toCharArray()) {
                    // Only characters above code 255 are kept, which drops any ASCII or Latin-1
                    // character on the line.
                    if (item > (char) 255) {
                        dataList.add(item);
                    }
                }
            }
        }
    }

    private void loadDataFromRes() {
        String buffer = polyPhone;
        loadData(buffer);
    }

    /***
     * 将字符拼音转换成SQL语句的in部分
     */
    private void convertSqlList() {
        // Clearing first means a rebuilt table never keeps letters from an earlier run.
        sqlTable.clear();

        // 遍历生成SQL语句
        for (Map.Entry<Character, List<Character>> item : pyTable.entrySet()) {
            Iterable<String> characterList = Iterables.transform(item.getValue(), new Function<Character, String>() {
                @Override
                public String apply(Character input) {
                    // Each character is wrapped in single quotes, so a letter with characters c1
                    // and c2 yields 'c1','c2'.
                    return new StringBuilder("'").append(input).append("'").toString();
                }
            });

            String data = Joiner.on(",").skipNulls().join(characterList);
            sqlTable.put(item.getKey(), data);
        }
    }

    /***
     * 加载拼音数据，并生成SQL查询部分
     */
    public void load() {
        loadDataFromRes();
        convertSqlList();
    }

    /***
     * 查询指定首字母的汉字SQL查询语句的in部分
     * @param key 字母
     * @return 该首字母对应的SQL语句中的in部分
     */
    public String getValue(Character key) {
        // An unknown letter, or any lookup before load, gives an empty string instead of null.
        String value = sqlTable.get(key);
        if (value != null) {
            return value;
        }

        return "";
    }
}
