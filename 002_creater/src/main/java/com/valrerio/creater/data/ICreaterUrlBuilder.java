/*
 * A fluent builder in which each setter returns the builder for chaining. A page can be named by
 * string or given as a PageStyle or IPageStyle. Query values come as a raw string or a map, and
 * build produces the final URL string.
 */
package com.valrerio.creater.data;

import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.PageStyle;

import java.util.Map;

public interface ICreaterUrlBuilder {

  ICreaterUrlBuilder moduleCreator(String entryName);

  ICreaterUrlBuilder page(String pageStyleName);

  ICreaterUrlBuilder page(PageStyle pageStyle);

  ICreaterUrlBuilder page(IPageStyle pageStyle);

  ICreaterUrlBuilder source(String sourceName);

  ICreaterUrlBuilder queryString(String queryString);

  ICreaterUrlBuilder queryString(Map<String, String> map);

  ICreaterUrlBuilder sendValue(Map<String, String> map);

  ICreaterUrlBuilder encrypt(boolean isEncrypt);

  String build();
}
