/*
 * Carries extra query conditions as a string map plus a parameter builder, and converts itself to
 * and from URL-safe Base64 text of its JSON form. toEncodeString writes the object as JSON through
 * ObjectUtil and encodes the UTF-8 bytes. fromEncodeString reverses this: it Base64-decodes with
 * Convert, reads the bytes as UTF-8 and fills a fresh instance from the JSON. The value
 * constructor wraps the given builder in an XmlParamBuilder, the type named on the builder field's
 * annotation.
 */
package com.valrerio.creater.data.impl;

import cn.hutool.core.codec.Base64;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.Dictionary;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.Convert;
import com.valrerio.creater.data.IParamBuilder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * 查询条件信息
 */
public class QueryCondition {

    /**
     * 额外需要查询的条件信息
     */
    @Dictionary
    private HashMap<String, String> queryData;
    /**
     * 参数生成器
     */
    @ObjectElement(objectType = XmlParamBuilder.class, useConstructor = true)
    private IParamBuilder builder;

    /**
     * 构造函数
     */
    public QueryCondition() {
    }

    /**
     * 构造函数
     *
     * @param queryData     额外需要查询的条件信息
     * @param paramsManager 参数生成器
     */
    public QueryCondition(HashMap<String, String> queryData, IParamBuilder paramsManager) {
        // Both arguments must be non-null; AssertKit checks them before any field is assigned.
        AssertKit.notNull(queryData);
        AssertKit.notNull(paramsManager);
        this.queryData = queryData;
        // The given builder is not stored directly but wrapped in a new XmlParamBuilder.
        this.builder = new XmlParamBuilder(paramsManager);
    }

    /**
     * 通过Base64编码串获取查询条件
     *
     * @param data Base64的json串
     * @return 查询条件
     */
    public static QueryCondition fromEncodeString(String data) {
        // The bytes are read as UTF-8, the same charset toEncodeString uses when encoding.
        String json = new String(Convert.fromBase64(data), StandardCharsets.UTF_8);
        QueryCondition condition = new QueryCondition();
        // readJson fills the instance created by the no-argument constructor, so no AssertKit
        // checks run on this path.
        ObjectUtil.readJson(condition, json);
        return condition;
    }

    /**
     * 获取额外需要查询的条件信息
     *
     * @return the queryData
     */
    public final HashMap<String, String> getQueryData() {
        // Returns the field itself, so changes made to the map affect this condition and its next
        // encoding.
        return queryData;
    }

    /**
     * 获取参数生成器
     *
     * @return the builder
     */
    public final IParamBuilder getBuilder() {
        return builder;
    }

    /**
     * 设置生成器信息
     *
     * @param builder 生成器
     */
    public final void setBuilder(IParamBuilder builder) {
        this.builder = builder;
    }

    /**
     * 将查询条件对象转成字符串
     *
     * @return 查询条件对象转成字符串
     */
    public final String toEncodeString() {
        String json = ObjectUtil.writeJson(this);
        // encodeUrlSafe uses '-' and '_' in place of '+' and '/', so the result can travel in a
        // URL without escaping.
        return Base64.encodeUrlSafe(json.getBytes(StandardCharsets.UTF_8));
    }
}
