/*
 * Turns a search request into a condition from SimpleSearch, chosen by the SearchField kind. Name
 * searches use only the name field. Value, default-value and pinyin searches also search the
 * pinyin field when one is configured, and join both conditions with OR. The class keeps no state
 * and is exposed as a single INSTANCE.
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

/**
 * 默认实现的EasySearch的搜索方式
 *
 */
@InstancePlugIn
@AlwaysCache
@Search(description = "默认EasySearch的搜索方式", author = "KLM", createDate = "2016-12-07")
public class ClassicSearch implements ISearch {

    public static final ISearch INSTANCE = new ClassicSearch();

    private ClassicSearch() {
    }

    @Override
    public IParamBuilder search(EasySearch easySearch, SearchField searchType, DbContext context, IFieldInfo fieldName, String fieldValue) {
        // Four arguments are asserted non-null. searchType is not asserted, but a switch on a null
        // enum throws NullPointerException.
        AssertKit.notNull(easySearch);
        AssertKit.notNull(context);
        AssertKit.notNull(fieldName);
        AssertKit.notNull(fieldValue);
        switch (searchType) {
            case Value:
            case DefaultValue:
            case Pinyin:
                // With no pinyin field configured, these three kinds fall back to a name-only
                // search, the same as the Name case.
                if (easySearch.getPinyinField() == null) {
                    return SimpleSearch.INSTANCE.search(easySearch, searchType, context, easySearch.getNameField(),
                            fieldValue);
                }
                // For example, with a pinyin field set and input "zs", the result is the
                // name-field condition OR the pinyin-field condition, both built by SimpleSearch
                // from the same "zs".
                return ParamBuilder.createParamBuilderWithOr(new IParamBuilder[]{
                        SimpleSearch.INSTANCE.search(easySearch, searchType, context, easySearch.getNameField(),
                                fieldValue),
                        SimpleSearch.INSTANCE.search(easySearch, searchType, context, easySearch.getPinyinField(),
                                fieldValue)});
            case Name:
                return SimpleSearch.INSTANCE.search(easySearch, searchType, context, easySearch.getNameField(),
                        fieldValue);
            // Any SearchField constant not listed above throws UnsupportedOperationException.
            default:
                throw new UnsupportedOperationException();
        }
    }
}
