/*
 * Search plug-in that builds an exact-match SQL condition for one field. It is shared through the
 * INSTANCE singleton.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.cache.annotation.AlwaysCache;
import com.valrerio.core.log.Log;
import com.valrerio.core.log.LogFactory;
import com.valrerio.core.sys.annotation.InstancePlugIn;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.DbUtil;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.decoder.EasySearch;
import com.valrerio.creater.decoder.ISearch;
import com.valrerio.creater.decoder.SearchField;
import com.valrerio.creater.decoder.annotation.Search;
import com.valrerio.creater.metadata.IFieldInfo;
import com.google.common.base.Strings;

@InstancePlugIn
@AlwaysCache
@Search(author = "author2",
        createDate = "2021-03-24",
        description = "使用全等方式搜索")
public class EqualsSearch implements ISearch {
    public static final ISearch INSTANCE = new EqualsSearch();
    private static final Log log = LogFactory.get(EqualsSearch.class);

    @Override
    public IParamBuilder search(EasySearch easySearch, SearchField searchType, DbContext context, IFieldInfo fieldName, String fieldValue) {
        AssertKit.notNull(context);
        AssertKit.notNull(fieldName);

        // No search text means no condition: null is returned instead of a builder.
        if (Strings.isNullOrEmpty(fieldValue)) {
            return null;
        }

        // The value is first checked against the field's data type. If the check throws, the
        // problem is logged and the condition 1=0 is returned, which matches no rows. So a text
        // such as abc on a numeric field gives an empty result rather than an error.
        try {
            DbUtil.checkTypeSafe(fieldName, fieldValue);
        } catch (Exception e) {
            log.warn(e);
            return ParamBuilder.createSql("1=0");
        }

        return ParamBuilder.createEqualSql(context, fieldName, fieldValue);
    }
}
