/*
 * Builds a LIKE condition that matches the search value anywhere in the field. A single shared
 * instance is exposed through INSTANCE.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.cache.annotation.AlwaysCache;
import com.valrerio.core.sys.annotation.InstancePlugIn;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.DbContext;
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
@Search(description = "对查询的值做LIKE，两边加%", author = "DEVA", createDate = "2016-12-07")
public class SimpleSearch implements ISearch {

    /**
     * The private constructor makes this the only instance.
     */
    public static final ISearch INSTANCE = new SimpleSearch();

    private SimpleSearch() {
    }

    @Override
    public IParamBuilder search(EasySearch easySearch, SearchField searchType, DbContext context, IFieldInfo fieldName, String fieldValue) {
        AssertKit.notNull(context);
        AssertKit.notNull(fieldName);
        // A null or empty value returns null, which adds no condition. Otherwise "%%%s%%" wraps
        // the value in percent signs: "abc" becomes "%abc%".
        return Strings.isNullOrEmpty(fieldValue) ? null : ParamBuilder.createSingleSql(context, fieldName, "like", String.format("%%%s%%", fieldValue));
    }
}
