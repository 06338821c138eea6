/*
 * Loads a stored schema text by name through a connection context and parses it into a
 * CreaterDataXml. getSchema asserts that the context exists, builds an equality condition on
 * SC_NAME, and runs a scalar query on DN_SCHEMA. createSchema encodes that text as UTF-8 and
 * parses either every table or only the named ones.
 */
package com.valrerio.creater.metadata;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.CreaterDataXml;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.DbContextUtil;
import com.valrerio.creater.data.DbUtil;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.google.common.base.Charsets;
import com.google.common.base.Strings;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * <p>Title: MetaDbUtil</p>
 * <p>Description: Creater 元数据配置处理类</p>
 */
public final class MetaDbUtil {

    /**
     * 查询指定配置名下的Schema内容
     *
     * @param contextId 连接上下文标识
     * @param scName    Schema名称
     * @return 配置名下的Schema内容
     */
    public static String getSchema(String contextId, String scName) {
        DbContext context = DbContextUtil.createDbContext(contextId);
        AssertKit.notNull(context, "context不存在");
        // The SQL text carries no WHERE clause; the SC_NAME = scName condition travels in this
        // builder, which is passed to executeScalar with the SQL.
        IParamBuilder builder = ParamBuilder.createEqualSql(context, new FieldItem("SC_NAME"), scName);
        String sql = "SELECT SC_SCHEMA FROM DN_SCHEMA";
        return DbUtil.executeScalar(sql, context, builder).toString();
    }

    public static CreaterDataXml createSchema(String contextId, String scName, String tableNames) {
        String xml = getSchema(contextId, scName);
        InputStream stream = new ByteArrayInputStream(xml.getBytes(Charsets.UTF_8));
        // A null or empty tableNames parses every table; otherwise the string is passed on to
        // limit which tables are read.
        return Strings.isNullOrEmpty(tableNames) ? CreaterDataXml.create(stream) : CreaterDataXml.create(stream, tableNames);
    }
}
