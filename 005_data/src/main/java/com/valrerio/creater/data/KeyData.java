/*
 * Holds one or more name/value pairs that locate a record: either a single pair with direct
 * accessors, or several pairs taken from arrays or an iterable. toString renders the pairs as
 * name=value joined by '&', with each value URL-encoded. Both toString and iteration walk the same
 * HashMap, so their order is unspecified. Separately, appendSendValue collects non-empty values
 * from a DataRow into an insertion-ordered map, which getSendQueryString returns and which stays
 * null until the first call.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.core.toolkit.URLKit;
import com.valrerio.creater.metadata.IFieldInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 用于表示实体定义中用于查询和定位的单个或复数字段
 */
public class KeyData implements Iterable<Map.Entry<String, String>> {
    /**
     * 空参数实例
     */
    public static final KeyData Empty = new KeyData("DataNew", "");

    /**
     * 创建一个KeyData实例
     *
     * @param nickName 昵称
     * @param value    值
     */
    public KeyData(String nickName, String value) {
        // The name must be non-empty, while the value only has to be non-null.
        AssertKit.notEmpty(nickName);
        AssertKit.notNull(value);
        this.initialize(nickName, value);
    }

    /**
     * 使用多个键值对创建一个KeyData实例
     *
     * @param nickNames 昵称列表
     * @param values    值列表
     */
    public KeyData(String[] nickNames, String[] values) {
        AssertKit.notNull(nickNames);
        AssertKit.notNull(values);
        // The arrays must pair up one-to-one and hold at least two entries, so a single pair has
        // to use the String constructor. For example, lengths 2 and 3 fail the first check, and
        // lengths 1 and 1 fail the second.
        AssertKit.isTrue(nickNames.length == values.length,
                "nickNames",
                String.format("nickNames和values的长度不一致，nickNames长度为%d，values的长度为%d",
                        nickNames.length,
                        values.length));
        AssertKit.isTrue(nickNames.length > 1,
                "nickNames",
                String.format("nickNames的长度必须大于1，当前为%d", nickNames.length));
        this.data = new HashMap<>();
        int len = nickNames.length;
        for (int i = 0; i < len; i++) {
            // A repeated name overwrites the earlier value, so the map can hold fewer entries than
            // the arrays.
            this.data.put(nickNames[i], values[i]);
        }
        this.isSingleValue = false;
    }

    /**
     * 指用多个键值对创建一个KeyData实例
     *
     * @param keyPairs 集合键值对
     */
    public KeyData(Iterable<Map.Entry<String, String>> keyPairs) {
        // Any number of pairs is accepted, including none or one, yet isSingleValue stays false.
        // For a repeated key, the later value wins.
        AssertKit.notNull(keyPairs);
        this.data = new HashMap<>();
        for (Map.Entry<String, String> item : keyPairs) {
            this.data.put(item.getKey(), item.getValue());
        }
        this.isSingleValue = false;
    }

    /**
     * Backing map for all pairs, read directly by getItem, toString and iterator.
     */
    private Map<String, String> data;
    private boolean isSingleValue;
    /**
     * Set only by the single-pair constructor and null otherwise, so getSingleValue then looks up
     * a null name.
     */
    private String singleNickName;
    /**
     * Created lazily by appendSendValue; the LinkedHashMap keeps fields in the order they were
     * appended.
     */
    private Map<String, String> sendQueryString;

    public final boolean isSingleValue() {
        return this.isSingleValue;
    }

    public final String getSingleNickName() {
        return this.singleNickName;
    }

    public final String getSingleValue() {
        return this.getItem(this.singleNickName);
    }

    /**
     * 进行初始化
     *
     * @param nickName 昵称
     * @param value    值
     */
    private void initialize(String nickName, String value) {
        this.data = new HashMap<>();
        this.data.put(nickName, value);
        this.isSingleValue = true;
        this.singleNickName = nickName;
    }

    /**
     * 按照昵称字段获取键值
     *
     * @param nickName 键值
     * @return 返回字符窜
     */
    public final String getItem(String nickName) {
        // Returns null for a name that is not present.
        return this.data.get(nickName);
    }


    /**
     * 追加要发送的查询参数，空值不追加
     * @param fieldInfo 字段信息
     * @param postData 发送的数据行
     */
    public final void appendSendValue(IFieldInfo fieldInfo, DataRow postData) {
        // The map is created before the value is read, so getSendQueryString is non-null after any
        // call, even one that adds nothing.
        if (this.sendQueryString == null) {
            this.sendQueryString = new LinkedHashMap<>();
        }
        try {
            // Any exception while reading or converting the value ends the call without adding an
            // entry.
            String value = ObjectUtil.toString(postData.getItem(fieldInfo.getNickName()));
            if (StringKit.isEmpty(value)) {
                return;
            }
            // Appending the same field again replaces its value but keeps its first position.
            this.sendQueryString.put(fieldInfo.getNickName(), value);
        } catch (Exception e) {

        }
    }

    /**
     * 获取要发送的查询参数
     *
     * @return 返回查询参数
     */

    public Map<String, String> getSendQueryString() {
        // Returns the map itself, or null if appendSendValue was never called.
        return sendQueryString;
    }


    @Override
    public final String toString() {
        // Only values are URL-encoded; names are written as they are. For example, pairs id→1 and
        // code→7 give id=1&code=7, in either order.
        List<String> datas = this.data.entrySet().stream()
                .map(input -> input.getKey() + "=" + URLKit.encode(input.getValue()))
                .collect(Collectors.toList());
        return StringKit.toString(datas, "&");
    }

    @Override
    public final Iterator<Map.Entry<String, String>> iterator() {
        // Iterates the backing map's entries, so remove or Entry.setValue through this iterator
        // changes this KeyData.
        return this.data.entrySet().iterator();
    }
}
