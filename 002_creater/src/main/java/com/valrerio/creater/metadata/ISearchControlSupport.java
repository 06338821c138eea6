/*
 * Deprecated contract giving a field's search order and search decoder.
 */
package com.valrerio.creater.metadata;

@Deprecated
public interface ISearchControlSupport {

    int getSearchOrder();

    IFieldDecoder getSearchDecoder();
}
