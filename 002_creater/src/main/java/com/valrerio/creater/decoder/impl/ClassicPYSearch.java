/*
 * Builds a raw SQL condition for a prefix search on one column. A row matches when the column
 * starts with the input in upper case, starts with it in lower case, or meets a pinyin condition
 * from PinYinUtil. The class keeps no state, and a single shared instance is exposed as INSTANCE.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.cache.annotation.AlwaysCache;
import com.valrerio.core.sys.annotation.InstancePlugIn;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.data.PinYinUtil;
import com.valrerio.creater.data.listsearch.LikeParamBuilder;
import com.valrerio.creater.decoder.EasySearch;
import com.valrerio.creater.decoder.ISearch;
import com.valrerio.creater.decoder.SearchField;
import com.valrerio.creater.decoder.annotation.Search;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.StringUtil;
import com.google.common.base.Strings;

/**
 * 用于传统的拼音搜索的实现类
 *
 */
@InstancePlugIn
@AlwaysCache
@Search(description = "拼音查询", author = "KLM", createDate = "2016-12-07")
public class ClassicPYSearch implements ISearch {
    public static final ISearch INSTANCE = new ClassicPYSearch();

    private ClassicPYSearch() {
    }

    /**
     * These are the LIKE wildcard characters. When the input contains either one, the generated
     * LIKE clauses get an ESCAPE clause using the database's escape string.
     */
    public static final char[] WIDE_CHARS = {'%', '_'};

    @Override
    public IParamBuilder search(EasySearch easySearch, SearchField searchType, DbContext context, IFieldInfo fieldName, String fieldValue) {
        AssertKit.notNull(context);
        AssertKit.notNull(fieldName);

        // A null or empty input returns null instead of a condition, so callers must handle a null
        // builder.
        if (Strings.isNullOrEmpty(fieldValue)) {
            return null;
        }

        String dbEscape = LikeParamBuilder.getDbEscape(context);

        // The value is passed through escapeAposString before being placed between quotes in the
        // SQL text.
        fieldValue = StringUtil.escapeAposString(fieldValue);

        String sql=null;
        String escapeName = context.escapeName(fieldName.getFieldName());
        // For example, "a_b" contains '_', so this branch adds ESCAPE to both LIKE clauses. "abc"
        // takes the else branch and yields the escaped column LIKE 'ABC%' OR LIKE 'abc%' OR the
        // pinyin condition.
        if (StringKit.containsAny(fieldValue, WIDE_CHARS)) {
             sql = "((" + escapeName + " LIKE '" + fieldValue.toUpperCase() + "%' ESCAPE '" + dbEscape + "')"
                    + " OR (" + escapeName + " LIKE '" + fieldValue.toLowerCase() + "%' ESCAPE '" + dbEscape + "')"
                    + " OR (" + PinYinUtil.getCharFullCondition(context, fieldName.getFieldName(), StringUtil.escapeSqlString(fieldValue)) + "))";

        } else {
            // In String.format, %% produces a literal %, which makes each LIKE a prefix match.
            sql = String.format("((%1$s LIKE '%2$s%%') OR (%1$s LIKE '%3$s%%') OR (%4$s))", escapeName, fieldValue.toUpperCase(), fieldValue.toLowerCase(), PinYinUtil.getCharFullCondition(context, fieldName.getFieldName(), fieldValue));

        }
        // All values are inlined in the SQL text, which is then wrapped by ParamBuilder.createSql.
        return ParamBuilder.createSql(sql);
    }
}
