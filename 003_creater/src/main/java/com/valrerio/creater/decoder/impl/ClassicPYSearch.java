/*
 * Builds a SQL filter that ORs an upper-case prefix match, a lower-case prefix match and a pinyin
 * condition from PinYinUtil on one field. It is a stateless singleton. ClassicSearch uses it when
 * no pinyin field is configured. A null or empty value yields null instead of a builder.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.cache.annotation.AlwaysCache;
import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.annotation.InstancePlugIn;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.data.PinYinUtil;
import com.valrerio.creater.decoder.EasySearch;
import com.valrerio.creater.decoder.ISearch;
import com.valrerio.creater.decoder.SearchField;
import com.valrerio.creater.decoder.annotation.Search;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.StringUtil;
import com.google.common.base.Strings;

import org.apache.commons.lang.StringUtils;

/**
 * 经典的拼音搜索方式，搜索条件为 字段 LIKE '大写值%' OR 字段 LIKE '小写值%' OR 拼音字符条件
 */
@InstancePlugIn
@AlwaysCache
@Search(description = "拼音查询", author = "DevTeam", createDate = "2016-12-07")
public class ClassicPYSearch
        implements ISearch {
    public static final ISearch INSTANCE = new ClassicPYSearch();
    /**
     * These are the LIKE wildcard characters; if the value contains either one, the query switches
     * to the ESCAPE form.
     */
    public final static char[] WIDE_CHARS = new char[]{'%', '_'};

    private ClassicPYSearch() {
    }

    @Override
    public IParamBuilder search(EasySearch easySearch,
                                SearchField searchType,
                                DbContext context,
                                IFieldInfo fieldName,
                                String fieldValue) {
        DataNewDebug.assertArgumentNull(context, "context", this);
        DataNewDebug.assertArgumentNull(fieldName, "fieldName", this);

        // Callers must accept a null result, because empty input produces no condition.
        if (Strings.isNullOrEmpty(fieldValue))
            return null;

        // Apostrophes are escaped before the value is embedded in SQL literals, and the wildcard
        // check then runs on the escaped value.
        fieldValue = StringUtil.escapeAposString(fieldValue);

        String sql;

        // Only this branch passes the value through escapeSqlString before building the pinyin
        // condition.
        if (StringUtils.indexOfAny(fieldValue, WIDE_CHARS) != -1) {
            // 值中含有通配符时附加 ESCAPE 子句
            sql = String
                    .format("((%1$s LIKE '%2$s%%' ESCAPE '\\') OR (%1$s LIKE '%3$s%%' ESCAPE '\\') OR (%4$s))", context
                            .escapeName(fieldName.getFieldName()), fieldValue.toUpperCase(), fieldValue.toLowerCase(),
                            PinYinUtil.getCharFullCondition(context, fieldName.getFieldName(), StringUtil
                                    .escapeSqlString(fieldValue)));
        } else {
            // For value ab and escaped column F, this gives ((F LIKE 'AB%') OR (F LIKE 'ab%') OR
            // (pinyin condition)); each doubled %% in the format becomes a single %.
            sql = String.format("((%1$s LIKE '%2$s%%') OR (%1$s LIKE '%3$s%%') OR (%4$s))", context.escapeName
                    (fieldName.getFieldName()), fieldValue.toUpperCase(), fieldValue.toLowerCase(), PinYinUtil
                    .getCharFullCondition(context, fieldName.getFieldName(), fieldValue));
        }

        return ParamBuilder.createSql(sql);
    }
}
