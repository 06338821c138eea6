/*
 * Packs query parameters and a parameter builder into one object that can travel as a Base64
 * string. toEncodeString writes the object as JSON, encodes that text in UTF-8 and then in Base64.
 * fromEncodeString reverses those steps into a fresh instance built with the no-argument
 * constructor.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.Dictionary;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.Convert;
import com.valrerio.creater.data.IParamBuilder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/***
 * 发送查询时使用的查询接口信息
 *
 */
public class QueryCondition {
    @Dictionary
    private HashMap<String, String> queryData;

    /**
     * When read, the builder is created as an XmlParamBuilder.
     */
    @ObjectElement(objectType = XmlParamBuilder.class, useConstructor = true)
    private IParamBuilder builder;

    /***
     * 实例化查询数据
     */
    public QueryCondition() {
    }

    /**
     * Both arguments must be non-null, and the builder is not stored directly but wrapped in a new
     * XmlParamBuilder.
     */
    public QueryCondition(HashMap<String, String> queryData, IParamBuilder builder) {
        DataNewDebug.assertArgumentNull(queryData, "queryData", null);
        DataNewDebug.assertArgumentNull(builder, "builder", null);

        this.queryData = queryData;
        this.builder = new XmlParamBuilder(builder);
    }

    /**
     * 查询参数字典
     *
     * @return 查询参数字典
     */
    public final HashMap<String, String> getQueryData() {
        return queryData;
    }

    /**
     * 参数生成解析器
     *
     * @return 参数生成解析器
     */
    public final IParamBuilder getBuilder() {
        return builder;
    }

    /**
     * 设置查询生成器
     *
     * @param builder 参数生成解析器
     */
    public final void setBuilder(IParamBuilder builder) {
        // Unlike the constructor, this stores the given builder without wrapping it.
        this.builder = builder;
    }

    /***
     * 将对象转换成Base64字符串方便http传输
     *
     * @return 对象的Base64字符串
     */
    public final String toEncodeString() {
        String json = ObjectUtil.writeJson(this);
        return Convert.toBase64(json.getBytes(StandardCharsets.UTF_8));
    }

    /***
     * 将对象的Base64字符串转成对象
     *
     * @param data base64字符串
     * @return 查询对象
     */
    public static QueryCondition fromEncodeString(String data) {
        // The data must be Base64 of UTF-8 JSON, as produced by toEncodeString.
        String json = new String(Convert.fromBase64(data), StandardCharsets.UTF_8);

        // Reading fills an instance built with the no-argument constructor.
        QueryCondition condition = new QueryCondition();
        ObjectUtil.readJson(condition, json);
        return condition;
    }
}
