/*
 * Stateless singleton that picks a search strategy by SearchField type and delegates to it. Value
 * searches become LIKE searches on the name field, and name searches go to SimpleSearch on the
 * name field. Pinyin searches use either ClassicPYSearch on the name field or LIKE on a dedicated
 * pinyin field. The result is whatever builder the delegate returns.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.cache.annotation.AlwaysCache;
import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.annotation.InstancePlugIn;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.decoder.EasySearch;
import com.valrerio.creater.decoder.ISearch;
import com.valrerio.creater.decoder.SearchField;
import com.valrerio.creater.decoder.annotation.Search;
import com.valrerio.creater.metadata.IFieldInfo;

/**
 * 经典的搜索
 */
@InstancePlugIn
@AlwaysCache
@Search(description = "默认EasySearch的搜索方式", author = "DevTeam", createDate = "2016-12-07")
public class ClassicSearch
        implements ISearch {
    public static final ISearch INSTANCE = new ClassicSearch();

    private ClassicSearch() {
    }

    @Override
    public IParamBuilder search(EasySearch easySearch,
                                SearchField searchType,
                                DbContext context,
                                IFieldInfo fieldName,
                                String fieldValue) {
        // Every argument except searchType is checked with assertArgumentNull, but a null
        // searchType makes the switch itself throw NullPointerException.
        DataNewDebug.assertArgumentNull(easySearch, "easySearch", this);
        DataNewDebug.assertArgumentNull(context, "context", this);
        DataNewDebug.assertArgumentNull(fieldName, "fieldName", this);
        DataNewDebug.assertArgumentNull(fieldValue, "fieldValue", this);

        switch (searchType) {
            case Value:
            case DefaultValue:
                // 在名称字段上按值模糊搜索
                return LikeSearch.INSTANCE.search(easySearch, searchType, context, easySearch.getNameField(),
                        fieldValue);

            case Name:
                // 名称搜索
                return SimpleSearch.INSTANCE.search(easySearch, searchType, context, easySearch.getNameField(),
                        fieldValue);

            case Pinyin:
                // When a pinyin field is set, the value is upper-cased before the LIKE, so zs is
                // matched as ZS.
                if (easySearch.getPinyinField() == null) {
                    // 若未指定拼音所在的字段，则在名称字段上按拼音搜索
                    return ClassicPYSearch.INSTANCE.search(easySearch, searchType, context, easySearch.getNameField()
                            , fieldValue);
                }

                // 否则在拼音字段上模糊搜索大写的值
                return LikeSearch.INSTANCE.search(easySearch, searchType, context, easySearch.getPinyinField(),
                        fieldValue.toUpperCase());
            // Any SearchField constant other than the four handled above reaches
            // throwImpossibleCode.
            default:
                DataNewDebug.throwImpossibleCode(this);
                return null;
        }
    }
}
