/*
 * Chooses a delegate search for a code table by SearchField kind. Value and default-value searches
 * use a LIKE search on the value field. Name searches use SimpleSearch on the name field. Pinyin
 * searches use a LIKE search on the pinyin field with the input upper-cased. The class keeps no
 * state and is exposed as a single INSTANCE.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.cache.annotation.AlwaysCache;
import com.valrerio.core.sys.annotation.InstancePlugIn;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.decoder.EasySearch;
import com.valrerio.creater.decoder.ISearch;
import com.valrerio.creater.decoder.SearchField;
import com.valrerio.creater.decoder.annotation.Search;
import com.valrerio.creater.metadata.IFieldInfo;

/**
 * 对代码表进行查询的搜索方式
 *
 */
@InstancePlugIn
@AlwaysCache
@Search(
    author = "KLM",
    createDate = "2016-12-07",
    description = "对代码表进行查询，要求代码表必须有CODE_VALUE,CODE_NAME,CODE_PY三个字段")
public class CodeTableSearch implements ISearch {
  public static final ISearch INSTANCE = new CodeTableSearch();

  private CodeTableSearch() {}

  @Override
  public IParamBuilder search(
      EasySearch easySearch,
      SearchField searchType,
      DbContext context,
      IFieldInfo fieldName,
      String fieldValue) {
    AssertKit.notNull(easySearch);
    AssertKit.notNull(context);
    // fieldValue is not asserted. In the Pinyin case, toUpperCase throws NullPointerException on
    // null, while the other cases pass null on to their delegate.
    AssertKit.notNull(fieldName);
    switch (searchType) {
      case Value:
      case DefaultValue:
        return LikeSearch.INSTANCE.search(
            easySearch, searchType, context, easySearch.getValueField(), fieldValue);
      case Name:
        return SimpleSearch.INSTANCE.search(
            easySearch, searchType, context, easySearch.getNameField(), fieldValue);
      case Pinyin:
        // For example, input "zs" is searched as "ZS".
        return LikeSearch.INSTANCE.search(
            easySearch, searchType, context, easySearch.getPinyinField(), fieldValue.toUpperCase());
      // Any SearchField constant not listed above throws UnsupportedOperationException.
      default:
        throw new UnsupportedOperationException();
    }
  }
}
