/*
 * Builds, for each uppercase initial letter, a comma-separated string of single-quoted characters
 * taken from the embedded polyPhone text. load must run before getValue. load parses every line
 * into pyTable, grouping the characters under the line's first letter. It then turns each group
 * into one joined string stored in sqlTable. getValue reads only sqlTable, so before load it
 * returns the empty string for every key.
 */
package com.valrerio.creater.data.impl;

import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 拼音转换参考sql
 * 支持多音字转换
 */
public final class PinYinSql {

    /**
     * 多音字转换，每行首字母后跟该首字母对应的多音字
     */
    public static final String polyPhone = "a\u62d7\nb\u79d8\u79d8\u5228\u7011\nc\u7985\u755c\u679e\u6512\u902e\u5355\u527f\u8513\u91cd\nd\u63d0\ne\u963f\ng\u5408\u9888\u67b8\u6867\u82a5\nh\u867e\u5df7\u542d\u6867\u5413\u884c\nj\u8f66\u9769\u7ed9\u67b8\u8679\u5947\u7cfb\u8304\u6821\u77dc\u9f9f\u5f3a\u8d84\nk\u4f1a\nl\u5f04\nn\u62d7\u7c98\np\u6252\u5821\u66b4\u8f9f\u6241\nq\u7f09\u77dc\u9f9f\u5361\u58f3\u8e4a\u7a3d\u8368\u8d84\nr\u845a\ns\u7985\u5319\u64ae\u5355\u53a6\u845a\u6b96\nt\u56e4\u8c03\nw\u5e16\u5729\nx\u81ed\u89e3\u6816\u8e4a\u8368\u5729\u7701\u5bbf\u5401\ny\u8c37\u4fa5\u759f\u5c3e\u5c09\u827e\nz\u85cf\u98a4\u6f84\u679e\u5480\u8bc6\u5e62\u5c5e";

    /**
     * Keyed by the uppercased first character of each line. A letter that heads more than one line
     * reuses the same list, so its characters accumulate in line order.
     */
    private final Map<Character, List<Character>> pyTable = new HashMap<>();
    /**
     * Filled only by convertSqlList: one joined, quoted string per key of pyTable.
     */
    private final Map<Character, String> sqlTable = new HashMap<>();

    private void loadData(String buffer) {
        String[] lines = buffer.split("\n");
        for (String line : lines) {
            // Lines of length 0 or 1 are skipped because they carry no characters after the
            // leading letter.
            if (line.length() > 1) {
                // Uppercasing sends lines starting with 'a' and 'A' to the same key 'A'. Callers
                // of getValue must therefore pass the uppercase letter; a lowercase key finds
                // nothing.
                Character head = Character.toUpperCase(line.charAt(0));
                List<Character> dataList;
                if (pyTable.containsKey(head)) {
                    dataList = pyTable.get(head);
                } else {
                    dataList = new ArrayList<>();
                    pyTable.put(head, dataList);
                }

                // Everything after the first character is treated as data for that letter.
                String data = line.substring(1);
                char[] cs = data.toCharArray();
                for (char ch : cs) {
                    Character item = ch;
                    // Only characters with a code above 255 are kept, so any ASCII or Latin-1
                    // characters after the letter are dropped.
                    if (item.charValue() > 255) {
                        dataList.add(item);
                    }
                }
            }
        }
    }

    private void loadDataFromRes() {
        loadData(polyPhone);
    }

    private void convertSqlList() {
        // Clearing first ensures sqlTable holds only strings built from the current contents of
        // pyTable.
        sqlTable.clear();
        for (Map.Entry<Character, List<Character>> item : pyTable.entrySet()) {
            // Each character is wrapped in single quotes; for example, a list holding c1 and c2
            // becomes 'c1','c2' after the join below.
            Iterable<String> characterList = item.getValue().stream().map(input -> "'" + input + "'")
                    .collect(Collectors.toList());
            String data = Joiner.on(",").skipNulls().join(characterList);
            sqlTable.put(item.getKey(), data);
        }
    }

    /**
     * 加载数据
     */
    public void load() {
        // Order matters: convertSqlList reads pyTable, which only loadDataFromRes fills.
        loadDataFromRes();
        convertSqlList();
    }

    /**
     * 获取key对应的value
     *
     * @param key Key数值
     * @return 对应的Value数值，为空字符串表示不存在.
     */
    public String getValue(Character key) {
        // A missing key gives "" instead of null, so callers never need a null check.
        String value = sqlTable.get(key);
        if (value != null) {
            return value;
        }
        return "";
    }
}
